/*
 * Keeps one process-wide list of LibEventCallBackListener objects. getInstances creates the holder
 * and its empty list on its first call, add appends non-null listeners, and clearAll calls each
 * listener with null and the code 10 before emptying the list.
 */
package com.sohu.focus.fxb.widget;

import com.sohu.focus.framework.upgrade.LibEventCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class LoginListenerList {

	private static LoginListenerList instances;

	/**
	 * Static and created only together with the instance, so add and clearAll do nothing until
	 * getInstances has been called once.
	 */
	private static List<LibEventCallBackListener> mlist;

	private LoginListenerList() {

	}

	public synchronized static LoginListenerList getInstances() {
		if (instances == null) {
			synchronized (LoginListenerList.class) {
				instances = new LoginListenerList();
				mlist = new ArrayList<LibEventCallBackListener>();
			}
		}
		return instances;
	}

	public void add(LibEventCallBackListener mActivitis) {
		if (mActivitis != null && mlist != null) {
			mlist.add(mActivitis);
		}
	}

	public void clearAll() {
		if (mlist != null) {
			for (LibEventCallBackListener lib : mlist) {
				lib.onEventResult(null, 10);
			}
			mlist.clear();
		}
	}
	
}
