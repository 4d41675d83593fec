package com.sohu.focus.fxb.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.utils.ToastUtil;

/**
 * Base of the app's fragments: the hosting activity as mContext, the title bar hook, and opening
 * or closing screens the way BaseActivity does.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity mContext;

    /** Fade-in / fade-out for views a fragment swaps (e.g. loading view and list). */
    protected Animation displayanimation;

    protected Animation dismissanimation;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        displayanimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
        dismissanimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
    }

    /** Hands the title bar inside view to initTitleView. */
    protected void initTitle(View view) {
        initTitleView(new TitleHelperUtils(view, mContext));
    }

    /** Fills in the title bar. */
    protected void initTitleView(TitleHelperUtils titleHelper) {
    }

    @Override
    public void onClick(View v) {
    }

    /** A key the hosting tab screen passes on first; true when the fragment used it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void showToast(String message) {
        ToastUtil.toast(mContext, message);
    }

    public void goToOthers(Class<?> clz) {
        startActivity(new Intent(mContext, clz));
    }

    /** Opens the screen with the bundle as its "intentData". */
    public void goToOthers(Class<?> clz, Bundle bundle) {
        startActivity(new Intent(mContext, clz).putExtra("intentData", bundle));
    }

    /** Closes the hosting screen, sliding it out to the right. */
    public void finishCurrent() {
        mContext.finish();
        mContext.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /** Slides the screen just opened in from the right. */
    public void addTransition() {
        mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * addTransition for a fragment whose activity is embedded in a parent activity: the slide is
     * applied to that parent.
     */
    public void addParentTransition() {
        Activity host = mContext.getParent() != null ? mContext.getParent() : mContext;
        host.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
