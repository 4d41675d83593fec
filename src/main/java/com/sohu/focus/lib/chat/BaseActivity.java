package com.sohu.focus.lib.chat;

import android.app.Activity;

import com.sohu.focus.lib.chat.utils.TitleHelperUtils;

/**
 * Base of the chat screens: the title bar helper and closing the screen.
 */
public class BaseActivity extends Activity {

    /** Set by initTitle. */
    protected TitleHelperUtils mTitleHelper;

    /** Takes the title bar of the layout set (call after setContentView) and lets initTitleView fill it in. */
    protected void initTitle() {
        mTitleHelper = new TitleHelperUtils(getWindow().getDecorView());
        initTitleView();
    }

    /** Fills in the title bar through mTitleHelper. */
    protected void initTitleView() {
    }

    /** Closes the screen, sliding it out to the right. */
    public void finishCurrent() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
