/*
 * Extends VideoView so that whichever completion listener is registered also receives playback
 * errors.
 */
package com.welmeren.common.presentation.startup;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The splash video. A video that cannot be played counts as finished, so the splash moves on
 * at once instead of showing an error.
 */
public class IntroVideoView extends VideoView {

    public IntroVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(listener);
        // Returning true marks the error as handled, so VideoView shows no error dialog; a later
        // setOnErrorListener call would replace this.
        setOnErrorListener((player, what, extra) -> {
            if (listener != null) listener.onCompletion(player);
            return true;
        });
    }
}
