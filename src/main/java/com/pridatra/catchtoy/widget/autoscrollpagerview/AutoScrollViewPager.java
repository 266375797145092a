/*
 * ViewPager that, once startAutoScroll is called, advances one page every interval milliseconds
 * and wraps from the last page to the first. It replaces the pager's internal scroller, through
 * reflection, with one that multiplies each scroll duration by a factor. The factor is raised only
 * around the automatic setCurrentItem and then reset to 1, so user swipes keep their normal speed.
 * The timer runs on the main thread and stops when the view is detached.
 */
package com.pridatra.catchtoy.widget.autoscrollpagerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.pridatra.catchtoy.util.Logger;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager: 每隔 interval 毫秒翻到下一页(末页后回到首页)
 */
public class AutoScrollViewPager extends ViewPager {
    private static final String TAG = AutoScrollViewPager.class.getSimpleName();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Default is 1500 ms between pages; a new interval takes effect when the next tick is posted.
     */
    private long interval = 1500L;
    /**
     * 1.0 keeps normal speed; 2.0 would make automatic page changes take twice as long.
     */
    private double autoScrollDurationFactor = 1.0d;
    /**
     * Null when reflection failed; pages still change then, but at normal speed.
     */
    private DurationScroller scroller;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // With 0 or 1 pages nothing moves, but the task keeps rescheduling itself, so it
            // starts paging once more pages appear.
            if (count > 1) {
                if (scroller != null) {
                    // The factor is applied just for this call; restoring 1.0 afterwards leaves
                    // user swipes unaffected.
                    scroller.factor = autoScrollDurationFactor;
                }
                // Modulo wraps the index: on page 4 of 5, (4 + 1) % 5 goes back to page 0.
                setCurrentItem((getCurrentItem() + 1) % count, true);
                if (scroller != null) {
                    scroller.factor = 1.0d;
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setupScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScroller();
    }

    /**
     * 用可缩放时长的 Scroller 替换 ViewPager 的 mScroller
     */
    private void setupScroller() {
        try {
            // Reuses ViewPager's own interpolator so only the duration changes, not the easing;
            // this depends on the private fields sInterpolator and mScroller existing.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // On failure the default scroller stays in place and the duration factor has no
            // effect.
            Logger.warn(TAG, "Cannot set scroller: " + e);
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollDurationFactor = factor;
    }

    public void startAutoScroll() {
        // Cancels a pending tick first, so repeated calls never double the paging rate.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private static class DurationScroller extends Scroller {
        double factor = 1.0d;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Scales each duration: with factor 3, a 200 ms scroll lasts 600 ms, and the int cast
            // drops any fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
