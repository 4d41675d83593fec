/*
 * Feeds a list of AMap walking route steps into a list view, one row per step, each row showing
 * the step's instruction with an arrow drawable on its left. The layout, holder and binding rules
 * match the driving-step adapter; only the step type differs. Rows are recycled through the holder
 * in the view tag, and a null list shows as zero rows.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.WalkStep;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.List;

public class MapWalkAdapter extends BaseAdapter {
    private Context mContext;
    private List<WalkStep> list;

    public MapWalkAdapter(Context mContext, List<WalkStep> list) {
        super();
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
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
        // The holder is created and stored in the tag only when a row is first inflated; recycled
        // rows read it back from the tag.
        if(convertView == null){
            mMyHoler = new MyHoler();
            convertView = View.inflate(mContext, R.layout.item_map_list, null);
            mMyHoler.mTextView = (TextView) convertView.findViewById(R.id.map_desc);
            convertView.setTag(mMyHoler);
        }else{
            mMyHoler = (MyHoler) convertView.getTag();
        }
        LogUtils.i("devtag", position + "");
            final WalkStep walkStep = (WalkStep) getItem(position);
            // Icon and text are set in both branches, so a reused row shows nothing left over from
            // an earlier step when the instruction is empty.
            if (!CommonUtil.isEmpty(walkStep.getInstruction())) {
                // Arrow icon chosen by the turn direction in the instruction
                Drawable drawable;
                // 左 (left) is checked before 右 (right); text containing neither falls through to
                // the left arrow as well.
                if(walkStep.getInstruction().contains("左")){
                    drawable = mContext.getResources().getDrawable(R.drawable.map_arrow_left);
                }else if(walkStep.getInstruction().contains("右")){
                    drawable = mContext.getResources().getDrawable(R.drawable.map_arrow_right);
                }else {
                    drawable = mContext.getResources().getDrawable(R.drawable.map_arrow_left);
                }
                // Bounds are required before setCompoundDrawables will draw the drawable; here
                // they are its minimum width and height.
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
