/*
 * Shows cities from a listviewanimations ArrayAdapter, one row per CityUser with its city name and
 * an image shown only when the item's choose code is nonzero. Rows are recycled through a holder
 * kept in the view tag.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.haarman.listviewanimations.ArrayAdapter;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.CityUser;

public class RegistCityAdapter extends ArrayAdapter<CityUser> {
    private Context mContext;

    public RegistCityAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions map straight to items with no "all" row, so a null item here would throw at
        // getCodeChoose.
        CityUser cityUser = getItem(position);
        MyHoler mMyHoler;
        if(convertView == null){
            mMyHoler = new MyHoler();
            convertView = View.inflate(mContext, R.layout.item_reg_city, null);
            mMyHoler.mTextView = (TextView) convertView.findViewById(R.id.cityname);
            mMyHoler.mImageView = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(mMyHoler);
        }else{
            mMyHoler = (MyHoler) convertView.getTag();
        }
        // Both cases set visibility, so a recycled row is always reset; INVISIBLE keeps the
        // image's space so names line up.
        if(cityUser.getCodeChoose() == 0){
            mMyHoler.mImageView.setVisibility(View.INVISIBLE);
        }else{
            mMyHoler.mImageView.setVisibility(View.VISIBLE);
        }
        mMyHoler.mTextView.setText(cityUser.getCityName());
        return convertView;
    }

    private class MyHoler{
        TextView mTextView;
        ImageView mImageView;
    }
}
