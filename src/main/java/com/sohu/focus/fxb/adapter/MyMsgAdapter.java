/*
 * Binds MessageModel records to list rows, reusing each inflated row through a ViewHolder stored
 * as its tag. The edit flag is read on every getView, so after setEdit the caller must refresh the
 * list, for example with notifyDataSetChanged, before visible rows show or hide their marks. Times
 * are formatted with the caller's SimpleDateFormat, so the caller chooses the pattern.
 */
package com.sohu.focus.fxb.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.MessageModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * My messages: title, text and time of each message. In edit mode each row shows a choice mark that
 * follows the message's choiced flag.
 */
public class MyMsgAdapter extends BaseAdapter {
    private Activity mContext;
    private List<MessageModel> mList;
    /**
     * Comes from the caller and is used on each bind.
     */
    private SimpleDateFormat mDateFormat;
    /**
     * False until setEdit(true); while it is false, every choice mark is hidden.
     */
    private boolean isEdit;

    public MyMsgAdapter(Activity context, List<MessageModel> list, SimpleDateFormat dateFormat) {
        mContext = context;
        mList = list;
        mDateFormat = dateFormat;
    }

    /**
     * Only stores the flag; rows already on screen change at their next getView.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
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
            convertView = mContext.getLayoutInflater().inflate(R.layout.widget_my_msg_item, parent, false);
            holder = new ViewHolder();
            holder.choice = (ImageView) convertView.findViewById(R.id.my_msg_item_choice);
            holder.title = (TextView) convertView.findViewById(R.id.my_msg_item_title);
            holder.content = (TextView) convertView.findViewById(R.id.my_msg_item_content);
            holder.time = (TextView) convertView.findViewById(R.id.my_msg_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageModel model = mList.get(position);
        holder.title.setText(model.getTitle());
        holder.content.setText(model.getContent());
        // getTime is passed to Date(long), which reads it as milliseconds since the epoch.
        holder.time.setText(mDateFormat.format(new Date(model.getTime())));
        // The mark image is set even while hidden, so it is already correct when edit mode turns
        // on.
        holder.choice.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Only choiced == 1 counts as picked; any other value shows the unchoiced drawable.
        holder.choice.setImageResource(model.getChoiced() == 1 ? R.drawable.choiced : R.drawable.unchoiced);
        return convertView;
    }

    private static class ViewHolder {
        ImageView choice;
        TextView title;
        TextView content;
        TextView time;
    }
}
