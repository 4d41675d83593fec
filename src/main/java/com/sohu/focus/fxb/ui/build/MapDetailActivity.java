package com.sohu.focus.fxb.ui.build;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.ui.build.fragment.MapDetailFragment;

/**
 * 路线详情(公交/驾车/步行)
 */
public class MapDetailActivity extends BaseActivity {

	@Override
	public void setBundleView(Bundle bundle) {
		super.setBundleView(bundle);
		setContentView(R.layout.lib_container);
		// The bundle from MapFragment carries groupName, mode, lot and lat.
		addFragment(R.id.ll_container, MapDetailFragment.getInstance(bundle), true);
	}
}
