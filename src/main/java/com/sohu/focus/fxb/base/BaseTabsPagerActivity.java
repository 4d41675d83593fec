package com.sohu.focus.fxb.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TabWidget;

import com.sohu.focus.fxb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of tabs: a TabWidget of tab views at the bottom and one container per tab above it.
 * Every tab's fragment is added at the start and stays; changing tabs shows that tab's container
 * and hides the others. Tab 0 shows first.
 */
public abstract class BaseTabsPagerActivity extends BaseActivity {

    protected TabWidget mTabWidget;

    /** The tab shown. */
    protected int currentIndex;

    private final List<Integer> mContainerIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs_pager);
        mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
        addTabs();
        setTabChange(0);
    }

    /** Adds the tabs (addTab), in order. */
    protected abstract void addTabs();

    /** Adds a tab: its view in the TabWidget and its fragment (with args, when not null) in the container given. */
    protected void addTab(View tabView, BaseFragment fragment, Bundle args, Integer containerId) {
        mTabWidget.addView(tabView);
        if (args != null) {
            fragment.setArguments(args);
        }
        mContainerIds.add(containerId);
        if (getSupportFragmentManager().findFragmentById(containerId) == null) {
            getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
        }
    }

    /** Shows tab index: its container is shown, the others hidden, and its tab view selected. */
    public void setTabChange(int index) {
        for (int i = 0; i < mContainerIds.size(); i++) {
            findViewById(mContainerIds.get(i)).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        mTabWidget.setCurrentTab(index);
        currentIndex = index;
    }
}
