/*
 * Lists districts from a listviewanimations ArrayAdapter with an extra "all" row in front, so it
 * shows one row more than it holds items. getItem shifts positions down by one and returns null
 * for row 0, and getView labels that null row 全部. Each district row shows its image only when the
 * item's choose code is nonzero; mode 1 centers the row text.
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

public class RegistAreaAdapter extends ArrayAdapter<AreaMode> {
    private Context mContext;

    /**
     * Read only when a row is first inflated.
     */
    private int mode;//1: center the item text

    public RegistAreaAdapter(Context mContext,int mode) {
        this.mContext = mContext;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // One extra for the "all" row at position 0, so an empty backing list still shows one row.
        return super.getCount()+1;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    // Position 0 is the "all" entry with no backing item
    @Override
    public AreaMode getItem(int position) {
        // Position 3 maps to backing item 2; callers must handle null for position 0.
        return position == 0?null:super.getItem(position-1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaMode cityUser = getItem(position);
        MyHoler mMyHoler;
        if(convertView == null){
            mMyHoler = new MyHoler();
            convertView = View.inflate(mContext, R.layout.item_reg_city, null);
            mMyHoler.mTextView = (TextView) convertView.findViewById(R.id.cityname);
            mMyHoler.mImageView = (ImageView) convertView.findViewById(R.id.iv);
            // Gravity is set once, at inflation; mode never changes after construction, so
            // recycled rows already carry it.
            if(mode ==1) {
                mMyHoler.mTextView.setGravity(Gravity.CENTER);
            }
            convertView.setTag(mMyHoler);
        }else{
            mMyHoler = (MyHoler) convertView.getTag();
        }
        if(cityUser != null) {
            // INVISIBLE keeps the image's space so the text stays aligned; any nonzero code shows
            // the image.
            if (cityUser.getCodeChoose() == 0) {
                mMyHoler.mImageView.setVisibility(View.INVISIBLE);
            } else {
                mMyHoler.mImageView.setVisibility(View.VISIBLE);
            }
            mMyHoler.mTextView.setText(cityUser.getDistrictName());
        }else{
            // The "all" row always hides the image, whatever the recycled row showed before.
            mMyHoler.mTextView.setText("全部");
            mMyHoler.mImageView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class MyHoler{
        TextView mTextView;
        ImageView mImageView;
    }

    public void setTextCenter(){

    }
}
