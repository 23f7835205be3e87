package androidx.media3.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for media3-ui's DefaultTimeBar (media3 is not served here): a bar that draws played,
 * buffered and ad-marker parts with a scrubber, and reports scrubbing to its listeners.
 */
public class DefaultTimeBar extends View implements TimeBar {
    private final List<OnScrubListener> listeners = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long position;
    private long bufferedPosition;
    private long duration;
    private long[] adGroupTimesMs = new long[0];
    private boolean[] playedAdGroups = new boolean[0];
    private int adGroupCount;
    private int playedColor = 0xFFFFFFFF;
    private int bufferedColor = 0xCCFFFFFF;
    private int unplayedColor = 0x33FFFFFF;
    private int adMarkerColor = 0xB2FFFF00;
    private int playedAdMarkerColor = 0x33FFFF00;
    private boolean scrubberVisible = true;
    private boolean scrubbing;

    /**
     * Styled attributes such as colors or bar height are not read here, unlike media3, which reads
     * them from attrs; colors change only through the setters.
     */
    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addListener(OnScrubListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
        invalidate();
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
        invalidate();
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    @Override
    public void setAdGroupTimesMs(long[] adGroupTimesMs, boolean[] playedAdGroups, int adGroupCount) {
        this.adGroupTimesMs = adGroupTimesMs;
        this.playedAdGroups = playedAdGroups;
        this.adGroupCount = adGroupCount;
        invalidate();
    }

    public void setPlayedColor(int playedColor) {
        this.playedColor = playedColor;
        invalidate();
    }

    public void setAdMarkerColor(int adMarkerColor) {
        this.adMarkerColor = adMarkerColor;
        invalidate();
    }

    public void setPlayedAdMarkerColor(int playedAdMarkerColor) {
        this.playedAdMarkerColor = playedAdMarkerColor;
        invalidate();
    }

    public void showScrubber() {
        scrubberVisible = true;
        invalidate();
    }

    /**
     * The argument is ignored: in media3, true also drops the padding kept for the scrubber, while
     * here the layout never changes.
     */
    public void hideScrubber(boolean disableScrubberPadding) {
        scrubberVisible = false;
        invalidate();
    }

    private float xOf(long time) {
        return duration <= 0 ? 0 : getWidth() * Math.min(1f, (float) time / duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes here are fixed pixels, a 4-pixel bar and an 8-pixel scrubber radius, where media3
        // uses density-scaled sizes.
        float top = getHeight() / 2f - 2;
        float bottom = getHeight() / 2f + 2;
        paint.setColor(unplayedColor);
        canvas.drawRect(0, top, getWidth(), bottom, paint);
        paint.setColor(bufferedColor);
        canvas.drawRect(0, top, xOf(bufferedPosition), bottom, paint);
        paint.setColor(playedColor);
        canvas.drawRect(0, top, xOf(position), bottom, paint);
        for (int i = 0; i < adGroupCount; i++) {
            paint.setColor(playedAdGroups[i] ? playedAdMarkerColor : adMarkerColor);
            float x = xOf(adGroupTimesMs[i]);
            canvas.drawRect(x - 2, top, x + 2, bottom, paint);
        }
        if (scrubberVisible) {
            paint.setColor(playedColor);
            canvas.drawCircle(xOf(position), getHeight() / 2f, 8, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || duration <= 0) return false;
        long time = (long) (duration * Math.max(0f, Math.min(1f, event.getX() / Math.max(1, getWidth()))));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrubbing = true;
                setPosition(time);
                for (OnScrubListener listener : listeners) listener.onScrubStart(this, time);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrubbing) return false;
                setPosition(time);
                for (OnScrubListener listener : listeners) listener.onScrubMove(this, time);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!scrubbing) return false;
                scrubbing = false;
                boolean canceled = event.getAction() == MotionEvent.ACTION_CANCEL;
                for (OnScrubListener listener : listeners) listener.onScrubStop(this, time, canceled);
                return true;
            default:
                return false;
        }
    }
}
