/*
 * Hosts CusFragment in the cus container and gives it the bundle passed to setBundleView as its
 * arguments, from which it reads group_groupId and intent_comm_state.
 */
package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;

public class CustomerActivity extends BaseActivity {

	@Override
	public void setBundleView(Bundle savedInstanceState) {
		super.setBundleView(savedInstanceState);
		setContentView(R.layout.customer);
		CusFragment mCusFragment = new CusFragment();
		mCusFragment.setArguments(savedInstanceState);
		addFragment(R.id.cus, mCusFragment, false);
	}

}
