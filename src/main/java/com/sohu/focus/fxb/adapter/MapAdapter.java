/*
 * Lists the steps of a walking route, one row per WalkStep, each showing that step's instruction
 * text. Rows are reused through a holder kept in the view tag.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.route.WalkStep;
import com.haarman.listviewanimations.ArrayAdapter;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.utils.CommonUtil;

public class MapAdapter extends ArrayAdapter<WalkStep> {
    private Context mContext;

    public MapAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WalkStep walkStep = getItem(position);
        MyHoler mMyHoler;
        if (convertView == null) {
            mMyHoler = new MyHoler();
            convertView = View.inflate(mContext, R.layout.item_map_list, null);
            mMyHoler.mTextView = (TextView) convertView.findViewById(R.id.map_desc);
            convertView.setTag(mMyHoler);
        } else {
            mMyHoler = (MyHoler) convertView.getTag();
        }
        // When CommonUtil.isEmpty reports the instruction as empty, the text is cleared rather
        // than left alone, because a recycled row would otherwise keep the previous step's
        // instruction.
        if(!CommonUtil.isEmpty(walkStep.getInstruction())){
            mMyHoler.mTextView.setText(walkStep.getInstruction());
        } else {
            mMyHoler.mTextView.setText("");
        }
        return convertView;
    }

    private class MyHoler {
        TextView mTextView;
    }
}
