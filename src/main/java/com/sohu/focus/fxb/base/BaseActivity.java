package com.sohu.focus.fxb.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.utils.ToastUtil;

/**
 * Base of the app's screens. A screen is started with its data in the Bundle extra "intentData"
 * (goToOthers puts it there); onCreate hands that Bundle to initIntentData and then to
 * setBundleView. Setting a layout hands the layout's title bar to initTitleView. The back key
 * closes the screen (finishCurrent).
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Activity mContext;

    /** Fade-in / fade-out for views a screen swaps (e.g. loading view and list). */
    protected Animation displayanimation;

    protected Animation dismissanimation;

    /** True from onCreate with saved state until onPostCreate: the FragmentManager has restored the fragments. */
    private boolean mRestoring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRestoring = savedInstanceState != null;
        mContext = this;
        displayanimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        dismissanimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        Bundle bundle = getIntent().getBundleExtra("intentData");
        initIntentData(bundle);
        setBundleView(bundle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mRestoring = false;
    }

    /** Gets the "intentData" Bundle (null when the screen was started without one). */
    protected void initIntentData(Bundle bundle) {
    }

    /** For screens built from the "intentData" Bundle; runs in onCreate right after initIntentData. */
    public void setBundleView(Bundle bundle) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitleView(new TitleHelperUtils(getWindow().getDecorView(), this));
    }

    /** Fills in the title bar of the layout just set. */
    protected void initTitleView(TitleHelperUtils titleHelper) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishCurrent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Adds the fragment into the container; addToBackStack puts the change on the back stack. */
    public void addFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        // A container restored with saved state already holds its fragment.
        if (mRestoring && getSupportFragmentManager().findFragmentById(containerId) != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** Puts the fragment into the container in place of what it holds. */
    public void replaceFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void goToOthers(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void goToOthers(Class<?> clz, Bundle bundle) {
        startActivity(new Intent(this, clz).putExtra("intentData", bundle));
    }

    public void goToOthersForResult(Class<?> clz, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(this, clz).putExtra("intentData", bundle), requestCode);
    }

    /** Closes the screen, sliding it out to the right. */
    public void finishCurrent() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void showToast(String message) {
        ToastUtil.toast(this, message);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }
}
