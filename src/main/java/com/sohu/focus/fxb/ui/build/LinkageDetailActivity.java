/*
 * Hosts LinkageDetailFragment in the shared container layout, passing the activity's bundle on as
 * the fragment's arguments.
 */
package com.sohu.focus.fxb.ui.build;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.ui.build.fragment.LinkageDetailFragment;

public class LinkageDetailActivity extends BaseActivity {

    @Override
    public void setBundleView(Bundle bundle) {
        super.setBundleView(bundle);
        setContentView(R.layout.lib_container);
        LinkageDetailFragment fragment = new LinkageDetailFragment();
        fragment.setArguments(bundle);
        // Runs after setContentView, since the fragment goes into ll_container from that layout.
        addFragment(R.id.ll_container, fragment,true);
    }

}
