/*
 * Supplies an Android SharedPreferences instance and a SharedPreferences.Editor.
 */
package com.sohu.focus.fxb.iter;

import android.content.SharedPreferences;

public interface ISharedPreferencesFactory {
    SharedPreferences getSharedPreferences();
    SharedPreferences.Editor getEditor();
}
