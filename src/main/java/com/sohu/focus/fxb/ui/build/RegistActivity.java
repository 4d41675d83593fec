/*
 * Hosts RegistFragmentWebViewNew in the container layout, passing the activity's bundle on as its
 * arguments.
 */
package com.sohu.focus.fxb.ui.build;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.ui.build.fragment.RegistFragmentWebViewNew;

/**
 * 注册
 * 
 *
 */
public class RegistActivity extends BaseActivity{

	@Override
	public void setBundleView(Bundle bundle) {
		super.setBundleView(bundle);
    	setContentView(R.layout.lib_container);
		RegistFragmentWebViewNew bindStoreFragment = new RegistFragmentWebViewNew();
		bindStoreFragment.setArguments(bundle);
        // Added only after setContentView has created the ll_container view that receives it.
        addFragment(R.id.ll_container, bindStoreFragment,true);
	}
}
