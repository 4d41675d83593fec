/*
 * Binds house news items to a list: each row shows the house name, a title, a formatted time and a
 * body that can be expanded or collapsed. Each DynamicMode carries its own expanded flag. Tapping
 * the more area flips that flag and redraws the whole list through the stored self reference, so
 * the state survives view recycling. Tapping the house area opens GroupDetailActivity for that
 * item's house id, and the time pattern comes from the caller's SimpleDateFormat.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.DynamicMode;
import com.sohu.focus.fxb.ui.build.GroupDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DynamicAdapter extends BaseAdapter {
    private ArrayList<DynamicMode> list;
    private Context context;
    private SimpleDateFormat format;
    /**
     * Reference to this adapter, so the anonymous click listeners can ask it to redraw.
     */
    private DynamicAdapter adapter;

    public DynamicAdapter(Context context, ArrayList<DynamicMode> list, SimpleDateFormat format) {
        super();
        this.list = list;
        this.context = context;
        this.format = format;

        adapter = this;
    }

    @Override
    public int getCount() {
        return list.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_item, null);
            holder.dynamic_title = (TextView) convertView.findViewById(R.id.dynamic_title);
            holder.dynamic_name = (TextView) convertView.findViewById(R.id.dynamic_name);
            holder.dynamic_time = (TextView) convertView.findViewById(R.id.dynamic_time);
            holder.dynamic_introduce = (TextView) convertView.findViewById(R.id.dynamic_introduce);
            holder.dynamic_more = (RelativeLayout) convertView.findViewById(R.id.dynamic_more);
            holder.dynamic_more_icon = (ImageView) convertView.findViewById(R.id.dynamic_more_icon);
            holder.dynamic_house_layout = (LinearLayout) convertView.findViewById(R.id.dynamic_house_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DynamicMode mode = list.get(position);
        String houseName = "";
        // A null or empty house name leaves the title blank.
        if (TextUtils.isEmpty(mode.getHouseName())) {
            houseName = "";
        } else {
            houseName = mode.getHouseName();
        }

        holder.dynamic_title.setText(houseName);
        // Appending an empty string turns a null title into the text "null" rather than passing
        // null to setText; the same holds for the content below.
        holder.dynamic_name.setText(mode.getTitle() + "");
        // The time is rendered with the pattern the caller chose.
        holder.dynamic_time.setText(format.format(mode.getTime()));


        // Expanded rows allow two or more lines and show the close icon; collapsed rows are held
        // to exactly two lines and show the more icon.
        if (mode.isMore()) {
            holder.dynamic_introduce.setSingleLine(false);
            holder.dynamic_introduce.setMinLines(2);
            holder.dynamic_more_icon.setImageResource(R.drawable.group_close);
        } else {
            holder.dynamic_introduce.setSingleLine(false);
            holder.dynamic_introduce.setMinLines(2);
            holder.dynamic_introduce.setMaxLines(2);
            holder.dynamic_more_icon.setImageResource(R.drawable.more_icon);
        }
        holder.dynamic_introduce.setText(mode.getContent() + "");
        holder.dynamic_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flipping the flag on the item rather than the view keeps the state when rows are
                // recycled; the redraw then rebinds every row.
                mode.setMore(!mode.isMore());
                adapter.notifyDataSetChanged();
            }
        });

        holder.dynamic_house_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The house id travels as group_groupId inside a Bundle put under the intentData
                // extra.
                Bundle bundle = new Bundle();
                bundle.putLong("group_groupId", mode.getHouseId());
                Intent intent = new Intent(context, GroupDetailActivity.class);
                intent.putExtra("intentData", bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView dynamic_name;
        TextView dynamic_time;
        TextView dynamic_title;
        TextView dynamic_introduce;
        RelativeLayout dynamic_more;
        ImageView dynamic_more_icon;
        LinearLayout dynamic_house_layout;
    }
}
