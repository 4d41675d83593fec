/*
 * Header row for the chat list that either collapses to zero height or expands to a fixed height
 * from resources. It shows either a loading spinner with text or a no-more-records message.
 * ChatListView expands it when the list settles at the top and collapses or relabels it through
 * its own methods.
 */
package com.sohu.focus.lib.chat.pullrefreshlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.focus.lib.chat.R;

public class ChatHeadView extends LinearLayout {
    public final static int REFRESHING = 2;//正在加载状态
    public final static int REFRESH_NO_DATA = 1;//没有更多记录状态
    private Context context;
    private int mHeight;                                //headview固定高度
    private LinearLayout mLayout;
    private ProgressBar mProgressBar;
    private TextView mTvContent;                     //headview的textview
    private int currentState = -1;

    public ChatHeadView(Context context) {
        super(context);
        this.context = context;
        // Resolved once; showLayoutView always restores this value.
        mHeight = context.getResources().getDimensionPixelOffset(R.dimen.chat_head_height);
        initView(context);
    }

    /**
     * 加载HeadView中的布局
     */
    public void initView(Context context) {
        mLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.chatheadview, null);
        mLayout.measure(0, 0);
        // 把headView和它的值放到addView里面
        this.addView(mLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // These lookups search this view's children, so they work only after the addView above;
        // the layout was added with height 0, so the header starts hidden.
        mTvContent=(TextView)findViewById(R.id.tv_content);
        mProgressBar=(ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * 隐藏控件
     */
    public void hideLayoutView() {
        // Reuses the LinearLayout.LayoutParams created by addView and changes only the height,
        // keeping the width at MATCH_PARENT.
        LayoutParams params = (LayoutParams) mLayout.getLayoutParams();
        params.height = 0;
        mLayout.setLayoutParams(params);
    }

    /**
     * 显示控件
     */
    public void showLayoutView() {
        LayoutParams params = (LayoutParams) mLayout.getLayoutParams();
        params.height = mHeight;
        mLayout.setLayoutParams(params);
    }

    /**
     *状态码
     * @param state
     */
    public void setState(int state){
        currentState=state;
        // Values other than the two constants are stored but leave the text and progress bar as
        // they were.
        switch (currentState){
            case REFRESH_NO_DATA:
                mTvContent.setText("没有聊天记录了");
                mProgressBar.setVisibility(GONE);
                break;
            case REFRESHING:
                mProgressBar.setVisibility(VISIBLE);
                mTvContent.setText("正在加载");
                break;
        }
    }
}
