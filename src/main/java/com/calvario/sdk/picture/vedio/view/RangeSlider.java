package com.calvario.sdk.picture.vedio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two thumbs over a strip, each on one of TICK_COUNT ticks; the listener hears which thumb went
 * down and, when it is let go, both thumbs' ticks.
 */
public class RangeSlider extends View {
    /**
     * Ticks run from 0 to TICK_COUNT, which gives 101 positions. The right thumb starts on the
     * last tick.
     */
    public static final int TICK_COUNT = 100;
    private final Paint thumbPaint = new Paint();
    private final Paint rangePaint = new Paint();
    private OnRangeChangeListener listener;
    private float tickSpace;
    private int leftTick = 0;
    private int rightTick = TICK_COUNT;
    private int dragging = -1;

    public RangeSlider(Context context) {
        this(context, null);
    }

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(0xFF1E88E5);
        rangePaint.setColor(0x331E88E5);
    }

    public void setRangeChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Seconds of video each tick stands for.
     */
    public void setRangeTickSpace(float tickSpace) {
        this.tickSpace = tickSpace;
    }

    private float tickX(int tick) {
        // For example, width 500 and tick 25 give x 125.
        return getWidth() * tick / (float) TICK_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each thumb is 1/50 of the width and is drawn inside the range at its end.
        float thumb = getWidth() / 50f;
        canvas.drawRect(tickX(leftTick), 0, tickX(rightTick), getHeight(), rangePaint);
        canvas.drawRect(tickX(leftTick), 0, tickX(leftTick) + thumb, getHeight(), thumbPaint);
        canvas.drawRect(tickX(rightTick) - thumb, 0, tickX(rightTick), getHeight(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout there is no width to map the touch onto, and the division below would give
        // no tick.
        if (getWidth() == 0) {
            return false;
        }
        // The ratio is clamped to 0..1, so touches outside the view land on the end ticks. For
        // example, x 130 on width 500 gives tick 26.
        int tick = Math.round(Math.max(0, Math.min(1, event.getX() / getWidth())) * TICK_COUNT);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is picked. A tie, as when both thumbs share a tick, goes to the
                // left thumb (0).
                dragging = Math.abs(tick - leftTick) <= Math.abs(tick - rightTick) ? 0 : 1;
                if (listener != null) {
                    listener.onKeyDown(dragging);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (dragging == 0) {
                    // The thumbs may meet but never cross.
                    leftTick = Math.min(tick, rightTick);
                } else if (dragging == 1) {
                    rightTick = Math.max(tick, leftTick);
                }
                invalidate();
                // onKeyUp fires once per press. Resetting dragging means a later move without a
                // down changes nothing.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dragging >= 0) {
                    if (listener != null) {
                        listener.onKeyUp(dragging, leftTick, rightTick);
                    }
                    dragging = -1;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnRangeChangeListener {
        /**
         * index is 0 for the left thumb and 1 for the right.
         */
        void onKeyDown(int index);

        void onKeyUp(int index, int leftTick, int rightTick);
    }
}
