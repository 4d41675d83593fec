package com.sohu.focus.fxb.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Base of the page transformers. When paging is disabled, each page is shifted back by its own
 * offset, so the pager's sliding is cancelled and only the subclass's effect shows.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    /**
     * Applies the effect to one page; position is -1 for the page to the left, 0 for the current
     * page and 1 for the page to the right.
     */
    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View view, float position) {
        onPreTransform(view, position);
        onTransform(view, position);
    }

    /**
     * Whether the pages keep the pager's sliding. Off by default.
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    protected void onPreTransform(View view, float position) {
        ViewHelper.setTranslationX(view, isPagingEnabled() ? 0f : -view.getWidth() * position);
    }
}
