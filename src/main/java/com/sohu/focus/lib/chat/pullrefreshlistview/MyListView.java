/*
 * A ListView with a pull-down header and a load-more footer. The header is added in the
 * constructor, but the footer only when setOnRefreshListener runs, so the footer methods need that
 * call first. While the list is at its top, a downward drag grows the header to half the drag
 * distance. On release, startScroll starts a Scroller that computeScroll applies frame by frame:
 * the header either settles at its natural height and refreshTop is called, or it collapses. When
 * scrolling stops at the end of the list with the footer pulled far enough, refreshBottom fires,
 * and the caller ends a cycle with onRefreshComplete or setHeadPullToRefresh.
 */
package com.sohu.focus.lib.chat.pullrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

import com.sohu.focus.lib.chat.R;

public class MyListView extends ListView implements AbsListView.OnScrollListener {
    private Context mContext;
    private Scroller mScroller;
    /**
     * When true, computeScroll copies Scroller positions into the header height; a drag sets it
     * false so that a running animation cannot fight the finger.
     */
    private boolean mIntercepterScroller = true;
    /**
     * True only for a gesture that began with the header fully collapsed; a pull can start only
     * then.
     */
    private boolean mHeightChange = false;
    private HeadView headerView;
    private FooterView footView;
    /**
     * Current header height in pixels, as last set through setHeadViewHeight.
     */
    private int headViewHeight;
    private int startY;
    private int endY;
    private int deltY;
    private int startX;
    private int endX;
    private int deltX;
    /**
     * The header's natural height: pulling past it arms a refresh, and a refresh settles the
     * header at this height.
     */
    private int headViewActualHeight;
    private OnRefresh mOnRefreshListener;
    private boolean mTopPullToRefrush = true;//是否允许顶部下拉刷新. 默认可以刷新

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    @Override
    protected void onFinishInflate() {
    }

    private void initView() {
        mScroller = new Scroller(mContext);
        addHeadView();
        this.setOnScrollListener(this);
    }

    private void addFootView() {
        footView = new FooterView(mContext, mOnRefreshListener);
        this.addFooterView(footView, null, false);
    }

    private void addHeadView() {
        headerView = new HeadView(mContext);
        headViewActualHeight = headerView.getActualHeight();
        this.addHeaderView(headerView, null, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                // 可刷新并且滑动了一定的距离后
                if (footView != null) {
                    // getCount includes the header and footer, so this tests that the footer
                    // itself is the last visible row, with the header collapsed.
                    // getFooterViewBottom must exceed two thirds of the dimension, e.g. 20 pixels
                    // if it resolves to 30.
                    if (headViewHeight == 0
                            && (view.getLastVisiblePosition() == view
                            .getCount() - 1)
                            && (footView.getFooterViewBottom() > (getResources().getDimension(
                                    R.dimen.activity_horizontal_margin) / 3 * 2))) {
                        // 刷新显示
                        footView.setState(1);
                        // 调用接口
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.refreshBottom();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * 动态设置头部布局的高度
     */
    public void setHeadViewHeight(int height) {
        this.headViewHeight = height;
        this.headerView.setHeaderViewHeight(headViewHeight);
    }

    /**
     * 根据头部布局的高度设置是否显示刷新文字
     */
    public void setHeadViewShowText() {
        if (headViewHeight > headViewActualHeight) {
            headerView.setState(1);
        } else {
            headerView.setState(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) ev.getY();
                startX = (int) ev.getX();
                // The same bookkeeping is done in onTouchEvent; it is repeated here because when a
                // child row consumes the down event, only this method sees it.
                if (headViewHeight == 0) {
                    mHeightChange = true;
                } else {
                    mHeightChange = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mIntercepterScroller = false;
                endY = (int) ev.getY();
                endX = (int) ev.getX();
                // 重新考虑方向
                deltY = endY - startY;
                deltX = endX - startX;
                if (Math.abs(deltY) > Math.abs(deltX)) {// 高度有改变
                    // Moves the baseline on each vertical step, so the delta that onTouchEvent
                    // later computes starts from the last intercepted point.
                    startY = endY; // 强制获得最新
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 当前listview的第一个item为第一项，并且头部隐藏header已经完全显示
        if (mTopPullToRefrush) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = (int) ev.getY();
                    startX = (int) ev.getX();
                    if (headViewHeight == 0) {
                        mHeightChange = true;
                    } else {
                        mHeightChange = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    mIntercepterScroller = false;
                    endY = (int) ev.getY();
                    endX = (int) ev.getX();
                    // 重新考虑方向
                    deltY = endY - startY;
                    deltX = endX - startX;

                    // Each failed condition below resets startY, so the pull distance counts from
                    // where all conditions first hold, not from the original touch.
                    if (Math.abs(deltY) > Math.abs(deltX)) {// 高度有改变
                        // 是否到头
                        if (this.getFirstVisiblePosition() != 0) {
                            startY = (int) ev.getY();
                            break;
                        }
                        //不是下拉
                        if (deltY < 0) {
                            startY = (int) ev.getY();
                            break;
                        }
                        // 其他判断条件
                        if (headerView.getCurrentState() == 2 || !mHeightChange) {
                            startY = (int) ev.getY();
                            break;
                        }
                    } else {
                        //水平滑动不做下拉处理
                        break;
                    }
                    // 都满足
                    setHeadViewHeight(deltY / 2);
                    setHeadViewShowText();
                    headerView
                            .setCirclePercent(headViewHeight / (headViewActualHeight * 1.0F));
                    setSelection(0); // 防止处于listview最后，出现跳动现象
                    break;
                case MotionEvent.ACTION_UP:
                    mHeightChange = false;
                    // Every release goes through startScroll, and the header state decides whether
                    // anything happens.
                    startScroll();
                    break;
                default:
                    break;
            }
        }
        // Events still reach ListView, so normal scrolling keeps working alongside the pull.
        return super.onTouchEvent(ev);
    }

    /**
     * 是否可以下拉刷新.
     *
     * @param topPull
     */
    public void setTopPullToRefrush(boolean topPull) {
        mTopPullToRefrush = topPull;
    }

    /**
     * Runs on release and does nothing while the state is already 2. Otherwise it starts
     * header.circleMove and checks the height. If the header was pulled to at least its natural
     * height, it animates from the current height down to that height over 300 ms (120 to 80 in
     * the example), sets state 2 and posts refreshTop 300 ms later, once the animation has ended.
     * A shorter pull calls setRunFlags on the header and animates it to 0.
     */
    private void startScroll() {
        // 正在显示刷新
        if (headerView.getCurrentState() != 2) {
            // 启动图片转动
            headerView.circleMove();
            // 只有大于等于HeadViewActualHeight才回调onRefreashListener
            if (headViewHeight >= headViewActualHeight) {
                // 头部停留在所设置的顶部
                mScroller.startScroll(0, headViewHeight, 0,
                        headViewActualHeight - headViewHeight, 300);
                // 回调onRefreashListener
                headerView.setState(2);
                // 延时回调处理
                headerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.refreshTop();
                        }
                    }
                }, 300);
            } else {
                headerView.setRunFlags();
                // 头部回复到初始位置（隐藏）
                mScroller.startScroll(0, headViewHeight, 0, -headViewHeight,
                        300);
            }
            // Lets computeScroll apply the Scroller again; invalidate makes the next frame call
            // computeScroll.
            mIntercepterScroller = true;
            this.invalidate();
        }
    }

    /**
     * 隐藏顶部控件
     */
    public void hideHeaderView() {
        this.removeHeaderView(headerView);
    }

    /**
     * 隐藏底部控件
     */
    public void hideFooderView() {
        this.removeFooterView(footView);
    }

    public void showFooderView() {
        // Re-adds the same footer instance removed by hideFooderView; footView is null until
        // setOnRefreshListener has run.
        this.addFooterView(footView, null, false);
    }

    /**
     * 结束顶部下拉刷新
     */
    public void setHeadPullToRefresh() {
        // 正在显示刷新
        headerView.setRunFlags();
        // 头部隐藏
        mIntercepterScroller = true;
        headerView.setState(0);
        // Animates from the current height to 0 over 300 ms, applied frame by frame in
        // computeScroll.
        mScroller.startScroll(0, headViewHeight, 0, -headViewHeight, 300);
    }

    /**
     * 设置底部上拉加载状态
     */
    public void setFooterState(int state) {
        footView.setState(state);
    }

    /**
     * 加载完毕复位
     */
    public void onRefreshComplete() {
        // 正在显示刷新
        headerView.setRunFlags();
        // 头部隐藏
        mIntercepterScroller = true;
        headerView.setState(0);
        mScroller.startScroll(0, headViewHeight, 0, -headViewHeight, 300);
        // footView is created only in setOnRefreshListener, so this call needs the listener to be
        // set first.
        footView.setState(0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mIntercepterScroller) {
                // Each frame while the Scroller is running, the header height follows its current
                // y.
                this.setHeadViewHeight(mScroller.getCurrY());
            }
        }
        super.computeScroll();
    }

    public OnRefresh getOnRefreshListener() {
        return mOnRefreshListener;
    }

    /**
     * Each call creates and adds another FooterView built with the listener given.
     */
    public void setOnRefreshListener(OnRefresh onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
        //底部控件添加
        addFootView();
    }
}
