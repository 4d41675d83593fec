/*
 * Navigation contract: open another screen by Class, with an optional Bundle or a request code,
 * return with a result, and add or replace a Fragment in a container view, optionally on the back
 * stack.
 */
package com.sohu.focus.fxb.iter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface IntentListener {

	void goToOthers(Class<?> clz);

	void goToOthersForResult(Class<?> clz, Bundle bundle, int resCode);

	void goToOthers(Class<?> clz, Bundle bundle);
	
	void goToOthersF(Class<?> clz);

	void goToOthersF(Class<?> clz, Bundle bundle);

	void backForResult(Class<?> clz, Bundle extas, int resCode);

	
	void addFragment(int containerViewId, Fragment fragment, boolean addToBackStack);
	void replaceFragment(int containerViewId, Fragment fragment,boolean addToBackStack);
}
