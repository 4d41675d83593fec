/*
 * Footer row for loading more items: setState picks the label, the progress bar visibility and
 * whether the row accepts clicks. A click in the enabled state calls refreshClick() on the
 * OnRefresh listener. Only the three-argument constructor sets a listener, so with the other
 * constructors clicks do nothing. getFooterViewBottom reports how far the row sits above the
 * bottom of the screen.
 */
package com.sohu.focus.lib.chat.pullrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.focus.lib.chat.R;

/**
 * 实现加载更多功能，以及加载中的动画处理
 */
public class FooterView extends LinearLayout {
    public static final int FOOTER_STATA_INIT = 0;//初始化状态，显示初始化界面
    public static final int FOOTER_STATA_LOADING = 1;//进入加载状态界面，不可点击
    public static final int FOOTER_STATA_CLICK = 2;//不可加载状态时，View显示失败点击样式。

    private int mState = FOOTER_STATA_INIT;//控件状态
    private TextView mTextView;//文字提示
    private ProgressBar mProgress;
    private Context mContext;
    private OnRefresh mOnRefreshListener;
    private View viewClick;

    //默认构造函数
    public FooterView(Context context) {
        super(context);
        initView(context);
    }

    //布局文件xml中的构造函数
    public FooterView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    //显示动画加载中，这里需要设置监听器
    public FooterView(Context context, OnRefresh mListener) {
        super(context);
        initView(context);
        // The click handler reads this field at click time, so assigning it after initView still
        // takes effect.
        mOnRefreshListener = mListener;
    }


    /**
     * 加载底部布局并设置点击监听
     */
    public void initView(Context context) {
        viewClick = LayoutInflater.from(context).inflate(R.layout.footer, null);
        mTextView = (TextView) viewClick.findViewById(R.id.textview);
        mProgress = (ProgressBar) viewClick.findViewById(R.id.progressBar1);
        viewClick.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.refreshClick();
                }
            }
        });
        // No setState call follows, so until the first one the row shows the layout's own text and
        // stays clickable.
        addView(viewClick, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 获取状态
     *
     * @return
     */
    private int getState() {
        return mState;
    }

    /**
     * 设置状态
     *
     * @param state
     */
    public void setState(int state) {
        mState = state;
        // Any other state value is stored but leaves the views unchanged.
        switch (state) {
            case FOOTER_STATA_INIT:
                mTextView.setText("上拉加载");
                mProgress.setVisibility(View.GONE);
                // Disabled views do not deliver clicks, so refreshClick() can fire only in
                // FOOTER_STATA_CLICK.
                viewClick.setEnabled(false);
                break;
            case FOOTER_STATA_LOADING:
                mTextView.setText("正在加载..");
                mProgress.setVisibility(View.VISIBLE);
                viewClick.setEnabled(false);
                break;
            case FOOTER_STATA_CLICK:
                mTextView.setText("请求失败，点击加载");
                mProgress.setVisibility(View.GONE);
                viewClick.setEnabled(true);
                break;

        }
    }

    /**
     * 获取控件离下边界距离
     *
     * @return
     */
    public int getFooterViewBottom() {
        final DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        // location[1] is the view's top edge, so this measures from the top of the footer: a
        // 1920-pixel screen with the footer at y 1800 gives 120.
        return screenHeight - location[1];
    }


}
