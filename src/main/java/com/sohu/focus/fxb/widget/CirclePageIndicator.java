/*
 * Draws the circles from state that the bound ViewPager pushes in, because the indicator registers
 * itself as the pager's page-change listener. onPageScrolled sets the current page and the drag
 * offset, and onPageSelected sets the snap page. onDraw turns these into a marker position in
 * steps of three radii. Each callback is passed on to the listener given through
 * setOnPageChangeListener, so callers still receive page events. setCurrentItem calls the pager
 * directly, so setViewPager must run first.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page of the bound ViewPager, centred in the view. Every circle is
 * filled with the page colour and ringed with the stroke colour; a circle in the fill colour marks
 * the current page. Without snap the marker slides along while a page is dragged; with snap it
 * jumps when a page is selected.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    /**
     * Three dp in pixels. For example, at density 2 this gives 6 px, so circles sit 18 px apart.
     */
    private final float mRadius;
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private int mSnapPage;
    private float mPageOffset;
    /**
     * Last scroll state from the pager; onPageSelected reads it.
     */
    private int mScrollState;
    private boolean mSnap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintFill.setStyle(Paint.Style.FILL);
    }

    public void setPageColor(int pageColor) {
        mPaintPageFill.setColor(pageColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        mPaintStroke.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mPaintStroke.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Circles are 2 radii wide with 1 radius between them.
        float spacing = mRadius * 3;
        // For example, with a 6 px radius and 3 pages, (6 + 2) * 6 = 48 px. In a 100 px view with
        // no padding, left = (100 - 48) / 2 + 6 = 32, so the centres fall at 32, 50 and 68.
        float rowWidth = (count * 2 + (count - 1)) * mRadius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        // A stroke is drawn centred on the circle edge, so the fill shrinks by half of it.
        float pageFillRadius = mRadius;
        if (mPaintStroke.getStrokeWidth() > 0) {
            pageFillRadius -= mPaintStroke.getStrokeWidth() / 2.0f;
        }
        for (int i = 0; i < count; i++) {
            float cx = left + i * spacing;
            // A fully transparent page colour skips the fill entirely.
            if (mPaintPageFill.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, pageFillRadius, mPaintPageFill);
            }
            // The radius only shrank if the stroke width is above zero, so a zero-width stroke
            // draws no ring.
            if (pageFillRadius != mRadius) {
                canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
            }
        }

        // For example, in non-snap mode, page 1 at offset 0.5 gives (1 + 0.5) * 18 = 27, which
        // puts the marker halfway between the second and third circles.
        float fillX = (mSnap ? mSnapPage : mCurrentPage) * spacing;
        if (!mSnap) {
            fillX += mPageOffset * spacing;
        }
        canvas.drawCircle(left + fillX, cy, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Math.max keeps zero pages from giving a negative gap. The +1 makes up for the int cast
        // dropping the fraction.
        int width = (int) (getPaddingLeft() + getPaddingRight() + (count * 2 + Math.max(count - 1, 0)) * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        // resolveSize lets an EXACTLY or AT_MOST spec from the parent override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager is a no-op, so its listener is not set twice.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Detaches from the old pager so its scrolling no longer moves this marker.
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = view;
        // view must not be null. This replaces any page-change listener the pager already had,
        // which is why outside listeners go through setOnPageChangeListener instead.
        mViewPager.setOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        // Sets both pages so the marker is right in either snap mode.
        mCurrentPage = item;
        mSnapPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Without snap, a selection during a drag or settle is ignored, because onPageScrolled
        // already moves the marker smoothly. Only an idle-state selection, such as a jump without
        // animation, sets it here.
        if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mSnapPage = position;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
