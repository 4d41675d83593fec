/*
 * Shows each CityUser item as a row holding only its city name. The row layout is inflated only
 * when no recycled view is passed in. Its TextView is cached in a holder stored as the view's tag,
 * so reused rows skip the lookup.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.haarman.listviewanimations.ArrayAdapter;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.CityUser;

public class SelectCityAdapter extends ArrayAdapter<CityUser> {
	private Context	mContext;

	public SelectCityAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHoler mMyHoler;
		CityUser cityUser = getItem(position);
		// A null convertView means no recycled row is available, so a new one is built. Otherwise
		// the holder set by an earlier call is read back from the tag.
		if (convertView == null) {
			mMyHoler = new MyHoler();
			convertView = View.inflate(mContext, R.layout.item_public, null);
			mMyHoler.mTextView = (TextView) convertView.findViewById(R.id.cityname);
			convertView.setTag(mMyHoler);
		} else {
			mMyHoler = (MyHoler) convertView.getTag();
		}
		mMyHoler.mTextView.setText(cityUser.getCityName());
		return convertView;
	}

	private class MyHoler {
		TextView	mTextView;
	}
}
