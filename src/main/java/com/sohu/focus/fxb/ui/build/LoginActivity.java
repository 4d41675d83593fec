package com.sohu.focus.fxb.ui.build;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.ui.build.fragment.LoginFragment;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

	@Override
	public void setBundleView(Bundle bundle) {
		super.setBundleView(bundle);
		setContentView(R.layout.lib_container);
		// The launch bundle (appointment mode, group, login type) becomes the fragment's arguments.
		LoginFragment loginFragment = new LoginFragment();
		loginFragment.setArguments(bundle);
		addFragment(R.id.ll_container, loginFragment, true);
	}
}
