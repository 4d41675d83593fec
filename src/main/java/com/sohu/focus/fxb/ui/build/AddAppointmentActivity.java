/*
 * Hosts an AddAppointmentFragment in the lib_container layout and passes it the Bundle that
 * setBundleView receives, as its arguments.
 */
package com.sohu.focus.fxb.ui.build;

import android.os.Bundle;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.ui.build.fragment.AddAppointmentFragment;

public class AddAppointmentActivity extends BaseActivity {

    @Override
    public void setBundleView(Bundle savedInstanceState) {
        super.setBundleView(savedInstanceState);
        setContentView(R.layout.lib_container);

        AddAppointmentFragment fragment = new AddAppointmentFragment();
        fragment.setArguments(savedInstanceState);
        addFragment(R.id.ll_container, fragment, true);
    }
    @Override
    public void finish() {
        // Every close reports result code 104 to the caller. It is set before super.finish so that
        // the result is delivered.
        AddAppointmentActivity.this.setResult(104);
        super.finish();
    }

}
