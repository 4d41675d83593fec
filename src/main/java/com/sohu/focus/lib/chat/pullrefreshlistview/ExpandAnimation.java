/*
 * Animation that changes a view's layout height from one value to another over a given duration,
 * writing the height straight into the view's LinearLayout parameters on each frame.
 */
package com.sohu.focus.lib.chat.pullrefreshlistview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ExpandAnimation extends Animation {

    // 动画View
    private View mAnimatedView;

    // 参数
    private LinearLayout.LayoutParams mViewLayoutParams;

    private int mFromValue;
    private int mToValue;

    private boolean mWasEndedAlready = false;

    /**
     * Initializes an animation that changes the view's height.
     *
     * @param view         The view to animate
     * @param fromValue    target fromValue
     * @param toValue      target toValue
     * @param time         动画执行的时间
     */
    public ExpandAnimation(View view, int fromValue, int toValue, int time) {

        setDuration(time);

        mAnimatedView = view;
        mFromValue = fromValue;
        mToValue = toValue;
        // The cast requires the view to sit inside a LinearLayout and to have its params already
        // set; the same params object is reused for every frame.
        mViewLayoutParams = (LinearLayout.LayoutParams) mAnimatedView
                .getLayoutParams();


    }

    /**
     * 按动画进度设置View的高度，结束时设置为目标高度
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        super.applyTransformation(interpolatedTime, t);

        if (interpolatedTime < 1.0f) {

            // Linear step between the two heights: from 0 to 200 at interpolatedTime 0.25 gives 0
            // + (int)(200*0.25) = 50.
            mViewLayoutParams.height = mFromValue
                    + (int) ((mToValue - mFromValue) * interpolatedTime);
            mAnimatedView.setLayoutParams(mViewLayoutParams);
            mAnimatedView.requestLayout();

        } else if (!mWasEndedAlready) {
            // The end frame sets the exact target once; the flag keeps later calls at time 1.0
            // from requesting layout again.
            mViewLayoutParams.height = mToValue;
            mAnimatedView.setLayoutParams(mViewLayoutParams);
            mAnimatedView.requestLayout();

            mWasEndedAlready = true;

        }

    }

}
