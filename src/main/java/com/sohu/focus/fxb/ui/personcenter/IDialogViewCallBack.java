/*
 * Callback interface whose one method passes a string and an integer status.
 */
package com.sohu.focus.fxb.ui.personcenter;

public interface IDialogViewCallBack {
	public void profileCallBack(String log, int status);
}
