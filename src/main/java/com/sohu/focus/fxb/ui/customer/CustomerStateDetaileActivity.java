/*
 * Hosts CustomerStateDetaileFragment for one deal: it reads the PayDealModel stored under
 * "paddeal" in the "intentData" bundle extra and passes it to newInstance.
 */
package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.mode.PayDealModel;

public class CustomerStateDetaileActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customerstatedetaile);
		addFragment(R.id.customerstatedetaile_container, CustomerStateDetaileFragment.newInstance((PayDealModel) getIntent().getBundleExtra("intentData").get("paddeal")), false);
	}
}
