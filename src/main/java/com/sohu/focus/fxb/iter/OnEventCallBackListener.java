/*
 * Callback receiving an untyped result object together with an int response code.
 */
package com.sohu.focus.fxb.iter;

public interface OnEventCallBackListener {
	public void onEventResult(Object result,
			int responseCode);
}
