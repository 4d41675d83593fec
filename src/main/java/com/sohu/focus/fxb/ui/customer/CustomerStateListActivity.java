/*
 * Hosts the customer status list: it reads a customer parcel from the "intentData" bundle of the
 * launching intent and places a fragment built from it into the layout container, without
 * animation.
 */
package com.sohu.focus.fxb.ui.customer;

import android.content.Intent;
import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.mode.CustomerMode;

public class CustomerStateListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customerstatelist);
		int fragmentRes = R.id.customerstatelistcontainer;
		boolean animated = false;
		Intent intent = getIntent();
		// The launcher must supply this bundle holding a "customer" parcel; there is no fallback
		// when it is absent.
		Bundle bundle = intent.getBundleExtra("intentData");
		CustomerMode cutomerModel = (CustomerMode) bundle.getParcelable("customer");
		CustomerStateListFragment fragment = CustomerStateListFragment.newInstance(cutomerModel);

		addFragment(fragmentRes, fragment, animated);

	}

}
