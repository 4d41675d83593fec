/*
 * Hosts ReSetPassWordFragment in the shared container layout, forwarding the activity's bundle as
 * its arguments.
 */
package com.sohu.focus.fxb.ui.build;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.ui.build.fragment.ReSetPassWordFragment;

/**
 * 重置密码
 * 
 *
 */
public class ReSetPassWordActivity extends BaseActivity{
	
	@Override
	public void setBundleView(Bundle bundle) {
	    super.setBundleView(bundle);
	    setContentView(R.layout.lib_container);
	    ReSetPassWordFragment bindStoreFragment = new ReSetPassWordFragment();
	    bindStoreFragment.setArguments(bundle);
	    // Called after setContentView so the ll_container view is already in place.
	    addFragment(R.id.ll_container, bindStoreFragment,true);
	}
}
