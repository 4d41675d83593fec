package com.sohu.focus.lib.chat.utils;

import android.view.View;
import android.widget.TextView;

import com.sohu.focus.lib.chat.R;

/**
 * Drives the title bar of a chat screen: the TextViews title_left, title_center and title_right looked up
 * inside the view given. A part the layout lacks is skipped by every call.
 */
public class TitleHelperUtils {

    protected final TextView mLeftView;

    protected final TextView mCenterView;

    protected final TextView mRightView;

    public TitleHelperUtils(View view) {
        mLeftView = (TextView) view.findViewById(R.id.title_left);
        mCenterView = (TextView) view.findViewById(R.id.title_center);
        mRightView = (TextView) view.findViewById(R.id.title_right);
    }

    public void setCenterText(String text) {
        if (mCenterView != null) {
            mCenterView.setText(text);
        }
    }

    public void setRightText(String text) {
        if (mRightView != null) {
            mRightView.setText(text);
        }
    }

    public void setRightVisibility(int visibility) {
        if (mRightView != null) {
            mRightView.setVisibility(visibility);
        }
    }

    public void setLeftOnClickLisenter(View.OnClickListener listener) {
        if (mLeftView != null) {
            mLeftView.setOnClickListener(listener);
        }
    }

    public void setRightOnClickLisenter(View.OnClickListener listener) {
        if (mRightView != null) {
            mRightView.setOnClickListener(listener);
        }
    }
}
