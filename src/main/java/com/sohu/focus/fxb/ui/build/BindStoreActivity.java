/*
 * Hosts a BindStoreFragment in the lib_container layout and hands it the Bundle that setBundleView
 * receives, as its arguments.
 */
package com.sohu.focus.fxb.ui.build;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.ui.build.fragment.BindStoreFragment;

public class BindStoreActivity extends BaseActivity {
    @Override
    public void setBundleView(Bundle savedInstanceState) {
        super.setBundleView(savedInstanceState);
        setContentView(R.layout.lib_container);

        BindStoreFragment addBindFragment = new BindStoreFragment();
        // The arguments are set before addFragment so they are already in place when the fragment
        // is attached.
        addBindFragment.setArguments(savedInstanceState);
        addFragment(R.id.ll_container, addBindFragment, true);
    }
}
