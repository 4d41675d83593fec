package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that turns to the next page by itself every {@link #setInterval interval} ms, going
 * back to the first page after the last. The automatic turn takes {@link #setDuration duration}
 * ms. Scrolling runs while the pager is attached to a window and pauses while a finger is on it.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * ViewPager's own easing curve, so automatic turns look like swiped ones.
     */
    private static final Interpolator QUINTIC = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private int interval = 2000;
    private boolean attached;
    private boolean touching;
    private FixedDurationScroller scroller;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Time in ms between two automatic page turns.
     */
    public void setInterval(int interval) {
        this.interval = interval;
        restartAutoScroll();
    }

    /**
     * Time in ms one automatic page turn takes. ViewPager keeps its scroller private, so it is
     * replaced through reflection by one that uses this duration for automatic turns.
     */
    public void setDuration(int duration) {
        if (scroller == null) {
            try {
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                scroller = new FixedDurationScroller(getContext());
                field.set(this, scroller);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        scroller.duration = duration;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = (getCurrentItem() + 1) % adapter.getCount();
        if (scroller != null) {
            scroller.fixed = true;
        }
        setCurrentItem(next, true);
        if (scroller != null) {
            scroller.fixed = false;
        }
    }

    private void restartAutoScroll() {
        removeCallbacks(scrollTask);
        if (attached && !touching) {
            postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        restartAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            restartAutoScroll();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            restartAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Uses the set duration while {@code fixed} is on (an automatic turn); swipes and flings keep
     * the duration ViewPager computes.
     */
    private static class FixedDurationScroller extends Scroller {
        int duration;
        boolean fixed;

        FixedDurationScroller(Context context) {
            super(context, QUINTIC);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, fixed ? this.duration : duration);
        }
    }
}
