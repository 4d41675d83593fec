/*
 * Callback receiving a BindReslut object together with an int response code.
 */
package com.sohu.focus.fxb.iter;

import com.sohu.focus.fxb.mode.BindReslut;

public interface OnBindAndAppoinmentListener {
	public void onBindResult(BindReslut result,
			int responseCode);
}
