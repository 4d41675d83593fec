/*
 * Replaces the library switcher's empty-state view with a FrameLayout inflated from
 * msgmergelayout, sized with the switcher's mLayoutParams and added as a child.
 */
package com.sohu.focus.fxb.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sohu.focus.fxb.R;
import com.sohu.focus.lib.chat.widget.ListMessageSwitcher;

public class FxbListMessageSwitcher extends ListMessageSwitcher{

    public FxbListMessageSwitcher(Context context) {
        super(context);
    }
    public FxbListMessageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addNoDataView() {
        mNoDataView = new FrameLayout(getContext());
        // Inflating into mNoDataView attaches the layout's content directly to that frame.
        LayoutInflater.from(getContext()).inflate(R.layout.msgmergelayout, mNoDataView);
        mNoDataView.setLayoutParams(mLayoutParams);
        addView(mNoDataView);
    }
}
