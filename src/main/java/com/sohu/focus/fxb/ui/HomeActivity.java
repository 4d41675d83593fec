/*
 * Main screen that hosts four tab fragments and routes launch data to the right tab. Tabs are
 * added in the order of containIds. The base class's currentIndex is used with that array to find
 * the visible fragment for key events and activity results. In an "intentData" bundle, an
 * "intent_recommod_mode" of "recommod" opens the customer tab and reports a bind result to the
 * application, while "im" opens the chat tab. This routing runs once for the launch intent, after
 * fragments resume, and again for each later intent. The activity also updates badges on the tab
 * views and exits the process on a second back press within two seconds.
 */
package com.sohu.focus.fxb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.base.BaseTabsPagerActivity;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.ui.build.BuildFragment;
import com.sohu.focus.fxb.ui.chat.ChatFragment;
import com.sohu.focus.fxb.ui.chat.MessageListFragment;
import com.sohu.focus.fxb.ui.customer.CustomerHomeFragment;
import com.sohu.focus.fxb.ui.personcenter.PersoncenterFragment;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.lib.chat.ChatUtils;

public class HomeActivity extends BaseTabsPagerActivity  {
    private int tabIndex;
    /**
     * Container ids are indexed by tab position: 0 group, 1 customer, 2 chat list, 3 personal
     * centre. addTabs, onKeyDown and onActivityResult all rely on this order.
     */
    private Integer[] containIds = {R.id.fragment_group, R.id.fragment_customer, R.id
            .fragment_achievement, R.id.fragment_personcenter};
    /**
     * Lets onResumeFragments run pushTOPage for the launch intent only once; later intents arrive
     * through onNewIntent.
     */
    private boolean isfirstRun = true;
    private long pressedTime;//点击两次退出按钮的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabListener();
        if (tabIndex != 0) {
            setTabChange(tabIndex);
        }
        Bundle options = getIntent().getBundleExtra("intentData");
        if(options != null) {
            String modeStr = options.getString("intent_recommod_mode");
            // Switches tabs early in onCreate. For "recommod", the bind result is sent later by
            // pushTOPage, which selects the same tab again.
            if("recommod".equals(modeStr)) {
                tabIndex = 1;
                setTabChange(tabIndex);
            } else if("im".equals(modeStr)) {
                tabIndex = 2;
                setTabChange(tabIndex);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pushTOPage(intent);
    }

    private void pushTOPage(Intent intent) {
        Bundle options = intent.getBundleExtra("intentData");
        if(options != null) {
            String modeStr = options.getString("intent_recommod_mode");
            if("recommod".equals(modeStr)) {
                BindReslut result = new BindReslut();
                // Missing extras fall back to 0 for the ids and the type, and to 1 for the city
                // id.
                result.setHouseId(options.getLong("group_groupId", 0L));
                result.setCid(options.getLong("intent_cid", 0l));
                result.setType(options.getInt("intent_comm_state", 0));
                result.setCityId(options.getLong("intent_city_id", 1L));
                tabIndex = 1;
                setTabChange(tabIndex);
                // Delivers the rebuilt bind result to the application along with the fixed value
                // 13.
                MyApplication.getInstance().onBindAndAppoinmentSuccess(result, 13);
            } else if("im".equals(modeStr)) {
                tabIndex = 2;
                setTabChange(tabIndex);
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs after the fragments have resumed, so the tab change and the bind callback for the
        // launch intent happen with the fragments already resumed.
        if(isfirstRun) {
            LogUtils.e("处理第一次进来的调用的");
            pushTOPage(getIntent());
            isfirstRun = false;
        }
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);

    }

    @Override
    protected void addTabs() {
        addTab(initTabView(R.drawable.main_tab_group_selector, getString(R.string.tab_name_group))
                , new BuildFragment(), null, containIds[0]);
        addTab(initTabView(R.drawable.main_tab_customer_selector, getString(R.string
                .tab_name_customer)), CustomerHomeFragment.instnsce(getIntent().getBundleExtra("intentData")), null, containIds[1]);
        addTab(initTabView(R.drawable.main_tab_ache_selector, getString(R.string.tab_name_chat)),
                new MessageListFragment(), null, containIds[2]);
        addTab(initTabView(R.drawable.main_tab_setting_selector, getString(R.string
                .tab_name_seting)), new PersoncenterFragment(), null, containIds[3]);
    }

    private View initTabView(int resID, String tabStr) {
        // Builds one tab view from the shared item layout, using the given icon and label.
        View view = LayoutInflater.from(this).inflate(R.layout.item_main_tab, null);
        ImageView iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        iv_tab.setImageResource(resID);
        TextView tabName = (TextView) view.findViewById(R.id.tabname);
        tabName.setText(tabStr);
        return view;
    }

    public void showTips(boolean isUpTpis) {
        if(isUpTpis) {
            // Child 3 is the personal centre tab, whose reminder dot this toggles.
            mTabWidget.getChildAt(3).findViewById(R.id.iv_remind).setVisibility(View.VISIBLE);
        } else {
            mTabWidget.getChildAt(3).findViewById(R.id.iv_remind).setVisibility(View.GONE);
        }
    }

    public void shotNumTips(int num) {
        TextView textView = (TextView)mTabWidget.getChildAt(2).findViewById(R.id.iv_remind_num);
        // A positive count is shown as text on the chat tab, so 5 shows "5". Zero or a negative
        // count hides the badge.
        if(num > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(""+num);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void initTabListener() {
        // Each tab view gets a listener holding its own position, so clicking the tab already
        // shown does nothing.
        for (int i = 0; i < mTabWidget.getChildCount(); i++)
            mTabWidget.getChildAt(i).setOnClickListener(new MyTabListener(i));
    }

    private class MyTabListener implements View.OnClickListener {
        private int index;

        public MyTabListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            if (index != currentIndex) {
                setTabChange(index);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // The visible fragment gets the key first, if it is a BaseFragment. When it returns true,
        // the event counts as consumed.
        Fragment fragment = getSupportFragmentManager().findFragmentById(containIds[currentIndex]);
        if (fragment != null && fragment instanceof BaseFragment) {
            res = ((BaseFragment) fragment).onKeyDown(keyCode, event);
        }
        if (res) {
            return res;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A first back press, or one more than 2000 ms after the last, records the time and
            // shows a toast. For example, presses at 10,000 ms and 11,500 ms are 1,500 ms apart,
            // so the app exits. A second press at 12,500 ms would instead restart the timer.
            if(pressedTime == 0 || (System.currentTimeMillis() - pressedTime) > 2000) {
                pressedTime = System.currentTimeMillis();
                showToast(getResources().getString(R.string.string_exit_remind));
            } else {
                if (pressedTime > 0 && (System.currentTimeMillis() - pressedTime) < 2000) {//clear信息。退出
                    // Clears chat state, calls killMotionProcess and stops the chat advisor before
                    // System.exit(0) ends this process.
                    ChatUtils.clear();
                    MyApplication.getInstance().killMotionProcess();
                    ChatAgent.stopAdvisior(mContext);
                    System.exit(0);
                }
            }
        }
        // Returns false whenever the fragment did not consume the key, including the back presses
        // handled above.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(containIds[currentIndex]);
        // Results are forwarded only when the visible fragment is a ChatFragment.
        if(fragment instanceof ChatFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
