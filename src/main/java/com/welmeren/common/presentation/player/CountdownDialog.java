package com.welmeren.common.presentation.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cd.n_2;
import cd.t_2;

import com.welmeren.common.presentation.player.model.PlaybackItem;

import java.util.concurrent.TimeUnit;

import app.tiles.ResourceProvider;

import x9.Layouts;
import x9.StringRes;
import x9.Styles;
import x9.ViewIds;

/**
 * Counts down sixty seconds before playing playbackItem. The Listener hears onFinish when the
 * count ends and onCancel from the dismiss handler.
 */
public class CountdownDialog extends AlertDialog {

    public interface Listener {
        void onFinish();

        void onCancel();
    }

    private final ResourceProvider strings;
    private fd.a_2 disposables = new fd.a_2();
    private final Listener listener;
    private final PlaybackItem playbackItem;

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
     * Runs on every dismissal, whichever path caused it. It also passes the ticker's disposables
     * to d().
     */
    private void onDismissed(DialogInterface dialogInterface) {
        listener.onCancel();
        this.disposables.d();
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

        // startWith(0L) shows 60 at once, without waiting a second. interval also starts at 0, so
        // the values run 0, 0, 1, … 60. takeUntil still emits the 60 (shown as 0) before
        // onComplete, about 61 seconds in.
        n_2.interval(1, TimeUnit.SECONDS).startWith(0L)
                .takeUntil((Long l) -> isTimeUp(l))
                .observeOn(ed.a_2.a())
                .subscribe(new t_2<Long>() {

                    @Override
                    public void onSubscribe(fd.b_2 d) {
                        // The subscription is kept here so onDismissed can reach it.
                        disposables.b(d);
                    }

                    @Override
                    public void onNext(Long l) {
                        updateCountdown(l);
                    }

                    private void updateCountdown(Long l) {
                        // The value counts up and the text counts down. A tick of 15 shows 45, and
                        // a tick of 60 shows 0.
                        countdownText.setText(strings.getFormattedString(StringRes.countdownSeconds, 60 - l));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        dismiss();
                        listener.onFinish();
                    }
                });
        dismissButton.setOnClickListener(view -> onCancelClicked(view));
        setOnDismissListener(di -> onDismissed(di));
    }

    private void onCancelClicked(View view) {
        dismiss();
    }


    /**
     * True from the sixtieth tick onward. takeUntil emits that tick before completing.
     */
    private static boolean isTimeUp(Long l) {
        return l >= 60;
    }
}
