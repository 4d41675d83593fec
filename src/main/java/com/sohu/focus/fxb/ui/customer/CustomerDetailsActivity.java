/*
 * Hosts CustomerDetailsFragmentNew in ll_container and passes the bundle given to setBundleView on
 * as the fragment's arguments. CusFragment opens this screen with a customer id inside the
 * intentData extra.
 */
package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;

/**
 * @category 客户详情
 */
public class CustomerDetailsActivity extends BaseActivity {

	@Override
	public void setBundleView(Bundle bundle) {
		super.setBundleView(bundle);
		setContentView(R.layout.lib_container);
		CustomerDetailsFragmentNew mCustomerDetailsFragmentNew = new CustomerDetailsFragmentNew();
		mCustomerDetailsFragmentNew.setArguments(bundle);
		addFragment(R.id.ll_container, mCustomerDetailsFragmentNew, true);
	}

}
