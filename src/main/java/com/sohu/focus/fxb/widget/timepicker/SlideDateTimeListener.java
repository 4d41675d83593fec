package com.sohu.focus.fxb.widget.timepicker;

import java.util.Date;

/**
 *
 * 时间选择器回调接口
 */
public abstract class SlideDateTimeListener {

	/**
	 * Subclasses must implement only this method. Cancel defaults to doing nothing.
	 */
	public abstract void onDateTimeSet(Date date);

	public void onDateTimeCancel(){
		//Overriding this method is optional
	}
}
