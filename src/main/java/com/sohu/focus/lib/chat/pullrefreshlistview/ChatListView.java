/*
 * ListView with a ChatHeadView header that acts as a load-older trigger: when scrolling stops with
 * the first position in view, the header expands and the registered OnRefresh gets refreshTop().
 * Callers then hide the header or switch it to the no-more-records text, and choose how new items
 * scroll through the transcript-mode setters.
 */
package com.sohu.focus.lib.chat.pullrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ChatListView extends ListView implements AbsListView.OnScrollListener {

    private OnRefresh mOnRefreshListener;
    private ChatHeadView headerView;

    private Context mContext;

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    @Override
    protected void onFinishInflate() {
    }

    /**
     * 初始化Listview，添加刷新组件，设置监听器
     */
    private void initView() {
        addHeadView();
        setOnScrollListener(this);
    }

    /**
     * 下拉刷新组件//
     */
    private void addHeadView() {
        headerView = new ChatHeadView(mContext);
        // Added as non-selectable with no data object, so position 0 is the header and adapter
        // items start at 1.
        addHeaderView(headerView, null, false);
    }

    /**
     * 滑动监听,实现显示或者隐藏控件方法
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE://静止状态
                // Position 0 is the header itself, so this fires whenever a scroll comes to rest
                // with the header in view, and again on each such stop.
                if (getFirstVisiblePosition() == 0) {
                    //下拉刷新//拉到头部
                    upLoadData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * data加载数据，
     */
    private void upLoadData() {
        headerView.showLayoutView();
        // The header expands even with no listener, and it stays shown until hideHeaderView() is
        // called.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.refreshTop();
        }
    }

    /**
     * 滚动监听
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void hideHeaderView() {
        headerView.hideLayoutView();
    }

    public void showHeaderView() {
        headerView.showLayoutView();
    }


    public void setShowNotDataText() {

        headerView.setState(ChatHeadView.REFRESH_NO_DATA);
    }
    public OnRefresh getOnRefreshListener() {
        return mOnRefreshListener;
    }

    public void setOnRefreshListener(OnRefresh mOnRefreshListener) {
        this.mOnRefreshListener = mOnRefreshListener;
    }

    /**
     * 当前模式为一直保持在最后一个条目
     */
    public void setModeOkTranscript() {
        // Keeps the last item in view whenever the data changes, even if the user has scrolled up.
        setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    /**
     * 当前模式  仅在已处于底部时跟随新内容滚动
     */
    public void setModeNoTranscript() {
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
    }
}
