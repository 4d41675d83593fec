/*
 * Hosts GroupDetailFragment, handing it the activity's bundle as arguments.
 */
package com.sohu.focus.fxb.ui.build;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.ui.build.fragment.GroupDetailFragment;

public class GroupDetailActivity extends BaseActivity {

	@Override
	public void setBundleView(Bundle bundle) {
		super.setBundleView(bundle);
		GroupDetailFragment fragment = new GroupDetailFragment();
		fragment.setArguments(bundle);
		// The layout must be set before addFragment so that the ll_container view exists.
		setContentView(R.layout.lib_container);
		addFragment(R.id.ll_container, fragment,true);
	}
}
