/*
 * Hosts SearchGroupFragment in the container layout.
 */
package com.sohu.focus.fxb.ui.build;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.ui.build.fragment.SearchGroupFragment;

/**
 * 搜索群聊
 * 
 *
 */
public class SearchGroupActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_container);
	    // Built in onCreate rather than setBundleView, so the fragment gets no arguments from the
	    // intent.
	    addFragment(R.id.ll_container, new SearchGroupFragment(),true);
	}
}
