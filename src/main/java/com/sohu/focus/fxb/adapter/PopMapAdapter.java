/*
 * Shows plain strings in a dropdown with the same row layout as the sale-type dropdown. getItem
 * returns the string itself, so a click handler can read the chosen text directly.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

import java.util.List;

/**
 * Rows of the map dropdown: one text per row.
 */
public class PopMapAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; a null list gives an empty dropdown.
     */
    private List<String> mList;

    public PopMapAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no row is recycled; findViewById runs on each bind because no holder
        // is cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_pop_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.pop_list_item_text)).setText(mList.get(position));
        return convertView;
    }
}
