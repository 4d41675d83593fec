/*
 * Lists achievement totals per building: each row shows a building name and four counts taken from
 * an AchiMode. The adapter keeps the caller's list reference, so the row count follows that list,
 * and changes made to it show once the list is redrawn. Row views are reused through a holder
 * stored in each view's tag.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.AchiMode;

import java.util.ArrayList;
import java.util.List;

public class Achi_listviewAdapter extends BaseAdapter {

    private Context context;
    private List<AchiMode> list;

    public Achi_listviewAdapter(Context context, ArrayList<AchiMode> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than an exception.
        return (list != null) ? list.size() : 0;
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
        ViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.achilistviewitem, null);
            holder.name = (TextView) convertView.findViewById(R.id.achi_bulidname);
            holder.dealed_no = (TextView) convertView.findViewById(R.id.achi_dealed_no);
            holder.ordered_no = (TextView) convertView.findViewById(R.id.achi_ordered_no);
            holder.payed_no = (TextView) convertView.findViewById(R.id.achi_payed_no);
            holder.taked_no = (TextView) convertView.findViewById(R.id.achi_taked_no);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AchiMode mode = (AchiMode) getItem(position);
        holder.name.setText(mode.getBuildName());
        // Each count is shown after a colon, e.g. a Cjcount of 12 shows as ":12"; Cj fills the
        // dealed view, Dk the taked view, Gk the payed view and Yy the ordered view.
        holder.dealed_no.setText(":" + mode.getCjcount());
        holder.taked_no.setText(":" + mode.getDkcount());
        holder.payed_no.setText(":" + mode.getGkcount());
        holder.ordered_no.setText(":" + mode.getYycount());


        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView ordered_no;
        TextView taked_no;
        TextView payed_no;
        TextView dealed_no;

    }

}
