/*
 * Pull-to-refresh header: an inflated layout is kept inside this view with a height set from
 * outside, a status label is driven by setState, and a progress circle is driven through MyCircle.
 * The last refresh time is kept in a private SharedPreferences file. Timestamps are keyed by the
 * host context's simple class name unless a name is passed, so a read and its matching save must
 * use the same name.
 */
package com.sohu.focus.lib.chat.pullrefreshlistview;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.lib.chat.R;

public class HeadView extends LinearLayout {
    public final static int PULL_TO_REFRESH = 0;//拖动刷新状态
    public final static int RELEASE_TO_REFRESH = 1;//松开刷新状态
    public final static int REFRESHING = 2;//正在刷新状态
    private LinearLayout linearLayout;
    private TextView tv1;
    private TextView tv2;
    private MyCircle mCircle;
    private RotateAnimation animation1;
    private RotateAnimation animation2;
    private int aniHeight;
    private int actualHeight; // 布局高度减去logo高度和边距，主要用于显示百分比
    /**
     * -1 means setState has not been called yet; it matches none of the three states.
     */
    private int currentState = -1; // 当前的状态
    private SharedPreferences sp;
    private long lastUpdateTime;
    // 上下文
    private Context context;

    /**
     * 构造函数
     *
     * @param context
     */
    public HeadView(Context context) {
        super(context);
        this.context = context;
        initView(context);

    }

    public int getActualHeight() {
        return actualHeight;
    }

    public int getAniHeight() {
        return aniHeight;
    }

    /**
     * @return the currentState
     */
    public int getCurrentState() {
        return currentState;
    }

    /**
     * @return the headHeight
     */
    public int getHeadHeight() {
        // This is the laid-out height, which is 0 before the first layout pass, unlike the
        // measured values used for actualHeight.
        return linearLayout.getHeight();
    }

    public long getLastUpdateTime() {
        return getLastUpdateTime(null);
    }

    // 上次更新时间

    public long getLastUpdateTime(String saveName) {

        // 默认保存的是该Activity的简单类名
        if (sp != null) {
            // Defaults to 0 when nothing was saved under the key; a null sp also yields 0.
            long time = sp.getLong(saveName == null ? context.getClass()
                    .getSimpleName() : saveName, 0);// 默认上次查看时间是0毫秒之前，1970年1月1日08:00:00
            return time;
        }
        return 0;

    }

    /**
     * @return the linearLayout
     */
    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    /**
     * 获取时间显示文字
     *
     * @param lastTime 上次存的时间
     * @return
     */
    public String getTime(long lastTime) {
        return "时间";

    }

    /**
     * 初始化动画
     */
    public void initAnimation() {
        // Two 250 ms linear turns about the view centre, from 0 to -180 degrees and back;
        // fillAfter keeps each at its final angle after it ends.
        animation1 = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation2 = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(250);
        animation2.setDuration(250);
        animation1.setInterpolator(new LinearInterpolator());
        animation2.setInterpolator(new LinearInterpolator());
        animation1.setFillAfter(true);
        animation2.setFillAfter(true);
    }

    /**
     * 加载HeadView中的布局
     */
    public void initView(Context context) {
        // Preferences are opened first so that the getLastUpdateTime() call just below can read
        // the saved value instead of returning 0.
        sp = context.getSharedPreferences("refresh_time", Context.MODE_PRIVATE);
        this.lastUpdateTime = getLastUpdateTime(); // 上次更新时间
        linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_img_top,
                null);
        // Measuring with unspecified constraints gives natural heights before the layout is
        // attached, when getHeight() would still be 0.
        linearLayout.measure(0, 0);
        View logo = linearLayout.findViewById(R.id.logo);
        // Example: a 300 px layout with a 120 px logo and a 32 px margin gives an actualHeight of
        // 148.
        actualHeight = (int) (linearLayout.getMeasuredHeight() - logo.getMeasuredHeight() - getResources()
                .getDimension(R.dimen.activity_vertical_margin));
        // Height 0 keeps the header hidden until setHeaderViewHeight or setAniHeight gives it
        // room.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        // 把headView和它的值放到addView里面
        this.addView(linearLayout, params);
        tv1 = (TextView) linearLayout.findViewById(R.id.textView1);
        tv2 = (TextView) linearLayout.findViewById(R.id.textView2);
        mCircle = (MyCircle) linearLayout.findViewById(R.id.circle);
        initAnimation();

    }

    /**
     * headerView百分比
     */
    public void setCirclePercent(float percent) {
        mCircle.setPercent(percent);
    }

    // headerView动画
    public void circleMove() {
        mCircle.circleMove();
    }

    // 停止加载headerView
    public void setRunFlags() {
        mCircle.setRunFlags(false);
    }

    /**
     * 保存刷新时间
     *
     * @param lastTime 当前时间
     */
    public void saveLastUpdateTime(long lastTime) {
        saveLastUpdateTime(null, lastTime);
    }

    public void saveLastUpdateTime(String saveName, long lastTime) {
        this.lastUpdateTime = lastTime; // 赋值
        // 默认保存的是该Activity的简单类名
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            // commit() writes synchronously; the in-memory field above is updated even when sp is
            // null.
            editor.putLong(saveName == null ? context.getClass().getSimpleName()
                    : saveName, lastTime).commit();
        }
    }

    /**
     * @param aniHeight the aniHeight to set
     */
    public void setAniHeight(int aniHeight) {
        // Stores the value and applies it at once, so getAniHeight() matches the shown height
        // except when a negative value was clamped to 0.
        this.aniHeight = aniHeight;
        setHeaderViewHeight(aniHeight);
    }

    /**
     * 设置headView的头部高度
     *
     * @param height
     */
    public void setHeaderViewHeight(int height) {
        // Negative heights, such as -40, are clamped to 0 rather than passed to the layout.
        if (height < 0)
            height = 0;
        // The cast requires linearLayout's params to be LinearLayout.LayoutParams, which holds for
        // the layout added in initView; a layout set through setLinearLayout must meet the same
        // rule.
        LayoutParams params = (LayoutParams) linearLayout.getLayoutParams();
        params.height = height;
        linearLayout.setLayoutParams(params);
    }

    /**
     * 设置上次刷新时间
     *
     * @param lastUpdateTime
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * @param linearLayout the linearLayout to set
     */
    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    /**
     * 根据当前的状态信息，改变提示文字
     *
     * @param state 状态
     */
    public void setState(int state) {
        currentState = state;
        // Other values are stored but leave the label text unchanged.
        switch (currentState) {
            case PULL_TO_REFRESH:
                tv1.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                tv1.setText("松开刷新");
                break;
            case REFRESHING:
                tv1.setText("正在刷新");
                break;
            default:
                break;
        }
    }

    /**
     * 显示刷新时间
     */
    public void setTime() {
        // Uses the cached lastUpdateTime, which saveLastUpdateTime and setLastUpdateTime both
        // refresh.
        tv2.setText(getTime(lastUpdateTime));

    }
}
