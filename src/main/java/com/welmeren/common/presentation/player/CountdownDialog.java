/*
 * Shows a countdown before playbackItem plays. onCreate fills the texts, starts a one-second
 * ticker, and wires the button and the dismiss listener. The ticker and the dismiss path share the
 * finished flag. onComplete sets it before dismissing, so onDismissed can tell a finished count
 * from a cancel.
 */
package com.welmeren.common.presentation.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.welmeren.common.presentation.player.model.PlaybackItem;

import java.util.concurrent.TimeUnit;

import app.tiles.ResourceProvider;

import x9.Layouts;
import config.StringRes;
import x9.Styles;
import x9.ViewIds;

/**
 * Counts down sixty seconds before playing playbackItem. The Listener hears onFinish when the
 * count ends, and onCancel when the dialog is dismissed before that.
 */
public class CountdownDialog extends AlertDialog {

    public interface Listener {
        void onFinish();

        void onCancel();
    }

    private final ResourceProvider strings;
    private CompositeDisposable disposables = new CompositeDisposable();
    private final Listener listener;
    private final PlaybackItem playbackItem;
    /**
     * Becomes true only in onComplete, before dismiss() runs.
     */
    private boolean finished;

    private TextView messageText;
    private TextView countdownText;
    private Button dismissButton;

    protected CountdownDialog(Context context,
                              ResourceProvider strings,
                              PlaybackItem playbackItem,
                              Listener listener) {
        super(context, Styles.countdownDialog);
        this.strings = strings;
        this.playbackItem = playbackItem;
        this.listener = listener;
    }

    /**
     * Runs on every dismissal, whichever path caused it; only a dismissal before the count ends is
     * a cancel. It also clears the ticker's disposables.
     */
    private void onDismissed(DialogInterface dialogInterface) {
        if (!finished) listener.onCancel();
        this.disposables.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.countdownDialog);
        messageText = findViewById(ViewIds.countdownMessage);
        countdownText = findViewById(ViewIds.countdownTimer);
        dismissButton = findViewById(ViewIds.countdownButton);
        messageText.setText(strings.getFormattedString(StringRes.countdownMessage, playbackItem.getTitle()));
        countdownText.setText(strings.getString(StringRes.countdownSeconds));
        dismissButton.setText(strings.getString(StringRes.countdownButton));

        // startWith(0) shows 60 at once; interval then counts 1, 2 and so on each second.
        // takeUntil passes on the item that matches, so 60 is shown as 0 before completion.
        // observeOn is needed because interval ticks off the main thread and the text is set in
        // onNext.
        Observable.interval(1, TimeUnit.SECONDS).startWith(0L)
                .takeUntil((Long l) -> isTimeUp(l))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Long l) {
                        updateCountdown(l);
                    }

                    private void updateCountdown(Long l) {
                        countdownText.setText(strings.getFormattedString(StringRes.countdownSeconds, 60 - l));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The flag is set before dismiss() so that the onDismissed it runs does
                        // not also report onCancel; onFinish comes after the dialog is closed.
                        finished = true;
                        dismiss();
                        listener.onFinish();
                    }
                });
        dismissButton.setOnClickListener(view -> onCancelClicked(view));
        // Registered for every dismissal, the button's included, so every path through onDismissed
        // also disposes the ticker.
        setOnDismissListener(di -> onDismissed(di));
    }

    private void onCancelClicked(View view) {
        dismiss();
    }


    /**
     * True at the 61st item, 60, about sixty seconds after the start.
     */
    private static boolean isTimeUp(Long l) {
        return l >= 60;
    }
}
