/*
 * Base splash screen that wires the startup presenter's live states to abstract hooks a subclass
 * supplies. It clears Glide's disk cache on a background thread in onCreate. On each start it
 * opens a Branch session with the launch data and fetches a deep link, whose URL is written onto
 * the intent captured in onCreate. An optional splash video ends in finishSplash, or goes to
 * navigateNext when playback setup throws.
 */
package app.startup;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import base.BaseActivity;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.Glide;
import deeplink.DeepLinkData;
import deeplink.DeepLinkManager;
import session.BranchSessionManager;

public abstract class SplashActivityBase
    extends BaseActivity
{
    //region Members

    protected Intent intent = null;

    //endregion

    protected abstract StartupPresenter getPresenter();

    protected abstract void finishSplash();

    /**
     * Each change of the page state triggers onReady; the posted Boolean itself is not passed on.
     */
    private void onReadyChanged(Boolean ready) {
        onReady();
    }

    protected abstract void onReady();

    protected abstract void showUpdateRequired(boolean value);

    protected abstract void showAuthRequired(boolean value);

    //region Methods

    private void applyBranchData(DeepLinkData result) {
        // A null result or an empty path leaves the intent's data unchanged.
        if (result != null && !TextUtils.isEmpty(result.getPath())) {
            intent.setData(Uri.parse(result.getUrl()));
        }
    }

    protected void playVideo(VideoView videoView, Uri videoUri)
    {
        try {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(videoUri);
            videoView.setOnCompletionListener(this::onVideoCompleted);
            videoView.start();
        } catch (Exception ignored) {
            navigateNext();
        }
    }

    protected abstract void navigateNext();

    //endregion

    //region Lambda methods

    private void onVideoCompleted(final MediaPlayer videoPlayer) {
        finishSplash();
    }

    private Integer clearCache(){
        // Glide requires clearDiskCache off the main thread, hence the io scheduler in onCreate;
        // returning 1 gives fromCallable the non-null value RxJava 2 demands.
        Glide.get(this).clearDiskCache();
        return 1;
    }

    //endregion

    //region BaseActivity overrides

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        getPresenter().getPageLiveData().observe(this, ready -> onReadyChanged((Boolean) ready));
        getPresenter().getAuthRequired().observe(this, required -> showAuthRequired((Boolean) required));
        getPresenter().getUpdateAvailable().observe(this, available -> showUpdateRequired((Boolean) available));
        Observable.fromCallable(this::clearCache).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes getIntent in onStart read the newest launch data.
        setIntent(intent);
        if (intent != null && intent.hasExtra("branch_force_new_session") && intent.getBooleanExtra("branch_force_new_session", false)) {
            BranchSessionManager.INSTANCE.reInitSession(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        BranchSessionManager.INSTANCE.initSession(this, getIntent() != null ? getIntent().getData() : null, new SplashSessionListener(this));
        DeepLinkManager.INSTANCE.fetchLink(this::applyBranchData);
    }

    //endregion
}
