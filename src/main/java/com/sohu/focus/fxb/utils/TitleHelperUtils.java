package com.sohu.focus.fxb.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

/**
 * Drives a screen's title bar: the TextViews title_left, title_center and title_right and the
 * search view title_search, looked up inside the view given. A part the layout lacks is skipped by
 * every call.
 */
public class TitleHelperUtils extends com.sohu.focus.lib.chat.utils.TitleHelperUtils {

    private final Context mContext;

    private final View mEditView;

    /** The left view's drawables as the layout sets them (the back arrow), for setShowLeftDrawable. */
    private Drawable[] mLeftDrawables;

    public TitleHelperUtils(View view, Context context) {
        super(view);
        mContext = context;
        mEditView = view.findViewById(R.id.title_search);
        if (mLeftView != null) {
            mLeftDrawables = mLeftView.getCompoundDrawables();
        }
    }

    public TextView getCenterView() {
        return mCenterView;
    }

    public void setLeftText(String text) {
        if (mLeftView != null) {
            mLeftView.setText(text);
        }
    }

    public void setLeftVisibility(int visibility) {
        if (mLeftView != null) {
            mLeftView.setVisibility(visibility);
        }
    }

    public void setCenterVisibility(int visibility) {
        if (mCenterView != null) {
            mCenterView.setVisibility(visibility);
        }
    }

    public void setEditViewVisibility(int visibility) {
        if (mEditView != null) {
            mEditView.setVisibility(visibility);
        }
    }

    public void setCenterOnClickLisenter(View.OnClickListener listener) {
        if (mCenterView != null) {
            mCenterView.setOnClickListener(listener);
        }
    }

    /** Puts the icon to the right of the centre text (e.g. the arrow of a drop-down title). */
    public void setCenterDrawable(int icon) {
        if (mCenterView != null) {
            CommonUtil.setTextDrawable(mContext, mCenterView, icon, 2);
        }
    }

    /** Puts the icon on the right title button. */
    public void setRightDrawable(int icon) {
        if (mRightView != null) {
            CommonUtil.setTextDrawable(mContext, mRightView, icon, 2);
        }
    }

    /** Hides the left view's drawables (the back arrow); setShowLeftDrawable brings them back. */
    public void setHilldeLeftDrawable() {
        if (mLeftView != null) {
            mLeftView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setShowLeftDrawable() {
        if (mLeftView != null) {
            mLeftView.setCompoundDrawables(mLeftDrawables[0], mLeftDrawables[1], mLeftDrawables[2],
                    mLeftDrawables[3]);
        }
    }
}
