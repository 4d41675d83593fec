/*
 * Keeps a single WebSocket chat connection alive as a started service; binding is not supported.
 * onStartCommand stores the token and user type and creates the connection once, and connect()
 * builds the endpoint URI and registers callbacks that save incoming messages and rebroadcast them
 * locally. Outgoing messages arrive as a local broadcast and are sent as JSON; when the socket is
 * down, that broadcast and connectivity changes start a reconnect instead. Each status change is
 * both broadcast and saved under connection_status, and once the socket opens a handler loop pings
 * every 10 seconds.
 */
package com.sohu.focus.lib.chat;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.lib.chat.http.UrlUtils;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.pipe.WebSocket;
import com.sohu.focus.lib.chat.pipe.WebSocketConnection;
import com.sohu.focus.lib.chat.pipe.WebSocketConnectionHandler;
import com.sohu.focus.lib.chat.pipe.WebSocketException;
import com.sohu.focus.lib.chat.pipe.WebSocketOptions;
import com.sohu.focus.lib.chat.utils.CommonUtils;

import java.io.IOException;

public class KeepService extends Service {
	private LocalBroadcastManager  mLocalBroadcastManager;
	private WebSocket							mConnection;
	private ObjectMapper              jsonMapper  = new ObjectMapper();
	/**
	 * Read and written only through the synchronized accessors. It is true from the start of
	 * connect() until open, first text, close or failure, and stops the two receivers and
	 * onStartCommand from starting overlapping connects.
	 */
	private boolean 									isConnectionning = false;
	private int 											userType;
	private String  									token;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		ChatUtils.initPreference(this);
		// Resets the saved status to "0" so readers don't see a value left from an earlier run
		// before any connect attempt.
		ChatUtils.saveData("connection_status", "0");
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.sohu.focus.lib.chat.messagesend");
		mLocalBroadcastManager.registerReceiver(messageSender, mFilter);
		
		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, networkFilter);
		
		// Null fields of outgoing ChatMessage objects are left out of the JSON.
		jsonMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		ChatUtils.initPreference(this);
		super.onCreate();
	}
	
	private BroadcastReceiver messageSender = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals("com.sohu.focus.lib.chat.messagesend")) {// 聊天信息发送
				ChatMessage message = intent.getParcelableExtra("message");
				// When not connected, the message in this intent is dropped; only a reconnect is
				// started and nothing is queued.
				if (mConnection.isConnected()) {
					try {
						mConnection.sendTextMessage(jsonMapper.writeValueAsString(message));
						
						LogUtils.d("send message succ:" + jsonMapper.writeValueAsString(message));
					} catch (JsonProcessingException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {//重连
					LogUtils.d("mConnection.isConnected(): " + mConnection.isConnected());
					if (!mConnection.isConnected() && !isConnectionning()) {
						connect();
					}
				}
				
			}

		}
	};
	
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				// Reconnects only when the connection reports no previous connection, the device
				// has network, and no connect is already running.
				if (!mConnection.prevConnected()) {
					if (CommonUtils.isNetWorkConnected(KeepService.this)) {
						if (!mConnection.isConnected() && !isConnectionning()) {
							connect();
						}
					} 
				}
			}
		}
	};


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no token, so the superclass result is returned and the connection
		// is left untouched.
		if (intent == null) {
			
			return super.onStartCommand(intent, flags, startId);
		}
		token    = intent.getStringExtra("token");
		// The default 2 selects the standard client endpoint in connect(), since only 1 and 3 take
		// other paths.
		userType = intent.getIntExtra("userType", 2);
		// Only the first start creates and connects the socket; later starts just replace token
		// and userType, which take effect on the next connect().
		if (mConnection == null) {
			mConnection = new WebSocketConnection();
			if (!mConnection.isConnected() && !mConnection.prevConnected() && !isConnectionning()) {
				connect();
			}
			
		} else {
			LogUtils.d("mConnection exist...");
			
		}
		
		return Service.START_NOT_STICKY;
	}


	private void connect() {

		try {
			setIsConnectionning(true);
			sendStatusBroadcast_savePreference("1",null);
			String device_token = ChatUtils.getData("focus_chat_devicetoken", "");
			// The base URL comes from ChatAgent.getUserType(), not from the userType field that
			// picks the path below.
			String baseUrl = UrlUtils.getChatBaseUrl(ChatAgent.getUserType());
			String wsuri = baseUrl + "ws/client?access_token=" + token + "&platform=android&app_version="
					+ getString(R.string.version_name) + "&device_token=" + device_token + "&stage=2";
			// Type 1 uses the consultant path with token and device token only; type 3 uses the
			// fxb path with the stored uid and no token.
			if (userType == 1) {// 顾问
				wsuri = baseUrl + "ws/consultant?access_token=" + token + "&device_token="
						+ device_token;
			} else if (userType == 3) {// 系统推送人
				wsuri = baseUrl + "ws/fxb?uid=" + ChatUtils.getData("focus_chat_uid", "");
			}
			
			
			LogUtils.d("connecting " + baseUrl);
			WebSocketOptions option = new WebSocketOptions();
			// The 2000 ms reconnect interval is handed to the socket through these options.
			option.setReconnectInterval(2000);
			mConnection.connect(wsuri, new WebSocketConnectionHandler() {
			
				@Override
				public void onOpen() {
					LogUtils.d("ChatService:onOpen");
					setIsConnectionning(false);
					sendStatusBroadcast_savePreference("2",null);
					// A what=1 message starts the keepalive loop through sendPing().
					mHandler.sendEmptyMessage(1);
				}

				@Override
				public void onTextMessage(String payload) {
					LogUtils.d("ChatService:onTextMessage   :" + payload);
					setIsConnectionning(false);
					try {
						ChatMessage message = jsonMapper.readValue(payload, ChatMessage.class);
						// Every incoming message gets sendor 2 and reader 0, whatever the payload
						// held.
						message.setSendor(2);
						message.setReader(0);
						// type 4: status update of an already stored message
						if (message.getType() == 4) {
							// No new row here: the stored message with this id gets the server
							// time as its create time, and the copy sent on carries the same time.
							MessageManager.getInstance(KeepService.this).updateMessageCreateTime(message.getId(), message.getServerTime());
							message.setCreateTime(message.getServerTime());
							receiveMessage(message);
							
						} else if (message.getType() == 13) {//reUnRegisterMessage
							// A type 13 message is neither stored nor forwarded; it only
							// broadcasts the TOKEN action.
							Intent logoutIntent = new Intent();
							logoutIntent.setAction("com.sohu.focus.lib.chat.TOKEN");
							mLocalBroadcastManager.sendBroadcast(logoutIntent);
						} else {
							// The id returned by the store replaces the payload's id before the
							// message is broadcast.
							long id = MessageManager.getInstance(KeepService.this).saveMessage(
									message);
							message.setId(id);
							receiveMessage(message);
							
						}
						
					} catch (JsonParseException e) {
						e.printStackTrace();
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				private void receiveMessage(ChatMessage message) {
					Intent intent=new Intent();
					intent.setAction("com.sohu.focus.lib.chat.messagerev");
					intent.putExtra("message_string",message);
					mLocalBroadcastManager.sendBroadcast(intent);
				}


				@Override
				public void onClose(int code, String reason) {
					LogUtils.d("ChatService:onClose:" + code + " " + reason);
					setIsConnectionning(false);
					// Close code 1 stops the ping loop and the service itself; other codes
					// broadcast "3" with the reason as extra, and the ping loop ends by itself on
					// its next run because the socket is no longer connected.
					if (code == 1) {
						mHandler.removeCallbacks(autoPingRunning);
						stopSelf();
					} else {
						sendStatusBroadcast_savePreference("3",reason);
					}
					
					
				}
			}, option);
		} catch (WebSocketException e) {
			
			setIsConnectionning(false);
			// Every failure broadcasts "4"; if the exception text contains "already", a "2"
			// follows so listeners and the saved status end up on the connected value.
			sendStatusBroadcast_savePreference("4",null);
			LogUtils.d("ChatService:"+ e.toString());
			if (e.toString().contains("already")) {
				sendStatusBroadcast_savePreference("2",null);
			}
		}
		
	}
	
	private void sendStatusBroadcast_savePreference(String status,String extraStatus){
		Intent intent = new Intent();
		intent.setAction("com.sohu.focus.lib.chat.connection_broadcast");
		intent.putExtra("connection_status", status);
		// The extra is added only when ChatUtils.notEmpty accepts it; the preference is written
		// after the broadcast, with the same status.
		if(ChatUtils.notEmpty(extraStatus)){
			intent.putExtra("connection_status_extra", extraStatus);
		}
		mLocalBroadcastManager.sendBroadcast(intent);
		ChatUtils.saveData("connection_status", status);
	}
	@Override
	public void onDestroy() {
		// The pending ping is removed before the connection is dropped.
		mHandler.removeCallbacks(autoPingRunning);
		mLocalBroadcastManager.unregisterReceiver(messageSender);
		unregisterReceiver(networkReceiver);
		if (mConnection.isConnected()) {
			mConnection.disconnect();
		}
		mConnection = null;
		super.onDestroy();
	}
	

	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				sendPing();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Each run sends a protocol ping plus a {"type":11} text frame, then re-arms through what=1,
	 * so the next run is 10 s later; if the connection is null or disconnected it stops without
	 * re-arming.
	 */
	private Runnable autoPingRunning = new Runnable() {

		@Override
		public void run() {
			if (mConnection != null && mConnection.isConnected()) {
				mConnection.sendPing();
				mConnection.sendTextMessage("{\"type\":11}");
				mHandler.sendEmptyMessage(1);
			} 
		}
	};

	private void sendPing() {
		mHandler.postDelayed(autoPingRunning, 10000L);
	}

    /**
     * Synchronized so the flag is read and written under one lock.
     */
    public synchronized boolean isConnectionning() {
		return isConnectionning;
	}

	public synchronized void setIsConnectionning(boolean isConnectionning) {
		this.isConnectionning = isConnectionning;
	}

}
