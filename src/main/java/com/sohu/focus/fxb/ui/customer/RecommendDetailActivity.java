package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;

/**
 * 推荐详情
 * */
public class RecommendDetailActivity extends BaseActivity {
	@Override
	public void setBundleView(Bundle savedInstanceState) {
		super.setBundleView(savedInstanceState);
		setContentView(R.layout.lib_container);
		RecommendDetailFragment recommendDetailFragment = new RecommendDetailFragment();
		// The "intentData" bundle is passed to the fragment as its arguments before the
		// fragment is added to ll_container.
		recommendDetailFragment.setArguments(savedInstanceState);
		addFragment(R.id.ll_container, recommendDetailFragment, true);
	}
}
