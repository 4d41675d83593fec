// Stand-in for the PullToRefresh library's list (com.handmark.pulltorefresh.library.PullToRefreshListView), in the app's variant with setAutoLodingMore.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The ListView gets the loading rows as its first header and its last footer, so the app's rows
 * start at position 1. When the last row of data comes into view (again, or after rows were
 * added), the last-item listener runs, and if the mode allows it that counts as the pull from
 * the end.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;
    private int mRows;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        final ListView listView = new ListView(context, attrs);
        // The XML attributes are the ListView's too (divider, selector...), but not its id or
        // visibility: those stay the wrapper's.
        listView.setId(android.R.id.list);
        listView.setVisibility(VISIBLE);
        FrameLayout header = new FrameLayout(context);
        header.addView(mHeaderLayout);
        listView.addHeaderView(header, null, false);
        FrameLayout footer = new FrameLayout(context);
        footer.addView(mFooterLayout);
        listView.addFooterView(footer, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                int footers = listView.getFooterViewsCount();
                int rows = totalItemCount - listView.getHeaderViewsCount() - footers;
                boolean visible = rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - footers;
                if (visible && (!mLastItemVisible || rows != mRows)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnLastItemVisibleListener != null) {
                                mOnLastItemVisibleListener.onLastItemVisible();
                            }
                            pullFromEnd();
                        }
                    });
                }
                mLastItemVisible = visible;
                mRows = rows;
            }
        });
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }
}
