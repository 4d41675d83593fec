/*
 * Binds a list of chat messages to list rows, one row per message, for a two-party conversation.
 * Each row's layout is chosen by the message's kind (text or system notice, picture,
 * text-with-image) and by whether its sender id equals the local user's id. getView inflates or
 * reuses a row with a ViewHolder and loads the avatar. It then hands off to handleTextMessage or
 * handleImageMessage for content, send status and actions, and finally decides whether to show a
 * timestamp. Actions such as resending and saving a contact are passed back to the owning
 * MessageChatFragment.
 */
package com.sohu.focus.lib.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.volley.toolbox.ImageLoadFinishListener;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.lib.chat.ChatImageDetail;
import com.sohu.focus.lib.chat.ChatUtils;
import com.sohu.focus.lib.chat.MessageChatFragment;
import com.sohu.focus.lib.chat.R;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.utils.CommonUtils;
import com.sohu.focus.lib.chat.utils.DateUtils;
import com.sohu.focus.lib.chat.utils.ImageUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    /**
     * Values of ChatMessage.getType() that mark system notices; both public and handled like text,
     * except they render in a separate centred text view with no avatar.
     */
    public static final int TYPE_MESSAGE_SYSTEM = 5;
    public static final int TYPE_MESSAGE_SYSTEM2 = 6;
    private static final int TYPE_MESSAGE_TXT = 1;
    private static final int TYPE_MESSAGE_IMAGE = 2;
    private static final int TYPE_MESSAGE_TEXT_IMG = 3;
    /**
     * Row view types returned by getItemViewType; they must stay within 0..4 because
     * getViewTypeCount reports 5.
     */
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_RECV_IMAGE_TXT = 4;
    /**
     * Read once when the adapter is built, so a later change of user type is not seen by an
     * existing adapter; value 1 turns on the save-phone prompt.
     */
    private int userType = ChatAgent.getUserType();
    private LayoutInflater inflater;
    private long mMyUid;
    private Context context;
    private List<ChatMessage> mList;
    private String customerName;
    private MessageChatFragment messageChatFragment;
    /**
     * Avatar URL for the other party; while it is empty, getView skips the avatar block entirely.
     */
    private String headUrl;

    public String getHeadurl() {
        return headUrl;
    }

    /**
     * Does not refresh rows by itself; call refresh or notifyDataSetChanged afterwards so visible
     * rows pick up the new avatar.
     */
    public void setHeadurl(String url) {
        headUrl = url;
    }

    /**
     * The list is kept by reference, so the caller may add messages to it and then call refresh;
     * myUID is compared with each message's sender to tell sent from received.
     */
    public MessageAdapter(List<ChatMessage> list, long myUID, Context context, String customName, MessageChatFragment chat) {
        mList = list;
        this.context = context;

        inflater = LayoutInflater.from(context);
        mMyUid = myUID;
        customerName = customName;
        messageChatFragment = chat;
    }

    public List<ChatMessage> getmList() {
        return mList;
    }

    /**
     * Replaces the backing list without notifying the view; call refresh afterwards.
     */
    public void setmList(List<ChatMessage> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ChatMessage getItem(int position) {
        return mList.get(position);
    }

    /**
     * Uses the position as the id, so ids are not stable when messages are inserted before
     * existing ones.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps a message to one of five recyclable row kinds so a recycled row always carries the same
     * layout and holder fields. For example, a type 2 message from another uid gives 3, and from
     * mMyUid gives 2. Text-with-image is always 4 regardless of sender. Any other type falls back
     * to -1, which Android lists treat as a row not to recycle.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage chatMessage = getItem(position);
        int type = -1;
        if (chatMessage.getType() == TYPE_MESSAGE_TXT || chatMessage.getType() == TYPE_MESSAGE_SYSTEM || chatMessage.getType() == TYPE_MESSAGE_SYSTEM2) {

            if (chatMessage.getFrom() != mMyUid) {
                type = MESSAGE_TYPE_RECV_TXT;
            } else
                type = MESSAGE_TYPE_SENT_TXT;
        } else if (chatMessage.getType() == TYPE_MESSAGE_IMAGE) {
            if (chatMessage.getFrom() != mMyUid) {
                type = MESSAGE_TYPE_RECV_IMAGE;
            } else
                type = MESSAGE_TYPE_SENT_IMAGE;
        } else if (chatMessage.getType() == TYPE_MESSAGE_TEXT_IMG) {
            type = MESSAGE_TYPE_RECV_IMAGE_TXT;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Inflates with a null parent, so layout params from the row XML root are not applied; the
     * choice here must agree with getItemViewType, or recycled rows would carry the wrong layout.
     */
    private View createViewByMessage(ChatMessage message, int position) {

        switch (message.getType()) {

            case TYPE_MESSAGE_IMAGE:
                return message.getFrom() != mMyUid ? inflater.inflate(R.layout.row_received_picture, null) : inflater.inflate(
                        R.layout.row_sent_picture, null);

            case TYPE_MESSAGE_TEXT_IMG:
                return inflater.inflate(R.layout.row_received_message, null);
            case TYPE_MESSAGE_TXT:

            case TYPE_MESSAGE_SYSTEM:
            case TYPE_MESSAGE_SYSTEM2:
            default:
                return message.getFrom() != mMyUid ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(
                        R.layout.row_sent_message, null);

        }
    }


    /**
     * Builds or reuses the row, fills the holder, loads the avatar, delegates content to a
     * per-type handler, and sets the timestamp. The holder fields looked up depend on the message
     * type at inflation time; reuse relies on getItemViewType giving the same kind for the
     * recycled row.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatMessage message = getItem(position);

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = createViewByMessage(message, position);

            // Picture rows use iv_sendPicture and progressBar; text rows use pb_sending; the
            // text-with-image row only gets its avatar view, so handlers below must not be called
            // for it.
            if (message.getType() == TYPE_MESSAGE_IMAGE) {
                holder.iv = ((ImageView) convertView.findViewById(R.id.iv_sendPicture));

                holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
                holder.send_status = (ImageView) convertView.findViewById(R.id.msg_status);
                holder.send_status_txt = (TextView) convertView.findViewById(R.id.msg_status_txt);
            } else if (message.getType() == TYPE_MESSAGE_TXT || message.getType() == TYPE_MESSAGE_SYSTEM || message.getType() == TYPE_MESSAGE_SYSTEM2) {
                holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                holder.tv_chatcontent_system = (TextView) convertView.findViewById(R.id.tv_chatcontent_system);
                holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                holder.savePhone = (TextView) convertView.findViewById(R.id.savePhone);
                holder.send_status = (ImageView) convertView.findViewById(R.id.msg_status);
                holder.send_status_txt = (TextView) convertView.findViewById(R.id.msg_status_txt);
            } else if (message.getType() == TYPE_MESSAGE_TEXT_IMG) {
                holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only received messages load the remote avatar; sent rows just make their avatar view
        // visible with whatever the layout provides.
        if (!TextUtils.isEmpty(headUrl) && message.getType() != TYPE_MESSAGE_SYSTEM && message.getType() != TYPE_MESSAGE_SYSTEM2) {
            holder.head_iv.setVisibility(View.VISIBLE);
            if (message.getFrom() != mMyUid) {
                RequestLoader.getInstance(context).displayImage(headUrl, holder.head_iv, ImageView.ScaleType.CENTER_INSIDE, R.drawable.head_default, R.drawable.head_default, "", null);
            }
        }
        switch (message.getType()) {
            // 根据消息type显示item
            case TYPE_MESSAGE_TXT:
            case TYPE_MESSAGE_SYSTEM:
            case TYPE_MESSAGE_SYSTEM2:
                handleTextMessage(message, holder, position);
                break;
            case TYPE_MESSAGE_IMAGE:
                handleImageMessage(message, holder, position, convertView);
                break;
            case TYPE_MESSAGE_TEXT_IMG:
                break;
            default:
                break;
        }


        // Looked up on every bind rather than held in the holder; every layout inflated above is
        // expected to contain this id.
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);

        // The first row always shows its time. Later rows show it only when
        // DateUtils.isCloseEnough reports the gap to the previous message as too large, which
        // groups bursts of messages under one timestamp.
        if (position == 0) {
            timestamp.setText(DateUtils.getTimestampString(new Date(message.getCreateTime())));
            timestamp.setVisibility(View.VISIBLE);
        } else {
            if (DateUtils.isCloseEnough(message.getCreateTime(), getItem(position - 1).getCreateTime())) {
                timestamp.setVisibility(View.GONE);
            } else {
                timestamp.setText(DateUtils.getTimestampString(new Date(message.getCreateTime())));
                timestamp.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

    /**
     * Caches child views for one row; fields not found in a given layout, or not looked up for its
     * type, stay null.
     */
    public static class ViewHolder {
        LinearLayout container_status_btn;
        LinearLayout ll_container;
        ImageView iv;
        ImageView head_iv;
        TextView tv;
        ProgressBar pb;
        ImageView send_status;
        TextView tv_chatcontent_system;
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_file_download_state;
        TextView send_status_txt;
        ImageView playBtn;
        TextView timeLength;
        TextView size;
        TextView savePhone;
    }


    /**
     * Two ways to show a picture: a sent message with no progress bar decodes the local file on
     * the calling thread, scaled to 160 by 160. Any other call shows the launcher icon as a
     * placeholder, shows the bar, and loads imageURL through RequestLoader. When loading finishes
     * it hides the bar and sets the view's tag to the full image URL, which the click handler then
     * opens.
     */
    private void showImageView(final String imageURL, final ImageView iv, final ProgressBar pb, ChatMessage message) {
        if (message.getFrom() == mMyUid && pb == null) {
            iv.setImageBitmap(ImageUtils.decodeScaleImage(imageURL, 160, 160));
        } else if (iv != null) {
            iv.setImageResource(R.drawable.ic_launcher);
            pb.setVisibility(View.VISIBLE);
            RequestLoader.getInstance(context).displayImage(imageURL, iv, ImageView.ScaleType.CENTER_CROP, R.drawable.ic_launcher, R.drawable.ic_launcher, "reciverImg", new ImageLoadFinishListener() {
                @Override
                public void onLoadFinish() {
                    pb.setVisibility(View.GONE);
                    iv.setTag(message.getContent().getImageUrl());
                }
            });
        }
    }


    /**
     * Fills a text or system row. System notices hide the avatar and bubble and use the centred
     * view; plain text does the reverse. Both visibilities are set explicitly because the holder
     * may come from a recycled row. It then decides on the save-phone prompt and the send-status
     * controls.
     */
    private void handleTextMessage(final ChatMessage message, ViewHolder holder, final int position) {


        ChatMessage.MessageContent txtBody = message.getContent();
        if (message.getType() == TYPE_MESSAGE_SYSTEM || message.getType() == TYPE_MESSAGE_SYSTEM2) {
            holder.head_iv.setVisibility(View.GONE);
            holder.tv.setVisibility(View.GONE);
            holder.tv_chatcontent_system.setVisibility(View.VISIBLE);
            holder.tv_chatcontent_system.setText(txtBody.getContent());
        } else if (message.getType() == TYPE_MESSAGE_TXT) {
            holder.head_iv.setVisibility(View.VISIBLE);
            holder.tv_chatcontent_system.setVisibility(View.GONE);
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText(txtBody.getContent());
        }

        // For user type 1, a received text containing a phone number from a sender not yet in the
        // phone book gets a tappable prompt that asks the fragment to save the contact. In every
        // other case the prompt is hidden so recycled rows do not keep it.
        if (userType == 1) {
            final long uuid = message.getFrom();
            final String phone = CommonUtils.getPhoneFrom(txtBody.getContent());
            if (ChatUtils.notEmpty(phone) && !messageChatFragment.hasInPhoneBook(uuid) && mMyUid != uuid) {
                holder.savePhone.setTag(phone);
                String txt = "您可以将此用户的联系方式一键保存到客户通讯录，方便日后联系，点击保存";
                SpannableStringBuilder style = new SpannableStringBuilder(txt);
                ForegroundColorSpan developSpan = new ForegroundColorSpan(Color.BLUE);
                // Colours only the last four characters, the tap prompt at the end of the
                // sentence, blue.
                style.setSpan(developSpan, (txt.length() - 4), txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.savePhone.setText(style);
                holder.savePhone.setVisibility(View.VISIBLE);
                holder.savePhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageChatFragment.saveCustomByPhone(uuid, phone, customerName);
                    }
                });
            } else {
                holder.savePhone.setVisibility(View.GONE);
            }
        } else {
            holder.savePhone.setVisibility(View.GONE);
        }

        // Returning true consumes the long press, so no further long-click handling runs for the
        // bubble.
        holder.tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View paramView) {
                return true;
            }
        });


        // Captured as final so the resend listeners send back this message's id even after the row
        // is recycled for another message.
        final long mId = message.getId();
        // Only the local user's own messages show status: 0 shows the spinner, 1 hides everything,
        // 2 shows the failure icon and text, both of which resend. Other values leave the views as
        // they were.
        if (message.getFrom() == mMyUid) {
            if (message.getStatus() == 0) {
                holder.pb.setVisibility(View.VISIBLE);
                holder.send_status.setVisibility(View.GONE);
                holder.send_status_txt.setVisibility(View.GONE);
            } else if (message.getStatus() == 1) {
                holder.pb.setVisibility(View.GONE);
                holder.send_status.setVisibility(View.GONE);
                holder.send_status_txt.setVisibility(View.GONE);
            } else if (message.getStatus() == 2) {
                holder.pb.setVisibility(View.GONE);
                holder.send_status.setVisibility(View.VISIBLE);
                holder.send_status.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        messageChatFragment.resendMessage(mId);
                    }
                });

                holder.send_status_txt.setVisibility(View.VISIBLE);
                String txt = "发送失败，网络无信号，重新发送";
                SpannableStringBuilder style = new SpannableStringBuilder(txt);
                ForegroundColorSpan developSpan = new ForegroundColorSpan(Color.BLUE);
                // The text is 15 characters long, so the span runs from 11 to 15 and covers the
                // final four, the resend prompt, in blue.
                style.setSpan(developSpan, (txt.length() - 4), txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.send_status_txt.setText(style);
                holder.send_status_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageChatFragment.resendMessage(mId);
                    }
                });
            }
        }

    }


    /**
     * Fills a picture row: long press is consumed, a tap opens ChatImageDetail with the URL held
     * in the view's tag, send status mirrors the text handler, and then the image source is
     * chosen.
     */
    private void handleImageMessage(final ChatMessage message, ViewHolder holder, int position, View convertView) {

        holder.iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View paramView) {
                return true;
            }
        });

        String imageurl = message.getContent().getImageUrl();
        // Set before loading starts so a tap works straight away; showImageView may later replace
        // it with the full image URL once a remote load completes.
        holder.iv.setTag(imageurl);
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen only when the tag text is non-empty, passing it as the
                // "url" extra.
                if (!ChatUtils.isEmpty(v.getTag().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("url", v.getTag().toString());
                    intent.setClass(context, ChatImageDetail.class);
                    context.startActivity(intent);
                }
            }
        });

        final long mId = message.getId();
        if (message.getFrom() == mMyUid) {
            if (message.getStatus() == 0) {
                holder.pb.setVisibility(View.VISIBLE);
                holder.send_status.setVisibility(View.GONE);
                holder.send_status_txt.setVisibility(View.GONE);
            } else if (message.getStatus() == 1) {
                holder.pb.setVisibility(View.GONE);
                holder.send_status.setVisibility(View.GONE);
                holder.send_status_txt.setVisibility(View.GONE);
            } else if (message.getStatus() == 2) {
                holder.pb.setVisibility(View.GONE);
                holder.send_status.setVisibility(View.VISIBLE);
                holder.send_status.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        messageChatFragment.resendMessage(mId);
                    }
                });
                holder.send_status_txt.setVisibility(View.VISIBLE);
                String txt = "发送失败，网络无信号，重新发送";
                SpannableStringBuilder style = new SpannableStringBuilder(txt);
                ForegroundColorSpan developSpan = new ForegroundColorSpan(Color.BLUE);
                style.setSpan(developSpan, (txt.length() - 4), txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.send_status_txt.setText(style);
                holder.send_status_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageChatFragment.resendMessage(mId);
                    }
                });
            }
        }

        // A sent picture whose local file still exists is decoded from disk; otherwise, and for
        // all received pictures, the thumbnail URL is loaded remotely with the progress bar.
        // Passing null for the bar is what selects the local decode in showImageView.
        if (message.getFrom() == mMyUid) {
            holder.iv.setImageResource(R.drawable.ic_launcher);
            String localImage = message.getContent().getImageLocal();
            File localfile = new File(localImage);
            if (localfile != null && localfile.exists()) {
                showImageView(localImage, holder.iv, null, message);
            } else {
                showImageView(message.getContent().getThumbnail(), holder.iv, holder.pb, message);
            }

        } else {
            showImageView(message.getContent().getThumbnail(), holder.iv, holder.pb, message);
        }
    }
}
