/*
 * Hosts MapFragment, forwarding the activity's bundle as the fragment's arguments.
 */
package com.sohu.focus.fxb.ui.build;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.ui.build.fragment.MapFragment;

/**
 * 地图
 * 
 */
public class MapActivity extends BaseActivity {
    
	@Override
	public void setBundleView(Bundle bundle) {
		super.setBundleView(bundle);
    	setContentView(R.layout.lib_container);
        MapFragment mapFragment = new MapFragment();
        mapFragment.setArguments(bundle);
        // The container layout is set first so ll_container exists when the fragment is added.
        addFragment(R.id.ll_container, mapFragment,true);
	}
	
}
