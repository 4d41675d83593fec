/*
 * Page transformer that tilts each page around its top-center point by -15 degrees per unit of
 * position, with paging enabled and no horizontal offset.
 */
package com.sohu.focus.fxb.widget;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 弹出上翻效果
 */
public class RotateUpTransformer extends BaseTransformer {
    private static final float ROT_MOD = -15f;

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();

        // For example, position 0.5 gives -7.5 degrees and -1 gives 15.
        final float rotation = ROT_MOD * position;
        ViewHelper.setPivotX(view, width * 0.5f);
        ViewHelper.setPivotY(view, 0);
        ViewHelper.setTranslationX(view, 0.0f);
        ViewHelper.setRotation(view, rotation);
    }
}
