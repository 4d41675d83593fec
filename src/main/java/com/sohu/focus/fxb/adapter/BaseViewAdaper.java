/*
 * A generic subclass of the animation library's ArrayAdapter whose getView override returns null.
 */
package com.sohu.focus.fxb.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.haarman.listviewanimations.ArrayAdapter;

public class BaseViewAdaper<T> extends ArrayAdapter<T>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		return null;
	}


	

}
