package com.sohu.focus.fxb.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * Pages of the achievement detail screen: one page per given view.
 */
public class Achi_DetaileVpageAdapter extends ViewPagerAdapter {

    public Achi_DetaileVpageAdapter(ArrayList<View> views) {
        setListData(views);
    }
}
