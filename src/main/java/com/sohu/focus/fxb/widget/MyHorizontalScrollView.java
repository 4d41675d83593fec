/*
 * A horizontally scrolling tab bar. The constructor reads colors and sizes from XML, converts
 * dimensions to pixels and adds one horizontal LinearLayout that holds the tabs. setTabArr builds
 * one equally weighted TextView per name. A tap records the position, reports it to
 * OnMyHorizonViewCallsBack, recolors the tabs through changeTextView and redraws. onDraw paints an
 * indicator bar under the tab at currentPosition and a thin underline across the whole container.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.utils.CommonUtil;

public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface OnMyHorizonViewCallsBack {
        void getPosition(int position);
    }

    public static final int FISRTTAB = 0, SECONDTAB = 1, THREETAB = 2;

    private LinearLayout tabsContainer;

    private static final int[] ATTRS = new int[]{android.R.attr.textSize,
            android.R.attr.textColor};

    private int textSize = 15;
    private int tabTextSize = 12;
    private int tabTextColor = 0xFF666666;
    private int underlineHeight = 2;
    private int currentPosition = 0;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int pstsOnclickedColor = 0x2A000000;

    private int indicatorHeight = 8;
    private int tabPadding = 24;

    private OnMyHorizonViewCallsBack mOnMyHorizonViewCallsBack;
    private Paint rectPaint;
    private Paint dividerPaint;
    private Context mContext;

    private String[] tabNameArr = {"抢", "公海", "400电话"};

    private LinearLayout.LayoutParams expandedTabLayoutParams;
    private int textColor, psTextbgColor;

    public MyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab container to at least the scroll view's width, so the weighted tabs
        // share the visible width when they fit.
        setFillViewport(true);
        // ViewGroups skip onDraw unless this flag is cleared, and the indicator and underline are
        // painted only in onDraw.
        setWillNotDraw(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The default is converted before the attributes are read, so an XML value in pixels wins,
        // while the fallback is 8 dp; at density 2 that is 16 px.
        indicatorHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        tabTextSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        tabTextSize = a.getDimensionPixelSize(0, tabTextSize);
        tabTextColor = a.getColor(1, tabTextColor);
        a.recycle();
        // PagerSlidingTabStrip indices used here: 0 indicator color, 1 text color, 2 selected-tab
        // background, 3 underline color, 4 plain-tab background and selected-tab text color, 6
        // text size, 7 indicator height.
        a = context.obtainStyledAttributes(attrs,
                R.styleable.PagerSlidingTabStrip);
        indicatorHeight = a.getDimensionPixelSize(7, indicatorHeight);
        indicatorColor = a.getColor(0, indicatorColor);
        pstsOnclickedColor = a.getColor(2, pstsOnclickedColor);
        underlineColor = a.getColor(3, underlineColor);
        textColor = a.getColor(1, textColor);
        psTextbgColor = a.getColor(4, psTextbgColor);
        textSize = a.getDimensionPixelSize(6, textSize);
        // The pixel size goes through CommonUtil.px2Dip because TextView.setTextSize(float),
        // called in addTextTab, reads its argument in sp.
        textSize = CommonUtil.px2Dip(context, textSize);
        a.recycle();
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        // One shared params object is used for every tab: width 0 with weight 1 gives each tab an
        // equal share of the container. It replaces the params that addTextTab sets on each tab.
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before any tab exists, since
        // getChildAt(currentPosition) would return null.
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        final int height = getHeight();

        // draw indicator line

        rectPaint.setColor(indicatorColor);

        // default: line below current tab
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // Example: a 100 px tall bar with a 16 px indicator gets a rectangle from y 84 to 100,
        // spanning the current tab's left and right edges.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height,
                rectPaint);

        // draw underline

        rectPaint.setColor(underlineColor);
        // underlineHeight is 2 raw pixels and is never converted from dp.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(),
                height, rectPaint);

    }

    /**
     * 设置Tab
     *
     * @param strArr
     */
    public void setTabArr(String[] strArr) {
        // Each tab is added as the child at its array index; changeTextView later relies on child
        // i being the TextView for tabNameArr[i].
        tabNameArr = strArr;
        setTabName();
        invalidate();
    }

    private void setTabName() {
        if (tabNameArr != null) {
            for (int i = 0; i < tabNameArr.length; i++) {
                addTextTab(i, tabNameArr[i]);
            }
        }
    }

    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tab.setText(title);
        // The first tab starts with the selected colors, matching the initial currentPosition of
        // 0.
        if (position == 0) {
            tab.setTextColor(psTextbgColor);
            tab.setBackgroundColor(pstsOnclickedColor);
        } else {
            tab.setTextColor(textColor);
            tab.setBackgroundColor(psTextbgColor);
        }
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(textSize);
        tab.setSingleLine();
        addTab(position, tab);
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMyHorizonViewCallsBack != null) {
                    mOnMyHorizonViewCallsBack.getPosition(position);
                }
                // The listener receives the position first; the stored position, the colors and
                // the indicator are updated after it.
                currentPosition = position;
                changeTextView(position);
                invalidate();
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tabsContainer.addView(tab, position, expandedTabLayoutParams);
    }

    /**
     * Restores only the colors, marking tab 0 as selected; currentPosition, and so the indicator
     * drawn in onDraw, stay unchanged.
     */
    public void reInitState() {
        changeTextView(0);
    }

    public void changeTextView(int position) {
        if (tabsContainer != null && tabNameArr != null) {
            for (int i = 0; i < tabNameArr.length; i++) {
                TextView childAt = (TextView) tabsContainer.getChildAt(i);
                // The selected tab swaps colors: psTextbgColor, the plain tabs' background,
                // becomes its text color, and pstsOnclickedColor becomes its background.
                childAt.setTextColor(i == position ? psTextbgColor: textColor);
                childAt.setBackgroundColor(i == position ? pstsOnclickedColor
                        : psTextbgColor);
            }
        }
    }

    public void setOnMyHorizonViewCallsBack(
            OnMyHorizonViewCallsBack mOnMyHorizonViewCallsBack) {
        this.mOnMyHorizonViewCallsBack = mOnMyHorizonViewCallsBack;
    }
}
