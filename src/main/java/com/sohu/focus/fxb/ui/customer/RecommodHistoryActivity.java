/*
 * Hosts two tab fragments, a history list and a customer history, in one container and switches
 * between them by hiding and showing. setBundleView creates the history tab, the customer tab is
 * created on its first tap, and onAttachFragment swaps in restored instances. currentFragment and
 * changeType track the visible tab, and changeTitle repaints both tab labels from changeType.
 */
package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;

public class RecommodHistoryActivity extends BaseActivity{
    
    private FrameLayout mFrameLayout;
    
    private TextView history,customer;
    private View left;
    private Bundle bundle;
    private Fragment historyFragment,customerFragment;
    /**
     * Fragment now shown; changeFragment hides it before showing another.
     */
    private Fragment currentFragment;
    
    /**
     * Selected tab: onClick skips work when the tapped tab is already selected, and changeTitle
     * paints from it.
     */
    private ChangeState changeType;
    
    private enum ChangeState{
        HISTORY,
        CUSTOMER
    }
    
    
    @Override
    public void setBundleView(Bundle savedInstanceState) {
        super.setBundleView(savedInstanceState);
        // The same bundle (the "intentData" extra, null when absent) is handed to both tab fragments.
        this.bundle = savedInstanceState;
        setContentView(R.layout.recommod_history_main);
        if (historyFragment == null) {
            historyFragment = RecommodHistoryListFragment.newInstance(savedInstanceState);
            addFragment(R.id.showContent, historyFragment, true);
        } else if (customerFragment != null) {
            // Restored with saved state, which keeps no hidden tab: the history tab shows again.
            getSupportFragmentManager().beginTransaction().hide(customerFragment).commit();
        }
        // Whatever was restored, the screen starts on the history tab, matching changeType.
        currentFragment = historyFragment;
        changeType = ChangeState.HISTORY;
        // findView must run before initListener, which uses the tab views it sets.
        findView();
        initListener();
    }
    
    /** Fragments restored with saved state take the place of the new ones setBundleView and onClick make. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof RecommodHistoryListFragment) {
            historyFragment = fragment;
        } else if (fragment instanceof CustomHistoryFragment) {
            customerFragment = fragment;
        }
    }
    
    private void initListener(){
        history.setOnClickListener(this);
        customer.setOnClickListener(this);
    }
    
    private void findView(){
        mFrameLayout = (FrameLayout) findViewById(R.id.showContent);
        history = (TextView) findViewById(R.id.history);
        customer = (TextView) findViewById(R.id.customer);
        left = findViewById(R.id.left_view);
        left.setOnClickListener(this);
    }
    

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.history:
            if(changeType != ChangeState.HISTORY){
                // changeType is set before changeTitle because changeTitle paints from it.
                changeType = ChangeState.HISTORY;
                changeFragment(historyFragment);
                changeTitle();
            }
            break;
        case R.id.left_view:
            finishCurrent();
            break;
        case R.id.customer:
            // Created on the first tap with the activity's bundle and reused after that.
            if(customerFragment == null){
                customerFragment = CustomHistoryFragment.newInstance(bundle);
            }
            if(changeType != ChangeState.CUSTOMER){
                changeFragment(customerFragment);
                changeType = ChangeState.CUSTOMER;
                changeTitle();
            }
            break;
        }
    }
    
    
    private void changeTitle(){
        // The selected tab gets the filled drawable and red text, the other the outline drawable
        // and white text.
        if(changeType == ChangeState.HISTORY){
            history.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recommed_history_left));
            customer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recommed_history_right_bg));
            history.setTextColor(mContext.getResources().getColor(R.color.fxb_text_red));
            customer.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        if(changeType == ChangeState.CUSTOMER){
            customer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recommed_history_right));
            history.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recommed_history_left_bg));
            customer.setTextColor(mContext.getResources().getColor(R.color.fxb_text_red));
            history.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }
    
    private void changeFragment(Fragment changeFragment){
        // Tapping the tab already shown does nothing.
        if(currentFragment != changeFragment){
            FragmentTransaction trs = getSupportFragmentManager().beginTransaction();
            // The first display adds the fragment and puts that on the back stack; later displays
            // only toggle visibility, so each tab keeps its views. commitAllowingStateLoss does
            // not throw if state was already saved.
            if(!changeFragment.isAdded()){
                trs.hide(currentFragment).add(R.id.showContent, changeFragment).addToBackStack(null).commitAllowingStateLoss();
            }else{
                trs.hide(currentFragment).show(changeFragment).commitAllowingStateLoss();
            }
            currentFragment = changeFragment;
        }
    }
}
