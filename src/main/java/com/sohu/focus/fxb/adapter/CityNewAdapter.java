/*
 * Shows a list of cities, one text row per CityUser holding its city name. Items are read through
 * the animation library's ArrayAdapter base, and each row's text view is cached in a holder kept
 * in the view's tag.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.haarman.listviewanimations.ArrayAdapter;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.CityUser;

public class CityNewAdapter extends ArrayAdapter<CityUser> {
    private Context mContext;

    public CityNewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyHoler mMyHoler;
        // The item is fetched before the view is prepared, so the same binding step below serves
        // both a new and a recycled row.
        CityUser cityUser = getItem(position);
        if (convertView == null) {
            mMyHoler = new MyHoler();
            convertView = View.inflate(mContext, R.layout.item_city, null);
            mMyHoler.mTextView = (TextView) convertView.findViewById(R.id.cityname);
            convertView.setTag(mMyHoler);
        } else {
            mMyHoler = (MyHoler) convertView.getTag();
        }
        mMyHoler.mTextView.setText(cityUser.getCityName());

        return convertView;
    }


    private class MyHoler {
        TextView mTextView;
    }

}
