package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

import java.util.ArrayList;

/**
 * Give-up reasons, one per row, with a mark on the reason picked. The row views carry their
 * ViewHolder as tag, which the screen passes to selectReasonShow.
 */
public class GiveUpItemAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mList;
    /** Holders of the rows made so far, to clear every mark. */
    private ArrayList<ViewHolder> mHolders = new ArrayList<ViewHolder>();
    private int mSelectedPosition = -1;

    public GiveUpItemAdapter(Context context, ArrayList<String> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_give_up_item, parent, false);
            holder = new ViewHolder();
            holder.reason = (TextView) convertView.findViewById(R.id.give_up_item_reason);
            holder.mark = (ImageView) convertView.findViewById(R.id.give_up_item_mark);
            convertView.setTag(holder);
            mHolders.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        holder.reason.setText(mList.get(position));
        showMark(holder, position == mSelectedPosition);
        return convertView;
    }

    private void showMark(ViewHolder holder, boolean selected) {
        holder.mark.setImageResource(selected ? R.drawable.choiced : R.drawable.unchoiced);
    }

    /**
     * Removes the mark from every row.
     */
    public void clearReasonShow() {
        mSelectedPosition = -1;
        for (ViewHolder holder : mHolders) {
            showMark(holder, false);
        }
    }

    /**
     * Marks the row of this holder as the picked reason.
     */
    public void selectReasonShow(ViewHolder holder) {
        mSelectedPosition = holder.position;
        showMark(holder, true);
    }

    public static class ViewHolder {
        TextView reason;
        ImageView mark;
        int position;
    }
}
