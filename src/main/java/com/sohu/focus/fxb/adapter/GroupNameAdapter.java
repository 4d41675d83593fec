/*
 * Shows each CityUser from the ArrayAdapter base as its city name in a single text row, reusing
 * inflated rows through a holder kept in the view tag.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.haarman.listviewanimations.ArrayAdapter;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.CityUser;

public class GroupNameAdapter extends ArrayAdapter<CityUser> {
	private Context mContext;

	public GroupNameAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityUser cityUser = getItem(position);
		MyHoler mMyHoler;
		if (convertView == null) {
			mMyHoler = new MyHoler();
			convertView = View.inflate(mContext, R.layout.item_city, null);
			mMyHoler.mTextView = (TextView) convertView
					.findViewById(R.id.cityname);
			convertView.setTag(mMyHoler);
		} else {
			mMyHoler = (MyHoler) convertView.getTag();
		}
		// The text is set on every bind, so a recycled row never keeps the previous city's name.
		mMyHoler.mTextView.setText(cityUser.getCityName());
		return convertView;
	}

	private class MyHoler {
		TextView mTextView;
	}
}
