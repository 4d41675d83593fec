/*
 * Hosts the achievement detail screen: sets its layout and adds an Achi_DetaileFragment to the
 * container on creation.
 */
package com.sohu.focus.fxb.ui.dynamic;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;

public class Achi_DetaileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achi_detaile);
		 addFragment(R.id.achi_detaile_container,new Achi_DetaileFragment(), false);
	}

}
