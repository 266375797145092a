/*
 * Draws a filled circle with the remaining seconds centred in it and counts them down on the main
 * thread. setCountdownTime sets the count, then startCountDown posts a tick every second that
 * lowers it by one and redraws. When the count reaches zero or below, the ticks stop and the
 * listener's onClear runs. Detaching the view cancels a pending tick, and the drawn number never
 * goes below 0.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.pridatra.llzwwj.R;

/**
 * 倒计时控件: 每秒减一, 画出剩余秒数, 到0时通知监听者
 */
public class CountDownView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remainingSeconds;
    private OnClearListener listener;

    /**
     * Reposts itself only while seconds remain: starting from 3 it runs three times, drawing 2, 1
     * and 0, and calls onClear on the third run.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            invalidate();
            // <= 0 also covers a start of 0 or less, where the first tick ends the countdown at
            // once.
            if (remainingSeconds <= 0) {
                listener.onClear();
            } else {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textPaint.setColor(ContextCompat.getColor(context, R.color.colorWhite));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCountdownTime(int seconds) {
        remainingSeconds = seconds;
        invalidate();
    }

    public void setCountDownListener(OnClearListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        // Removing first keeps a restart from running two tick chains, which would count down
        // twice per second.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // Text size equals the radius, so the digits scale with the view.
        textPaint.setTextSize(radius);
        // Shifting by half of ascent plus descent puts the text's vertical centre on cy rather
        // than its baseline.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(Math.max(remainingSeconds, 0)), cx, baseline, textPaint);
    }
}
