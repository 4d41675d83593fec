/*
 * Draws a gray ring with a filled gray wedge inside it. The wedge sweeps 360 degrees times
 * percent, starting at the 3 o'clock position. The value comes either from setPercent or from the
 * thread started by circleMove, which keeps lowering it. onDraw reads it on the UI thread, which
 * is why the shared fields are volatile. onLayout must run before the first draw, because onDraw
 * builds the circle from the width that onLayout stores.
 */
package com.sohu.focus.lib.chat.pullrefreshlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MyCircle extends View {
    private Paint mPaint;
    private int roundWidth;
    /**
     * Fraction of a full turn, normally 0 to 1. It is written by setPercent and by the animation
     * thread, and read by onDraw.
     */
    public volatile float percent;
    private boolean flags;
    private int circleRadius;
    private int center;
    private int width;
    private volatile boolean runFlags = true;
    /**
     * The only animation thread allowed to keep looping; clearing or replacing this reference
     * makes an older thread exit at its next loop check.
     */
    private volatile Thread moveThread;
    /**
     * Set on detach when an animation was running, so that onAttachedToWindow can start a fresh
     * thread.
     */
    private boolean restartOnAttach;

    public MyCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        roundWidth = 3;   // 圆弧宽度
        mPaint = new Paint();
        flags = true;
    }

    // 宽在onLayout中计算
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width minus five pixels becomes the circle's diameter; a 105-pixel-wide view gives
        // 100.
        width = r - l - 5;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        center = width / 2;         // 圆心坐标
        // With roundWidth 3 the integer half is 1, so a width of 100 gives center 50 and radius
        // 48, which keeps the stroke inside the bounds.
        circleRadius = center - roundWidth / 2 - 1;// 圆弧的半径

        /*
         * 画背景圆弧
		 */
        // 设置圆弧的宽度
        mPaint.setStrokeWidth(roundWidth);
        // 设置圆弧的颜色
        mPaint.setColor(Color.GRAY);
        // 设置空心
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        // 画背景圆弧
        canvas.drawCircle(center, center, circleRadius, mPaint);
		
		/*
		 * 画圆弧
		 */
        RectF rect = new RectF((center - circleRadius), (center - circleRadius),
                (center + circleRadius), (center + circleRadius));// 用于定义的圆弧的形状和大小的界限
        // 设置画笔
        mPaint.setStrokeWidth(roundWidth);  // 设置圆弧的宽度
        mPaint.setColor(Color.GRAY);
        mPaint.setAntiAlias(true);// 消除锯齿设置画笔
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);//填充和描边的份法
        // useCenter true with FILL_AND_STROKE draws a filled wedge rather than an arc line;
        // percent 0.25 sweeps 90 degrees.
        canvas.drawArc(rect, 0, 360 * percent, true, mPaint);// 画圆弧,(边现,起始角度,停止角度,停止后是否闭合,所画的笔)
    }

    public void setPercent(float percent) {
        // Negatives become 0, values in [1,2) lose 1 and values of 2 or more lose 2, so 1.3 draws
        // as 0.3 and 2.5 as 0.5.
        if (percent < 0) {
            percent = 0;
        } else if (percent >= 2f) {
            percent = percent - 2f;
        } else if (percent >= 1f) {
            percent = percent - 1f;
        }
        this.percent = percent;
        invalidate();
    }

    /**
     * Counts down from a full circle by 0.01 every 10 ms, about one second per turn, and wraps
     * back to 1 after reaching 0. It runs on its own thread until setRunFlags(false) or until the
     * view is detached (it starts again on reattach), so it redraws with postInvalidate.
     */
    public void circleMove() {
        runFlags = true;
        percent = 1;
        moveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop also ends once setRunFlags(false) clears runFlags, or once this thread
                // is no longer moveThread after a detach or a new circleMove call.
                while (runFlags && moveThread == Thread.currentThread()) {
                    if (percent <= 0) {
                        percent = 1;
                    }
                    percent = (float) (percent - 0.01);
                    postInvalidate();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        moveThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if nothing called setRunFlags(false) while the view was detached.
        if (restartOnAttach && runFlags) {
            restartOnAttach = false;
            circleMove();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Records whether an animation was live, then drops the thread reference so that its loop
        // ends.
        restartOnAttach = runFlags && moveThread != null;
        moveThread = null;
        super.onDetachedFromWindow();
    }

    public void setRunFlags(boolean flags) {
        this.runFlags = flags;
    }
}
