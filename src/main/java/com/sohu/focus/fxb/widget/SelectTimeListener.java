/*
 * Callback that passes a checked state with a time id and a name.
 */
package com.sohu.focus.fxb.widget;

public interface SelectTimeListener {
	public void getInfo(boolean checked, String time_id, String name);
}
