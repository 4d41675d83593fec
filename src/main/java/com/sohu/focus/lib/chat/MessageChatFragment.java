/*
 * Runs a one-to-one chat screen: it loads a session's stored messages page by page into a
 * pull-to-refresh list, sends text and picture messages through ChatAgent, and tracks whether each
 * one is acknowledged. onCreateView reads ids and the layout from the arguments bundle, and readDb
 * fills mListChat, the single list that the adapter, the broadcast receiver, the send methods and
 * the timeout checks all read and change. Incoming messages, delivery acks (type 4) and
 * counterpart hand-offs (types 5 and 6) arrive through a local broadcast receiver that is
 * registered in onResume and unregistered in onPause. Each outgoing message is first saved to get
 * a local id, then sent, and a 15-second check marks it failed if no ack has changed its status.
 * Subclasses must supply finishCurrent and dealResultCodeIsOne and may override the contact and
 * picture-picking hooks.
 */
package com.sohu.focus.lib.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.lib.chat.adapter.MessageAdapter;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.model.NewHouseInputMsgModel;
import com.sohu.focus.lib.chat.pullrefreshlistview.ChatListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;
import com.sohu.focus.lib.chat.utils.CommonUtils;
import com.sohu.focus.lib.chat.utils.ImageUtils;
import com.sohu.focus.lib.chat.utils.PathUtil;
import com.sohu.focus.lib.chat.utils.UiUtil;
import com.sohu.focus.lib.chat.widget.TakePhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MessageChatFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Request codes for the camera and gallery intents; onActivityResult matches incoming results
	 * against these two values.
	 */
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_LOCAL = 19;
	/**
	 * Status values stored on each message and in the database: 0 while waiting for a server ack,
	 * 1 after a type-4 ack, 2 after a timeout, a failed upload or a reload that finds the message
	 * still at 0.
	 */
	public static final int MESSAGE_STATUS_SEND = 0;
	public static final int MESSAGE_STATUS_SERVERRECEIVED = 1;
	public static final int MESSAGE_STATUS_FAILED = 2;

	// UI
	protected EditText mContentEt;
	protected View mSendMsgTv;
	protected View mTakePhotoView;
	protected ChatListView mListView;
	// 列表适配器
	protected MessageAdapter chatMessageListAdapter;

	// 广播
	protected LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * One-based page index used by every paged query; refreshTop raises it to fetch older pages,
	 * and a counterpart hand-off resets it to 1.
	 */
	protected int pageNum = 1;
	protected int pageSize = 20;
	// 列表数据
	protected List<ChatMessage> mListChat = new ArrayList<ChatMessage>();
	// 我的uid/发送
	protected long myUid = ChatAgent.getUid();

	protected String nick;
	// 目标uid/接收
	protected long mOtherUid = 0;
	/**
	 * A session id of 0 means none is known yet; readDb and updateSetRead then try to take it from
	 * a stored message between the two uids.
	 */
	protected long groupId;
	protected long mSessionID = 0;
	protected int clientType = 0;

	/* 拍照相关 */
	protected File cameraFile;
	/**
	 * Set when a type 5 or 6 message arrives; while it is set, an incoming message already in the
	 * list with the same create time and text is dropped, and the flag is cleared only when such a
	 * duplicate is found.
	 */
	private boolean check_same_msg;
	/**
	 * Counterpart uid carried in a type 5 or 6 message; when it matches mOtherUid, the
	 * conversation moves to that message's sender.
	 */
	private long originalUid;
	private GetUserContentListener mContentListener;
	/**
	 * Activity supplied to the constructor; it is used wherever a Context is needed and is the
	 * activity that starts the picker intents.
	 */
	private Activity mActivity;

	/**
	 * Receives a JSON string holding the new consultant id and group id after the conversation is
	 * handed to another counterpart.
	 */
	public interface GetUserContentListener {
		public void onGetUserContent(String jsonString);
	}

	/**
	 * Upload callback: the code treats an empty url as a failed upload, and messageId echoes the
	 * id passed to ImageUtils.uploadAvatar (the saved message id in sendPicture, 0 in
	 * resendMessage).
	 */
	public interface MsgCallBack {
		public void updateSuccess(String url, long messageId);
	}

	/**
	 * 
	 * @param activity
	 *            请使用getActivity()
	 */
	@SuppressLint("ValidFragment")
	public MessageChatFragment(Activity activity) {
		mActivity = activity;
	}

	public String getNick() {
		return nick;
	}

	/**
	 * 设置客服账号
	 * 
	 * @param subNick
	 */
	public void setNick(String subNick) {
		this.nick = subNick;
	}
	
	/**
	 * 获取分配到的联网顾问id
	 * @return
	 */
	public long getOtherUid(){
		return mOtherUid;
	}
	
	/**
	 * 获取groupID
	 * @return
	 */
	public long getGroupId(){
		return groupId;
	}
	
	/**
	 * 获取 ChatLsitAdapter 对象
	 * @return
	 */
	public MessageAdapter getChatListAdapter(){
		return chatMessageListAdapter!=null?chatMessageListAdapter:null;
	}
	
	/**
	 * 获取ChatListView 对象
	 * @return
	 */
	public ChatListView getChatListView(){
		return mListView!=null?mListView:null;
	}
	
	/**
	 * 获取ChatListView数据集
	 * @return
	 */
	public List<ChatMessage> getChatListViewData(){
		// Returns the live list the adapter shows, not a copy, so callers that change it change
		// the screen once the adapter is refreshed.
		List<ChatMessage> data = null;
		if(mListChat != null)
			 data = mListChat;
		return data;
	}
	
	/**
	 * 获取 拍照按钮 控件对象
	 * @return
	 */
	public View getTakePhotoView(){
		return mTakePhotoView!=null?mTakePhotoView:null;
	}
	
	/**
	 * Serializes the consultant and group ids with Jackson; returns null if serialization throws,
	 * and callers check for that before notifying the listener.
	 */
	private String getUidStrJson(long consultantId, String groupId) {
		String uuidStrJson = null;
		ObjectMapper mapper = new ObjectMapper();
		NewHouseInputMsgModel.NewHouseInputMsgData data = new NewHouseInputMsgModel.NewHouseInputMsgData();
		data.setConsultantId(consultantId);
		data.setGroupId(groupId);
		try {
			uuidStrJson = mapper.writeValueAsString(data);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return uuidStrJson;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.d("onCreate  ---- MessageChatActivity ");
		
		// The arguments bundle is required; "from" falls back to ChatAgent.getUid(), and
		// "resourceId" is the layout to inflate, which must contain the views initView looks up.
		Bundle bundle = getArguments();
		groupId = bundle.getLong("groupId", 0);
		myUid = bundle.getLong("from", myUid);
		mOtherUid = bundle.getLong("to", 0);
		mSessionID = bundle.getLong("sessionId", 0);
		clientType = bundle.getInt("clientType", 0);
		nick = bundle.getString("nick");
		
		int resourceId = bundle.getInt("resourceId");
		
		// readDb runs before initView so the adapter is created over an already filled list and
		// the list can scroll straight to its last item.
		readDb();
		View view = inflater.inflate(resourceId, container, false);
		initView(view);
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		dealResume();
	}
	
	/**
	 * Turns list transcript mode back on so new items scroll into view, and registers the
	 * receiver; it is public so a host can replay the resume work itself.
	 */
	public void dealResume(){
		
		mListView.setModeOkTranscript();
		rigistReciver();

		LogUtils.d("onResume  ---- MessageChatActivity ");
	}

	@Override
	public void onPause() {
		super.onPause();
		dealPause();
	}
	
	/**
	 * Any exception from unregistering is swallowed, including the case where the broadcast
	 * manager has not been created yet.
	 */
	public void dealPause(){
		LogUtils.d("onPause  ---- MessageChatActivity ");
		try{
			mLocalBroadcastManager.unregisterReceiver(mReceiver);
		}catch(Exception e){
		}
	}

	/**
	 * Only the first 20 messages of the old session (page 1) are rewritten with the new recipient
	 * and session id and saved back through saveMessage.
	 */
	private void renameSession(long oraSessionId, long newSessionId, long newUid) {
		ArrayList<ChatMessage> list = (ArrayList<ChatMessage>) MessageManager
				.getInstance(mActivity).getMessageListBySession(oraSessionId, 1,
						20);
		for (ChatMessage cm : list) {
			cm.setTo(newUid);
			cm.setSessionId(newSessionId);
			MessageManager.getInstance(mActivity).saveMessage(cm);
		}
	}

	/**
	 * The first message returned by the from/to lookup supplies both the session id and the client
	 * type when no session id was passed in.
	 */
	void readDb() {
		if (mSessionID == 0) {
			ArrayList<ChatMessage> list = (ArrayList<ChatMessage>) MessageManager
					.getInstance(mActivity).getMessageListByFromTo(mOtherUid, myUid,
							pageNum, pageSize);
			if (list.size() > 0) {
				ChatMessage m = list.get(0);
				mSessionID = m.getSessionId();
				clientType = m.getClientType();
			}
		}

		ArrayList<ChatMessage> list = (ArrayList<ChatMessage>) MessageManager
				.getInstance(mActivity).getMessageListBySession(mSessionID, pageNum,
						pageSize);
		// An empty page leaves mListChat unchanged, so a session with no stored messages keeps
		// whatever the list already held.
		if (list == null || list.isEmpty())
			;
		else {
			// Reversing puts the page in display order; on page 1 the list is replaced, and
			// otherwise the page is appended.
			Collections.reverse(list);
			if (pageNum == 1) {
				mListChat.clear();
			}
			mListChat.addAll(list);
		}
		// 将仍处于发送中的消息标记为发送失败

		for (ChatMessage cm : mListChat) {
			if (cm.getStatus() == MESSAGE_STATUS_SEND) {
				cm.setStatus(MESSAGE_STATUS_FAILED);
				MessageManager.getInstance(mActivity).updateStatus(cm.getId(),
						MESSAGE_STATUS_FAILED);
			}
		}
		// After loading, the whole session is marked read.
		MessageManager.getInstance(mActivity).updateSetRead(mSessionID);
	}

	/**
	 * Does the same session lookup as readDb without touching the list, then marks the session
	 * read; it is public for hosts to call.
	 */
	public void updateSetRead() {
		if (mSessionID == 0) {
			ArrayList<ChatMessage> list = (ArrayList<ChatMessage>) MessageManager
					.getInstance(mActivity).getMessageListByFromTo(mOtherUid, myUid,
							pageNum, pageSize);
			if (list != null && list.size() > 0) {
				ChatMessage m = list.get(0);
				mSessionID = m.getSessionId();
			}
		}
		MessageManager.getInstance(mActivity).updateSetRead(mSessionID);
	}

	public void initView(View view) {
		mTakePhotoView = view.findViewById(R.id.iv_takephoto);
		mTakePhotoView.setOnClickListener(this);
		mSendMsgTv = (TextView) view.findViewById(R.id.tv_send_msg);
		mSendMsgTv.setOnClickListener(this);
		mContentEt = (EditText) view.findViewById(R.id.et_id);
		mListView = (ChatListView) view.findViewById(R.id.lv_id);
		mContentEt.setOnFocusChangeListener(this);
		// Touching the list drops input focus and turns off transcript mode so the user can scroll
		// back without being pulled to the bottom; returning false lets the list still handle the
		// touch.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mContentEt.clearFocus();
				mListView.setModeNoTranscript();
				return false;
			}
		});

		// The adapter holds mListChat itself, so every change to that list needs
		// chatMessageListAdapter.refresh() to appear.
		chatMessageListAdapter = new MessageAdapter(mListChat, myUid,mActivity,nick,this);
		mListView.setAdapter(chatMessageListAdapter);
		mListView.setOnRefreshListener(new OnRefresh() {
			@Override
			public void refreshTop() {
				// Older messages load after a 1000 ms delay; pageNum advances before the query,
				// even when the page turns out to be empty.
				mListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageNum++;
						@SuppressWarnings("unchecked")
						ArrayList<ChatMessage> list = (ArrayList<ChatMessage>) MessageManager
								.getInstance(mActivity).getMessageListBySession(
										mSessionID, pageNum, pageSize);
						if (list == null || list.size() == 0) {
							mListView.setShowNotDataText();
						} else {
							Collections.reverse(list);
							// Prepending keeps the view on the same message: with 20 older
							// messages added, the former first item is now at index 20, which
							// setSelection(list.size()) selects.
							mListChat.addAll(0, list);
							chatMessageListAdapter.refresh();
							mListView.setSelection(list.size());
							mListView.hideHeaderView();
						}
					}
				}, 1000);
			}
			@Override
			public void refreshClick() {}
			@Override
			public void refreshBottom() {}
		});
		// Starts the list at its last, newest item.
		mListView.setSelection(mListChat.size());
		// 用户类型为3时显示拍照按钮
		if(ChatAgent.getUserType() == 3){
			mTakePhotoView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 可重写方法
	 * 返回拍照按钮的可见性
	 * @return
	 */
	public int getTakePhotoVisibility(){
		return View.VISIBLE;
	}

	/**
	 * The LocalBroadcastManager is created lazily from the application context on the first
	 * resume; each resume registers again, and each pause unregisters.
	 */
	void rigistReciver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.sohu.focus.lib.chat.messagerev");
		mFilter.addAction("com.sohu.focus.lib.chat.connection_broadcast");
		mFilter.setPriority(5);
		if (mLocalBroadcastManager == null) {
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity.getApplicationContext());
		}
		mLocalBroadcastManager.registerReceiver(mReceiver,
				mFilter);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Two actions arrive here: a connection-status broadcast, which only shows a toast,
			// and a message broadcast carrying a ChatMessage parcel under "message_string".
			String action = intent.getAction();
			if (action.equals("com.sohu.focus.lib.chat.connection_broadcast")) {
				String status = intent.getStringExtra("connection_status");
				Toast.makeText(mActivity, ChatUtils.getStatusOfString(status),
						Toast.LENGTH_SHORT).show();;
			} else if (action.equals("com.sohu.focus.lib.chat.messagerev")) {
				mListView.setModeOkTranscript();
				ChatMessage msg = (ChatMessage) intent
						.getParcelableExtra("message_string");
				// The first branch takes every non-ack message in the current session, so a type 5
				// or 6 message that already carries the current session id is appended rather than
				// treated as a hand-off.
				if (msg.getType() != 4
						&& msg.getSessionId() == mSessionID) {
					if (check_same_msg) {
						for (ChatMessage mm : mListChat) {
							if (mm.getCreateTime() == msg.getCreateTime()
									&& mm.getContent().getContent()
											.equals(msg.getContent().getContent())) {
								check_same_msg = false;
								return;
							}
						}
					}

					clientType = msg.getClientType();
					groupId = msg.getGroupId();
					mListChat.add(msg);
					// Marks the session read only while the host activity is in front.
					if (CommonUtils.isTopActivity(mActivity)) {
						MessageManager.getInstance(mActivity)
								.updateSetRead(mSessionID);
					}
				} else if (msg.getType() == 5 || msg.getType() == 6) {
					check_same_msg = true;
					originalUid = msg.getContent().getOriginalUid();
					// A hand-off happens only when the message names a nonzero original uid equal
					// to the current counterpart; the old session's messages are moved, the
					// listener is told, and page 1 of the new session is reloaded.
					if (originalUid != 0 && mOtherUid == originalUid) {
						mOtherUid = msg.getFrom();
						renameSession(mSessionID, msg.getSessionId(), mOtherUid);
						if (mContentListener != null
								&& getUidStrJson(mOtherUid,
										String.valueOf(msg.getGroupId())) != null) {
							mContentListener.onGetUserContent(getUidStrJson(
									mOtherUid, String.valueOf(msg.getGroupId())));
						}
						mSessionID = msg.getSessionId();
						// readDb clears and replaces the list only on page 1, which is why pageNum
						// is reset before reloading.
						pageNum = 1;
						readDb();
					}
				} else if (msg.getType() == 4) {
					// A type-4 message is an ack: the sent message with the same local id moves to
					// status 1 in memory and in the database.
					for (ChatMessage cm : mListChat) {
						if (cm.getId() == msg.getId()) {
							cm.setStatus(MESSAGE_STATUS_SERVERRECEIVED);
							MessageManager.getInstance(mActivity).updateStatus(
									cm.getId(), MESSAGE_STATUS_SERVERRECEIVED);
						}
					}
				}
				chatMessageListAdapter.refresh();
			}
		}
	};

	/**
	 * Handler created on the thread that constructs the fragment; what == 1 is posted by
	 * CheckSendStatus to redraw after a timeout, and the delayed checks also run on its thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				chatMessageListAdapter.refresh();
			}
		}
	};

	/**
	 * 重写方法
	 * 电话保存好友 用于外部使用
	 */
	public void saveCustomByPhone(long uuid,String phone, String nick) {
		//可重写
	}

	/**
	 * 备注保存好友 用于外部使用
	 */
	public void saveCustomByNick(long uuid,String nick){
		//可重写
	}
	
	/**
	 * 重写方法
	 * 此目标用户是否在自己的手机通讯录中，
	 * 
	 * @param uid
	 * @return boolean
	 */
	public boolean hasInPhoneBook(long uid) {
    	// Default says the uid is not in the phone book.
    	return false;
    }

	/**
	 * 重写方法
	 * 结束当前页面
	 */
	protected abstract void finishCurrent();
	
	/**
	 * The message is saved before it is sent so it gets the local database id that the type-4 ack
	 * and CheckSendStatus both match on.
	 */
	private void sendMsg() {
		String sendMsg = mContentEt.getText().toString();
		if (sendMsg == null || sendMsg.equals("")) {
			Toast.makeText(mActivity, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			ChatMessage cm = new ChatMessage();
			ChatMessage.MessageContent content = new ChatMessage.MessageContent();
			content.setContent(sendMsg);
			cm.setContent(content);
			cm.setFrom(myUid);
			cm.setTo(mOtherUid);
			// Type 1 is the text type, which resendMessage resends directly.
			cm.setType(1);
			cm.setClientType(clientType);
			cm.setGroupId(groupId);
			cm.setSessionId(mSessionID);
			cm.setStatus(MESSAGE_STATUS_SEND);
			cm.setSendor(1);
			cm.setReader(1);
			cm.setCreateTime(System.currentTimeMillis());
			cm.setStage(2);
			mContentEt.setText("");
			long id = MessageManager.getInstance(mActivity).saveMessage(cm);
			cm.setId(id);
			ChatAgent.sendMessage(cm);
			mListChat.add(cm);
			// Schedules the 15000 ms timeout that marks the message failed if it is still at
			// status 0 by then.
			handler.postDelayed(new CheckSendStatus(cm), 15000);
			chatMessageListAdapter.refresh();
		}
	}

	/**
	 * Finds the message by id in the current list; if an ack already changed its status, or it is
	 * no longer in the list (for example after a hand-off reload), nothing happens.
	 */
	private class CheckSendStatus implements Runnable {
		private ChatMessage cm;
		public CheckSendStatus(ChatMessage cm){
			this.cm = cm;
		}
		@Override
		public void run() {
			for (ChatMessage cm1 : mListChat) {
				if (cm.getId() == cm1.getId()
						&& cm1.getStatus() == MESSAGE_STATUS_SEND) {
					cm1.setStatus(MESSAGE_STATUS_FAILED);
					MessageManager.getInstance(mActivity).updateStatus(
							cm.getId(), MESSAGE_STATUS_FAILED);
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	// 重发 所选消息，也可重发自己创建的消息
	public void resendMessage(final long mId) {
		for (final ChatMessage cm : mListChat) {
			if (cm.getId() == mId) {
				if (cm.getType() == 1
						|| (cm.getType() == 2 && cm
								.getContent().getImageUrl().startsWith("http"))) {
					cm.setStatus(MESSAGE_STATUS_SEND);
					ChatAgent.sendMessage(cm);
					handler.postDelayed(new CheckSendStatus(cm), 15000);
					chatMessageListAdapter.refresh();
				} else if (cm.getType() == 2
						&& !cm.getContent().getImageUrl().startsWith("http")) {
					ImageUtils.uploadAvatar(
							mActivity.getApplicationContext(), cm.getContent()
									.getImageLocal(), new MsgCallBack() {

								@Override
								public void updateSuccess(String url, long fid) {
									if (TextUtils.isEmpty(url)) {
										Toast.makeText(mActivity,
												"图片上传失败", Toast.LENGTH_SHORT).show();
									} else {
										cm.setStatus(MESSAGE_STATUS_SEND);
										cm.getContent().setImageUrl(url);
										ChatAgent.sendMessage(cm);
										handler.postDelayed(
												new CheckSendStatus(cm), 15000);
										chatMessageListAdapter.refresh();
									}
								}
							}, 0);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The title_left and title_right ids are handled too, but initView attaches this listener
		// only to the photo and send views.
		if (v.getId() == R.id.iv_takephoto) {
			mContentEt.clearFocus();
			// 拍照
			showTakePhoto();
		} else if (v.getId() == R.id.tv_send_msg) {
			sendMsg();
		} else if (v.getId() == R.id.title_left) {
			mContentEt.clearFocus();
			finishCurrent();
		} else if (v.getId() == R.id.title_right) {
			mContentEt.clearFocus();
			saveCustomByNick(mOtherUid, nick);
		}
	}

	private void showTakePhoto() {
		TakePhotoDialog dialog = new TakePhotoDialog(mActivity);
		dialog.setOnBtnClickListener(new TakePhotoDialog.OnBtnClickListener() {
			@Override
			public void onTakePhoto() {
				selectPicFromCamera();
			}
			@Override
			public void onNativePhoto() {
				selectPicFromLocal();
			}
		});
		dialog.show();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Shows the soft keyboard when the input gains focus and hides it when focus is lost;
		// gaining focus also brings back scroll-to-bottom.
		CommonUtils.softKeyWordShow(hasFocus, mActivity, mContentEt);
		if (hasFocus) {
			mListView.setModeOkTranscript();
		}
	}

	/**
	 * 重写方法 
	 * resultCode 为 1 时的处理
	 */
	protected abstract void dealResultCodeIsOne();
	
	/**
	 * 重写方法 
	 * 打开文件夹选择一张图片
	 */
	public void selectPicFromLocal(){
		Intent intent;
		// Below API 19 the generic content picker is filtered to images; from API 19 on, the
		// gallery picks from external image storage.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		// Started from the host activity, so the result reaches that activity's onActivityResult
		// first.
		mActivity.startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}
	
	/**
	 * 重写方法  
	 * 打开相机拍照
	 */
	public void selectPicFromCamera() {
		PathUtil.getInstance().initDirs(null, "camera", mActivity);
		// The photo path is uid followed by the current millis, so uid 42 at millis 123 gives
		// "42123.jpg"; onActivityResult later checks that this file exists.
		cameraFile = new File(PathUtil.getInstance().getImagePath(), myUid
				+ System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		mActivity.startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				REQUEST_CODE_CAMERA);
	}

	/**
	 * 处理拍照及选择本地图片的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		
		Activity mActivity = this.mActivity;
		// RESULT_OK sends the picked or captured picture; a result code of 1 is handed to the
		// subclass, and all other codes are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地图片
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendPicByUri(selectedImage);
					}
				}
			} else if (requestCode == REQUEST_CODE_CAMERA) { // 发送照片
				if (cameraFile != null && cameraFile.exists()) {
					sendPicture(cameraFile.getAbsolutePath());
				} else {
					if (LogUtils.DEBUG)
						System.out.println("照片没有取到");
				}
			}
		} else if (resultCode == 1) {
			dealResultCodeIsOne();
		}
	}

	private void sendPicByUri(Uri selectedImage) {
		Cursor cursor = mActivity.getContentResolver().query(selectedImage,
				null, null, null, null);
		if (cursor != null) {
			// Reads the "_data" column to get the file path; a missing column, an empty cursor, or
			// the literal string "null" all count as not found.
			int columnIndex = cursor.getColumnIndex("_data");
			String picturePath = null;
			if (cursor.moveToFirst() && columnIndex >= 0) {
				picturePath = cursor.getString(columnIndex);
			}
			cursor.close();
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(mActivity, "找不到图片",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendPicture(picturePath);
		} else {
			// Without a cursor, the Uri path is treated as a file path, as it is for a file Uri.
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(mActivity, "找不到图片",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			sendPicture(file.getAbsolutePath());
		}

	}

	private void sendPicture(String filePath) {
		final ChatMessage cm = new ChatMessage();
		final ChatMessage.MessageContent content = new ChatMessage.MessageContent();
		String outFilePath = new File(PathUtil.getInstance().getImagePath(),
				myUid + System.currentTimeMillis() + ".jpg").getAbsolutePath();
		// Resizes into a new file within 480 by 800 limits; res[1] reports the orientation used to
		// set the landscape flag.
		int[] res = UiUtil.resivePicToLimits(filePath, outFilePath, 480, 800);
		content.setImageLocal(outFilePath);
		// The local path serves as the url until upload, so the picture shows at once, and a
		// resend would see a url not starting with "http" and upload it again.
		content.setImageUrl(outFilePath);
		if (res[1] == 1) { // 横着的
			content.setLandscape(true);
		} else { // 竖着的
			content.setLandscape(false);
		}
		cm.setContent(content);
		cm.setFrom(myUid);
		cm.setTo(mOtherUid);
		cm.setType(2);
		cm.setClientType(clientType);
		cm.setSendor(1);
		cm.setGroupId(groupId);
		cm.setSessionId(mSessionID);
		cm.setReader(1);
		cm.setCreateTime(System.currentTimeMillis());
		cm.setStatus(MESSAGE_STATUS_SEND);
		long id = MessageManager.getInstance(mActivity).saveMessage(cm);
		cm.setId(id);
		mListChat.add(cm);
		chatMessageListAdapter.refresh();

		// The saved id is passed to the upload so the callback can reload this message from the
		// database by fid.
		ImageUtils.uploadAvatar(mActivity.getApplicationContext(),
				outFilePath, new MsgCallBack() {

					@Override
					public void updateSuccess(String url, long fid) {
						ChatMessage cms = MessageManager.getInstance(mActivity).getMessageById(fid);
						if (TextUtils.isEmpty(url)) {
							Toast.makeText(mActivity, "图片上传失败!",
									Toast.LENGTH_SHORT).show();
							// On failure, the in-memory message and its stored row are marked
							// failed, and the list is redrawn.
							if (cm != null)
								cm.setStatus(MESSAGE_STATUS_FAILED);
							MessageManager.getInstance(mActivity).updateStatus(
									cm.getId(), MESSAGE_STATUS_FAILED);
							chatMessageListAdapter.refresh();
						} else {
							content.setImageUrl(url);
							cms.setContent(content);
							// The reloaded copy is sent and scheduled for the timeout check;
							// because CheckSendStatus and acks match by id, the list entry is the
							// one whose status changes.
							ChatAgent.sendMessage(cms);
							MessageManager.getInstance(mActivity).updateMessageContent(fid, cms);
							
							handler.postDelayed(
									new CheckSendStatus(cms), 15000);
							
						}
					}
				}, id);
	}

	public void setGetUserContentListener(GetUserContentListener listener) {
		this.mContentListener = listener;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dealDestroy();
	}
	
	/**
	 * Unregisters once more and drops the receiver reference; any exception, such as when the
	 * receiver was already unregistered in onPause, is ignored.
	 */
	public void dealDestroy(){
		LogUtils.d("onDestroy  ---- MessageChatActivity ");
		
		try{
			mLocalBroadcastManager.unregisterReceiver(mReceiver);
			mReceiver = null;
		}catch(Exception e){
		}
	}
}
