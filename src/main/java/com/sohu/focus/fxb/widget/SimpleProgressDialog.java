package com.sohu.focus.fxb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.sohu.focus.fxb.R;

/**
 * Modal "loading" dialog: a spinning progress bar with its wait text (layout lib_progress_bar).
 */
public class SimpleProgressDialog extends Dialog {

    public SimpleProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib_progress_bar);
    }
}
