package com.sohu.focus.lib.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.lib.chat.BaseMessageList;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.lib.chat.MessageManager;
import com.sohu.focus.lib.chat.R;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.model.SessionList;
import com.sohu.focus.lib.chat.utils.CommonUtils;
import com.sohu.focus.lib.chat.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 消息记录Adapter
 */
public class MessageListAdapter extends BaseAdapter {

    private static final int TYPE_MESSAGE_TXT = 1;
    private static final int TYPE_MESSAGE_IMAGE = 2;
    private static final int TYPE_MESSAGE_TEXT_IMG = 3;
    private ArrayList<SessionList.Session> mArrayList;
    private Context mContext;

    public MessageListAdapter(Context context, ArrayList<SessionList.Session> list, BaseMessageList baseMessageList) {
        mArrayList = list;
        mContext = context;
        this.mBaseMessageList = baseMessageList;
    }

    private BaseMessageList mBaseMessageList;

    public void setData(ArrayList<SessionList.Session> list) {
        mArrayList = list;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public SessionList.Session getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Remove 会话
     *
     * @param position
     */
    public void removeSession(int position) {
        if (mArrayList != null && position >= 0 && position < mArrayList.size()) {
            SessionList.Session session = mArrayList.remove(position);
            if (session != null && session.getMessages() != null && session.getMessages().size() > 0) {
                MessageManager.getInstance(mContext).deleteSession(session.getMessages().get(0).getSessionId());
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(mContext, R.layout.message_list_item, null);
            hold.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name_chat);
            hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time_chat);
            hold.tv_message = (TextView) convertView.findViewById(R.id.tv_user_message_chat);
            hold.tv_dot = (ImageView) convertView.findViewById(R.id.tv_dot);
            hold.tv_user_name_chat_aa = (ImageView) convertView.findViewById(R.id.tv_user_name_chat_aa);
            hold.tv_user_name_chat_qiangda = (ImageView)convertView.findViewById(R.id.tv_user_name_chat_qiangda);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        // Every session must hold at least one message; get(0) supplies the preview, time and
        // name.
        SessionList.Session session = mArrayList.get(position);
        ChatMessage msg = session.getMessages().get(0);
        if (msg.getIsRace()) {
            hold.tv_user_name_chat_qiangda.setVisibility(View.VISIBLE);
        } else {
            hold.tv_user_name_chat_qiangda.setVisibility(View.GONE);
        }
        if (msg.getType() == TYPE_MESSAGE_TXT
                || msg.getType() == MessageAdapter.TYPE_MESSAGE_SYSTEM
                || msg.getType() == MessageAdapter.TYPE_MESSAGE_SYSTEM2) {
            String content = msg.getContent().getContent();
            hold.tv_message.setText(content);
        } else if (msg.getType() == TYPE_MESSAGE_IMAGE) {
            // Described as sent when it is from the current uid or getSendor() is not 2; otherwise
            // as received.
            if (msg.getFrom() == ChatAgent.getUid() || msg.getSendor() != 2) {
                hold.tv_message.setText("发送了一张图片");
            } else {
                hold.tv_message.setText("收到一张图片");
            }
        } else if (msg.getType() == TYPE_MESSAGE_TEXT_IMG || msg.getFrom() == -1L) {
            hold.tv_message.setText("收到一条公告");
        }
        hold.tv_time.setText(DateUtils.getTimestampStringListView(new Date(msg.getCreateTime())));

        if (mArrayList.get(position).getCount() == 0) {
            hold.tv_dot.setVisibility(View.GONE);
            // Only position 0 drives the tab flag, so it follows the first session's unread count
            // alone.
            if (position == 0) {
                mBaseMessageList.hideMessageTabFlags();
            }
        } else {
            hold.tv_dot.setVisibility(View.VISIBLE);
            if (position == 0) {
                mBaseMessageList.showMessageTabFlags();
            }
        }
        long uuid;
        // The name shown is of getFrom() when getSendor() is 2, otherwise of getTo().
        if (msg.getSendor() == 2) {
            uuid = msg.getFrom();
        } else {
            uuid = msg.getTo();
        }
        if (msg.getType() == TYPE_MESSAGE_TEXT_IMG || msg.getFrom() == -1L) {
            //如果是系统通知, 标题为置业助手公告, 头像加V
            hold.tv_user_name.setText("置业助手公告");
            hold.tv_user_name_chat_aa.setVisibility(View.VISIBLE);
        } else {
            String niceName = CommonUtils.getIMNiceName(uuid);
            hold.tv_user_name.setText(niceName);
            hold.tv_user_name_chat_aa.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static final class ViewHold {
        TextView tv_user_name;
        TextView tv_time;
        TextView tv_message;
        ImageView tv_dot;
        ImageView tv_user_name_chat_qiangda;
        ImageView tv_user_name_chat_aa;
    }
}
