/*
 * A test screen for the chat library that shows the connection state and a running log of sent and
 * received messages. onCreate registers one local broadcast receiver for the message-received and
 * connection-status actions, and onDestroy unregisters it and stops ChatAgent. The send button
 * builds a fixed text ChatMessage, passes it to ChatAgent.sendMessage and adds a line to the log.
 * The receiver turns status codes into status text and adds each received message's content to the
 * log. In both cases the newest entry goes on top.
 */
package com.sohu.focus.lib.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.lib.chat.model.ChatMessage;

public class ChatListActivity extends Activity {

	/**
	 * Never reassigned in this class, so the send button always takes the non-advisor branch and
	 * sends from 100 to 200.
	 */
	private int userType = Constants.USER_TYPE_HOUSE;
	private TextView statusTV;
	private TextView messageListTV;
	private LocalBroadcastManager mLocalBroadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_list);

		// The receiver is registered before the two TextViews are looked up at the end of
		// onCreate. Local broadcasts are delivered later on the main thread, so the views are set
		// by the time onReceive runs.
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Constants.ACTION_CHAT_MESSAGE_RECEIVE);
		mFilter.addAction(Constants.ACTION_CONNECTION_BROADCAST);
		mLocalBroadcastManager.registerReceiver(mNetworkReceiver, mFilter);

		findViewById(R.id.startbtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		findViewById(R.id.stopbtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChatAgent.stop(getApplicationContext());
			}
		});

		findViewById(R.id.sendPing).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sender, receiver and session ids are fixed values, and only the side depends on
				// userType: an advisor sends 200 to 100, anyone else sends 100 to 200.
				ChatMessage cm = new ChatMessage();
				if (userType == Constants.USER_TYPE_ADVISOR) {
					// send text
					cm.setFrom(200L);
					cm.setTo(100L);
					cm.setType(Constants.MESSAGE_TYPE_TXT);
					cm.setSessionId(33L);
					cm.setContent(new ChatMessage.MessageContent("我是置业顾问"));


				} else {
					cm.setFrom(100L);
					cm.setTo(200L);
					cm.setType(Constants.MESSAGE_TYPE_TXT);
					cm.setSessionId(33L);
					cm.setContent(new ChatMessage.MessageContent("我是普通用户"));
				}

				ChatAgent.sendMessage(cm);
				
				String text = messageListTV.getText().toString();
				// Prepends instead of appending, so the latest entry stays at the top. Each send
				// adds only the label "Send:", not the message content.
				messageListTV.setText("Send:" + "\n\r\n\r" + text);
			}
		});

		statusTV = (TextView) findViewById(R.id.status);
		messageListTV = (TextView) findViewById(R.id.messagelist);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy keeps the receiver from writing to views of a
		// destroyed activity. Stopping ChatAgent here does the same as the stop button.
		mLocalBroadcastManager.unregisterReceiver(mNetworkReceiver);
		ChatAgent.stop(getApplicationContext());
		super.onDestroy();
	}
	
	private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constants.ACTION_CONNECTION_BROADCAST)) {
				String msg = intent.getStringExtra(Constants.KEY_CONNECTION_STATUS);
				// Status codes that match none of the five constants leave the status text
				// unchanged.
				if (msg.equals(Constants.VALUE_CONNECTION_STATUS_CONNECTED)) {
					statusTV.setText("连接成功");
				} else if (msg.equals(Constants.VALUE_CONNECTION_STATUS_CONNECTING)) {
					statusTV.setText("连接中");
				} else if (msg.equals(Constants.VALUE_CONNECTION_STATUS_CONNECTINGERROR)) {
					statusTV.setText("连接错误");
				} else if (msg.equals(Constants.VALUE_CONNECTION_STATUS_NOTCONNECTED)) {
					statusTV.setText("未连接");
				} else if (msg.equals(Constants.VALUE_CONNECTION_STATUS_DISCONNECTED)) {
					statusTV.setText("连接断开");
				}
				
			} else if (action.equals(Constants.ACTION_CHAT_MESSAGE_RECEIVE)) {
				String msg = intent.getStringExtra(Constants.KEY_MESSAGE_CONTENT);
				String text = messageListTV.getText().toString();
				// Each received message becomes "Receive: " plus its content, put in front of the
				// existing log.
				messageListTV.setText("Receive: " + msg + "\n\r" + text);
			}
		}
	};
		
}
