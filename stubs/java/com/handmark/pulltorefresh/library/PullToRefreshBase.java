// Stand-in for the PullToRefresh library's base view (com.handmark.pulltorefresh.library.PullToRefreshBase), in the app's variant with setAutoLodingMore.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout around the refreshable view. Touch pulls are not tracked here:
 * {@link #setRefreshing()} is the pull from the start, and subclasses call {@link #pullFromEnd()}
 * for the pull from the end. The mode comes from setMode or from a "ptrMode" attribute in XML
 * (0 disabled, 1 from start, 2 from end, 3 both); it is PULL_FROM_START otherwise.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Shows what is loading, with an optional "last updated" line under it. */
    static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        private final TextView mLastUpdated;

        LoadingLayout(Context context, String text) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            TextView label = new TextView(context);
            label.setText(text);
            addView(label);
            mLastUpdated = new TextView(context);
            mLastUpdated.setVisibility(GONE);
            addView(mLastUpdated);
            setVisibility(GONE);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdated.setText(label);
            mLastUpdated.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }
    }

    /** Shown while refreshing from the start. */
    protected final LoadingLayout mHeaderLayout;
    /** Shown while auto-loading more, or refreshing from the end. */
    protected final LoadingLayout mFooterLayout;
    private final T mRefreshableView;

    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mRefreshingFromEnd;
    private boolean mAutoLoadingMore;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("ptrMode".equals(attrs.getAttributeName(i))) {
                    mMode = Mode.values()[attrs.getAttributeIntValue(i, 1) & 3];
                }
            }
        }
        mHeaderLayout = new LoadingLayout(context, "正在刷新…");
        mFooterLayout = new LoadingLayout(context, "正在加载更多…");
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Makes the wrapped view; mHeaderLayout and mFooterLayout exist already. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** The loading layout of the pull from the start. */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return mHeaderLayout;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Pulls from the start, as the pull-down gesture does, if the mode allows it. */
    public final void setRefreshing() {
        if (mRefreshing || !mMode.permitsPullFromStart()) {
            return;
        }
        mRefreshing = true;
        mRefreshingFromEnd = false;
        updateLoadingLayouts();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    /** Pulls from the end, as the pull-up gesture does, if the mode allows it. */
    protected final void pullFromEnd() {
        if (mRefreshing || !mMode.permitsPullFromEnd()) {
            return;
        }
        mRefreshing = true;
        mRefreshingFromEnd = true;
        updateLoadingLayouts();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        updateLoadingLayouts();
    }

    /** Shows or hides the "loading more" row at the end while the next page loads. */
    public final void setAutoLodingMore(boolean autoLoadingMore) {
        mAutoLoadingMore = autoLoadingMore;
        updateLoadingLayouts();
    }

    private void updateLoadingLayouts() {
        mHeaderLayout.setVisibility(mRefreshing && !mRefreshingFromEnd ? VISIBLE : GONE);
        mFooterLayout.setVisibility(mAutoLoadingMore || (mRefreshing && mRefreshingFromEnd)
                ? VISIBLE : GONE);
    }
}
