/*
 * A TextView subclass with no added behaviour, and only the constructor used by XML inflation.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GroupTextView extends TextView {
	

	public GroupTextView(Context context, AttributeSet attrs) {
		super(context , attrs);
	}
}
