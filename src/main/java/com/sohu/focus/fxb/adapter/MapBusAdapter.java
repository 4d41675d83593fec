/*
 * Lists the steps of a bus route from a caller-supplied list of BusStep. Each row shows the step's
 * bus line name, or a fixed label when the step has no bus line. A null list reports zero rows,
 * item ids are plain positions, and rows are reused through a holder kept in the view tag.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusStep;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.R;

import java.util.List;

public class MapBusAdapter extends BaseAdapter {

    private Context mContext;
    private List<BusStep> list;

    public MapBusAdapter(Context context,List<BusStep> list){
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The list is indexed directly, so only positions below getCount() are valid.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHoler mMyHoler;
        if (convertView == null) {
            mMyHoler = new MyHoler();
            convertView = View.inflate(mContext, R.layout.item_map_list, null);
            mMyHoler.mTextView = (TextView) convertView.findViewById(R.id.map_desc);
            convertView.setTag(mMyHoler);
        } else {
            mMyHoler = (MyHoler) convertView.getTag();
        }
        // Logs every bound position at info level under the tag "tester".
        LogUtils.i("tester",""+position);
        BusStep walkStep = (BusStep) getItem(position);

        // A step with no bus line shows the fixed label instead of a line name.
        if (walkStep.getBusLine() != null) {
            mMyHoler.mTextView.setText(walkStep.getBusLine().getBusLineName());
        }else{
            mMyHoler.mTextView.setText("终点站");
        }
        return convertView;
    }
    /**
     * Static, so the holder keeps no reference to the adapter, unlike the inner holders of the
     * other adapters.
     */
    private static class MyHoler {
        TextView mTextView;
    }
}
