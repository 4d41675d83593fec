/*
 * Wraps the library chat screen with a header showing the current group's name and, on the left,
 * the total unread count. A local broadcast receiver is registered in onCreate and unregistered in
 * onDestroy, and it listens for incoming messages. A message from this session whose type is not 4
 * can switch the displayed group name, and any other message recounts unread messages. The right
 * header button requests an appointment for the chat fragment's group.
 */
package com.sohu.focus.fxb.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.lib.chat.MessageChatActivity;
import com.sohu.focus.lib.chat.MessageManager;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.utils.CommonUtils;

import java.util.List;

public class ChatActivity extends MessageChatActivity {
     private TextView mTextView;
     private TextView mTitleLeft ;
     private int mNum = 0 ;
     private LocalBroadcastManager mLocalBroadcastManager ;
    private long mSessionId ;
	private long groupId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras; the session id defaults to 0 when absent.
		mSessionId = getIntent().getExtras().getLong("sessionId",0L);
        // This field is the group-name view; the local mTextView in initTitleView shadows it and
        // points at the centre title instead.
        mTextView = (TextView) findViewById(R.id.tv_msg_groupName);
        mTitleLeft = (TextView)findViewById(R.id.left_view);
        mTitleLeft.setTextColor(Color.WHITE);
        rigistReciver();
        updateGroupName(getMessageChatFragment().getGroupId());
		setLeftTitleNum();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Any exception from unregistering is swallowed so teardown continues.
        try {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
            mReceiver = null ;
        }catch (Exception e){

        }
	}

	private void rigistReciver(){
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.sohu.focus.lib.chat.messagerev");
        mFilter.setPriority(5);
        if (null == mLocalBroadcastManager) {
            // The manager is obtained once from the application instance and reused for
            // unregistering in onDestroy.
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance());
        }
        mLocalBroadcastManager.registerReceiver(mReceiver, mFilter);
    }

	@Override
	protected void initTitleView() {
        // 初始化左边：消息总和
        TextView mLeftTitleView = (TextView) findViewById(R.id.left_view);
        mLeftTitleView.setText("  ");
        mLeftTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 初始化中间view
        TextView mTextView = (TextView) findViewById(R.id.center_view);
        mTextView.setText(CommonUtils.getIMNiceName(getMessageChatFragment().getOtherUid()));
        // 右边文本
        TextView rightTextView = (TextView) findViewById(R.id.right_view);
        rightTextView.setText("立即预约");
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppointmentFilter.getInstance(ChatActivity.this).appoinmentByGroup(getMessageChatFragment().getGroupId(),"","","1");
            }
        });
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setTextColor(Color.WHITE);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        getMessageChatFragment().onActivityResult(requestCode,resultCode,data);
	}

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.sohu.focus.lib.chat.messagerev")) {
                ChatMessage msg = intent.getParcelableExtra("message_string");
                // Type 4 messages and messages from other sessions fall to the else branch, so
                // only they refresh the unread count.
                if(msg.getType() != 4 && msg.getSessionId() == mSessionId){
                	long gid = msg.getGroupId() ;
                	updateGroupName(gid);
                }else{
                    setLeftTitleNum();
                }
            }
        }
    };

    private void updateGroupName(long _groupId){
    	// groupId starts at 0, so the first call sets the name for any nonzero id; a repeated id
    	// skips the lookup.
    	if(groupId != _groupId){
			String name = MyApplication.getInstance().getGroupNameForGroupId(_groupId);
			mTextView.setText(name);
			groupId = _groupId;
		}
	}

	private void setLeftTitleNum(){
        mNum = 0 ;
        List<ChatMessage> snapShotMessages = MessageManager.getInstance(this).getMessageListSnapshot();
        // Unread counts are summed over every session in the snapshot, e.g. 2 and 3 show 消息(5);
        // zero or less clears the label.
        for (ChatMessage cm:snapShotMessages) {
            mNum += MessageManager.getInstance(this).getUnReaderCount(cm.getSessionId());
        }

        if(mNum <= 0){
            mTitleLeft.setText("");
        }else{
            mTitleLeft.setText("消息("+mNum+")");
        }
    }
}
