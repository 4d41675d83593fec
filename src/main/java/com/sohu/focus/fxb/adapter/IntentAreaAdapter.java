/*
 * Lists districts from AreaMode items and shows a marker image on the row whose district id equals
 * the one given to setCurrentdistrictId. A mode of 1, fixed in the constructor, centers the
 * district name.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.haarman.listviewanimations.ArrayAdapter;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.AreaMode;

public class IntentAreaAdapter extends ArrayAdapter<AreaMode> {
	private Context mContext;
	/**
	 * Defaults to 0 until it is set, so a district whose id is 0 is marked until then.
	 */
	private long districtId;
	private int mode;

	public IntentAreaAdapter(Context mContext, int mode) {
		this.mContext = mContext;
		this.mode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaMode cityUser = getItem(position);
		MyHoler mMyHoler;
		if (convertView == null) {
			mMyHoler = new MyHoler();
			convertView = View.inflate(mContext, R.layout.item_reg_city, null);
			mMyHoler.mTextView = (TextView) convertView
					.findViewById(R.id.cityname);
			mMyHoler.mImageView = (ImageView) convertView.findViewById(R.id.iv);
			// Gravity is applied only at inflation. Because mode never changes after construction,
			// every recycled row already has it.
			if (mode == 1) {
				mMyHoler.mTextView.setGravity(Gravity.CENTER);
			}
			convertView.setTag(mMyHoler);
		} else {
			mMyHoler = (MyHoler) convertView.getTag();
		}
		// INVISIBLE keeps the marker's space, so the district names line up whether or not a row
		// is marked.
		if (cityUser.getDistrictId() == districtId) {
			mMyHoler.mImageView.setVisibility(View.VISIBLE);
		} else {
			mMyHoler.mImageView.setVisibility(View.INVISIBLE);
		}

		mMyHoler.mTextView.setText(cityUser.getDistrictName());
		return convertView;
	}

	public void setCurrentdistrictId(long districtId) {
		this.districtId = districtId;
	}

	private class MyHoler {
		TextView mTextView;
		ImageView mImageView;
	}
}
