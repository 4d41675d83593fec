package com.sohu.focus.fxb.widget.grouplist;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list sorted by initial. Subclasses draw the rows; this class finds where each
 * initial's section starts, for the section headers and the side bar. The context is kept by the
 * subclasses that inflate rows.
 */
public abstract class BaseSortAdapter extends BaseAdapter {
    private List<BaseSortMode> mList;

    public BaseSortAdapter(Context context, List<BaseSortMode> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The section of a row: the char value of the first letter of its initial.
     */
    public int getSectionForPosition(int position) {
        return mList.get(position).getInitial().charAt(0);
    }

    /**
     * The first row whose initial starts with the given char value, or -1 when there is none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String initial = mList.get(i).getInitial();
            if (initial.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
