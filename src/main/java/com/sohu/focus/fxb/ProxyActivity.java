/*
 * Hosts a single fragment picked from the launching intent. The "intent_mode" code in the intent
 * bundle selects one of four customer or personal-centre pages, and the whole bundle is passed on
 * as that fragment's arguments.
 */
package com.sohu.focus.fxb;

import android.os.Bundle;

import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.ui.customer.CustomerInfoFragment;
import com.sohu.focus.fxb.ui.customer.CustomerSubscriptionFragment;
import com.sohu.focus.fxb.ui.customer.CustomerSubscriptionReviewFragment;
import com.sohu.focus.fxb.ui.personcenter.MyTelephoneFragment;

/**
 * "包装"Fragment的中转Activity
 */
public class ProxyActivity extends BaseActivity {

    /**
     * Set by initIntentData. onCreate reads it right after super.onCreate, so it must be assigned
     * by then; otherwise getInt throws a NullPointerException.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_proxy);
        // A missing intent_mode key reads as 0, which matches no case.
        int code = bundle.getInt("intent_mode");
        // With saved state the FragmentManager has restored the page.
        if (savedInstanceState == null) {
            replaceFragmentByMode(code);
        }
    }

    @Override
    public void initIntentData(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * 根据code新建Fragment，并替换到当前Activity
     *
     * @param code 标识跳转目标Fragment的Code
     */
    private void replaceFragmentByMode(int code) {

        // Codes 1 to 4 map to the subscription, customer info, subscription review and telephone
        // pages. Any other code adds no fragment and leaves the container empty. Each fragment
        // receives the full bundle, intent_mode included.
        switch (code) {
            case 1:
                CustomerSubscriptionFragment topicDetailFragment = new CustomerSubscriptionFragment();
                topicDetailFragment.setArguments(bundle);
                replaceFragment(R.id.activity_container, topicDetailFragment, false);
                break;
            case 2:
                CustomerInfoFragment mCustomerInfoFragment = new CustomerInfoFragment();
                mCustomerInfoFragment.setArguments(bundle);
                replaceFragment(R.id.activity_container, mCustomerInfoFragment, false);
                break;
            case 3:
                CustomerSubscriptionReviewFragment mCustomerSubscriptionReviewFragment = new CustomerSubscriptionReviewFragment();
                mCustomerSubscriptionReviewFragment.setArguments(bundle);
                replaceFragment(R.id.activity_container, mCustomerSubscriptionReviewFragment, false);
                break;
            case 4:
                MyTelephoneFragment mMyTelephoneFragment = new MyTelephoneFragment();
                mMyTelephoneFragment.setArguments(bundle);
                replaceFragment(R.id.activity_container, mMyTelephoneFragment, false);
                break;
        }
    }


}
