/*
 * Hosts the customer search screen: sets the fragment_customersearch layout and adds a new
 * CustomerSearchFragment into its costomer_search_container view.
 */
package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;

public class CustomerSearchActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_customersearch);
		addFragment(R.id.costomer_search_container, CustomerSearchFragment.newInstance(), false);
	}

}
