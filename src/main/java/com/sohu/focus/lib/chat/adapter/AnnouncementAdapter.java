/*
 * Binds a list of chat messages to two row layouts for the announcement screen. getItemViewType
 * sorts each message by its type, and getViewTypeCount tells the list there are two kinds. getView
 * inflates only when no recycled row is given, relying on the list to reuse a row only for the
 * same kind, so a recycled row always has the views it looks up. The adapter keeps the list it was
 * given, so callers change that list and then call refresh().
 */
package com.sohu.focus.lib.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.lib.chat.R;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Rows of the announcement screen. A text-and-picture announcement (type 3) shows its text as the
 * title above the picture (announcement_have_pic); any other shows its text alone
 * (announcement_no_pic). Every row shows its time.
 */
public class AnnouncementAdapter extends BaseAdapter {

    private static final int TYPE_MESSAGE_TEXT_IMG = 3;

    private static final int VIEW_TEXT = 0;

    private static final int VIEW_PICTURE = 1;

    private final List<ChatMessage> mList;

    private final Context mContext;

    public AnnouncementAdapter(List<ChatMessage> list, Context context) {
        mList = list;
        mContext = context;
    }

    /** Shows the list again after it changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A message of type 3 gets the picture layout; every other type, including plain image
        // messages, gets the text layout.
        return getItem(position).getType() == TYPE_MESSAGE_TEXT_IMG ? VIEW_PICTURE : VIEW_TEXT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage message = getItem(position);
        boolean picture = getItemViewType(position) == VIEW_PICTURE;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    picture ? R.layout.announcement_have_pic : R.layout.announcement_no_pic, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.timestamp))
                .setText(DateUtils.getTimestampString(new Date(message.getCreateTime())));
        // A message without content shows an empty text and, in the picture layout, no image.
        ChatMessage.MessageContent content = message.getContent();
        String text = content == null ? "" : content.getContent();
        if (picture) {
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(text);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_content);
            String imageUrl = content == null ? null : content.getImageUrl();
            if (TextUtils.isEmpty(imageUrl)) {
                // Clears a picture that a recycled row may still show from an earlier
                // announcement.
                imageView.setImageDrawable(null);
            } else {
                RequestLoader.getInstance(mContext).displayImage(imageUrl, imageView, ImageView.ScaleType.CENTER_CROP,
                        R.drawable.ic_launcher, R.drawable.ic_launcher, "announcement", null);
            }
        } else {
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(text);
        }
        return convertView;
    }
}
