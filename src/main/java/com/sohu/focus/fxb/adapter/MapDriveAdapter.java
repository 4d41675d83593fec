/*
 * Feeds a list of AMap driving route steps into a list view, one row per step, each row showing
 * the step's instruction text with an arrow drawable to its left. Rows are recycled through a
 * holder kept in the view tag, so getView rebinds both the icon and the text on every call. A null
 * list shows as zero rows.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.DriveStep;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.List;

public class MapDriveAdapter extends BaseAdapter {
    private Context mContext;
    private List<DriveStep> list;

    public MapDriveAdapter(Context mContext, List<DriveStep> list) {
        super();
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never calls getItem on it.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHoler mMyHoler;
        // Only a fresh row inflates the layout and looks up the text view; a recycled convertView
        // already carries its holder in the tag set here.
        if(convertView == null){
            mMyHoler = new MyHoler();
            convertView = View.inflate(mContext, R.layout.item_map_list, null);
            mMyHoler.mTextView = (TextView) convertView.findViewById(R.id.map_desc);
            convertView.setTag(mMyHoler);
        }else{
            mMyHoler = (MyHoler) convertView.getTag();
        }
        LogUtils.i("devtag", position + "");
            final DriveStep walkStep = (DriveStep) getItem(position);
            // Both branches set the icon and the text, so a recycled row never keeps the arrow or
            // instruction of the step it showed before.
            if (!CommonUtil.isEmpty(walkStep.getInstruction())) {
                // Arrow icon chosen by the turn direction in the instruction
                Drawable drawable;
                // An instruction containing 左 (left) gets the left arrow and one containing 右
                // (right) gets the right arrow; left is tested first, so text with both shows
                // left, and any other text also gets the left arrow.
                if(walkStep.getInstruction().contains("左")){
                    drawable = mContext.getResources().getDrawable(R.drawable.map_arrow_left);
                }else if(walkStep.getInstruction().contains("右")){
                    drawable = mContext.getResources().getDrawable(R.drawable.map_arrow_right);
                }else {
                    drawable = mContext.getResources().getDrawable(R.drawable.map_arrow_left);
                }
                // setCompoundDrawables draws nothing unless the drawable already has bounds, so
                // they are set to its minimum size here.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // Set the bounds of your image

                mMyHoler.mTextView.setCompoundDrawables(drawable, null, null, null);
                mMyHoler.mTextView.setText(walkStep.getInstruction());
            } else {
                mMyHoler.mTextView.setCompoundDrawables(null, null, null, null);
                mMyHoler.mTextView.setText("");
            }


        return convertView;
    }

    private static class MyHoler {
        TextView mTextView;
    }
}
