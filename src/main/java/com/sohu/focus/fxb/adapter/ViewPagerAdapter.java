/*
 * Serves pages from a list of views built elsewhere. Each page is the list's own view object,
 * added to the pager when needed and removed when it is paged away.
 */
package com.sohu.focus.fxb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * PagerAdapter whose pages are a given list of views, one page per view.
 */
public class ViewPagerAdapter extends PagerAdapter {
    /**
     * Starts empty, so getCount is 0 until setListData is called.
     */
    private ArrayList<View> mListData = new ArrayList<View>();

    public void setListData(ArrayList<View> listData) {
        // Makes the pager ask for its pages again; a null list counts as empty.
        mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mListData.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
