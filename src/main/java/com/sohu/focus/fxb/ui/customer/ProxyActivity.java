/*
 * Shows one fragment inside the lib_container layout, chosen by the integer "intent_proxy_type" in
 * the bundle that initIntentData stores. onCreate reads that bundle after setting the content
 * view, and only type 1 maps to a fragment, which gets the whole bundle as its arguments.
 */
package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;

/**
 * Hosts a fragment chosen by the "intent_proxy_type" extra.
 */
public class ProxyActivity extends BaseActivity {
    private Bundle mBundle;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_container);
        // If no bundle was stored, nothing is shown; a missing key makes getInt return 0, which
        // matches no case.
        if (mBundle != null)
            showFragment(mBundle.getInt("intent_proxy_type"));
    }

    @Override protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        this.mBundle = bundle;
    }

    public void showFragment(int type) {
        // Any type other than 1 leaves the container empty.
        switch (type) {
            case 1:
                CustomerInfoFragment mCustomerInfoFragment = new CustomerInfoFragment();
                mCustomerInfoFragment.setArguments(mBundle);
                addFragment(R.id.ll_container, mCustomerInfoFragment, false);
                break;

        }
    }

    @Override
    public void addFragment(int contentID, Fragment newFragment, boolean addToBackStack) {
        FragmentTransaction t = initFragmentTransaction();
        // replace drops any fragment already in the container, so repeated calls never stack
        // views.
        t.replace(contentID, newFragment);
        if (addToBackStack) t.addToBackStack(null);
        // The commit goes through even after state is saved, but the change can then be lost on
        // restore.
        t.commitAllowingStateLoss();
    }

    private FragmentTransaction initFragmentTransaction() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        return ft;
    }
}
