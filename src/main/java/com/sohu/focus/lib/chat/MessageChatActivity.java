/*
 * Shows MessageChatFragment as this activity's content without adding it to a FragmentManager:
 * onCreate builds an anonymous subclass, passes the intent extras plus a layout id, calls
 * onCreateView by hand and sets the returned view. Title setup, clicks, focus changes, resume and
 * destroy are handed on to the fragment, and the protected getters expose its list, adapter, data,
 * photo view and nick with null or empty fallbacks.
 */
package com.sohu.focus.lib.chat;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.sohu.focus.lib.chat.adapter.MessageAdapter;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.pullrefreshlistview.ChatListView;
import com.sohu.focus.lib.chat.utils.CommonUtils;

import java.util.List;

public class MessageChatActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, MessageChatFragment.GetUserContentListener{
    private MessageChatFragment messageChatFragment;
    private View contentView;
	
	public MessageChatFragment getMessageChatFragment(){
		return messageChatFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Result code one puts the display name of the other uid in the title and hides the add
		// button; finishCurrent closes this activity.
		messageChatFragment = new MessageChatFragment(this){
			protected void dealResultCodeIsOne() {
				MessageChatActivity.this.dealResultCodeIsOneInActivity();
			};
			protected void finishCurrent(){
				MessageChatActivity.this.finish();
			}
		};
		Bundle bundle = getIntent().getExtras();
		int resourceId = bundle.getInt("resourceId", -1);
		// A missing resourceId (-1) or any value of zero or less falls back to
		// R.layout.message_chat, and the value is written back so the fragment reads it from its
		// arguments.
		if(resourceId<=0){
			resourceId = R.layout.message_chat;
		}
		bundle.putInt("resourceId", resourceId);
		messageChatFragment.setArguments(bundle);
		// The fragment never goes through a FragmentManager, so its only lifecycle work is what is
		// called explicitly here: initView, rigistReciver, updateSetRead and dealDestroy.
		contentView = messageChatFragment.onCreateView(LayoutInflater.from(this), null, null);
		setContentView(contentView);
		
		// Must run after contentView exists, since the fragment binds its views from it.
		initView();
		messageChatFragment.setGetUserContentListener(this);
		messageChatFragment.rigistReciver();
	}
	
	@Override
	public void onGetUserContent(String otherUid) {
		
	}
	
	protected void dealResultCodeIsOneInActivity(){
		mTitleHelper.setCenterText(CommonUtils.getIMNiceName(messageChatFragment.getOtherUid()));
		mTitleHelper.setRightVisibility(View.GONE);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		ChatListView chatListView = messageChatFragment.getChatListView();
		if (chatListView != null) {
			// Each resume marks the chat read and sets the list's transcript mode, but only once
			// the list view exists.
			messageChatFragment.updateSetRead();
			chatListView.setModeOkTranscript();
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
      
	}

	protected void initView() {
		initTitle();
		messageChatFragment.initView(contentView);
	}

	@Override
	protected void initTitleView() {
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setRightText("添加");
		mTitleHelper.setCenterText(messageChatFragment.getNick());
		// The add button is hidden for a contact already in the phone book; otherwise its clicks
		// come here and are passed to the fragment.
		if (messageChatFragment.hasInPhoneBook(messageChatFragment.getOtherUid())) {// 如果已经在通讯录，就隐藏
			mTitleHelper.setRightVisibility(View.GONE);
		} else {
			mTitleHelper.setRightOnClickLisenter(this);
		}
		
	}

	
	@Override
	public void onClick(View v) {
		messageChatFragment.onClick(v);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		messageChatFragment.onFocusChange(v, hasFocus);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		messageChatFragment.dealDestroy();
	}
	
	protected MessageAdapter getChatListAdapter() {
		if(messageChatFragment != null && messageChatFragment.getChatListAdapter() != null){
			return messageChatFragment.getChatListAdapter();
		}
		return null;
	}

	protected ChatListView getChatListView() {
		if(messageChatFragment != null && messageChatFragment.getChatListView() != null){
			return messageChatFragment.getChatListView();
		}
		return null;
	}
	
	protected List<ChatMessage> getChatListViewData() {
		if(messageChatFragment != null && messageChatFragment.getChatListViewData() != null){
			return messageChatFragment.getChatListViewData();
		}
		return null;
	}

	protected View getTakePhotoView() {
		if(messageChatFragment != null && messageChatFragment.getTakePhotoView() != null){
			return messageChatFragment.getTakePhotoView();
		}
		return null;
	}
	protected String getNick() {
		if(messageChatFragment != null && messageChatFragment.getNick() != null){
			return messageChatFragment.getNick();
		}
		
		// Returns an empty string rather than null when there is no fragment or nick.
		return "";
	}
	protected void setNick(String subNick) {
		if(messageChatFragment != null){
			messageChatFragment.setNick(subNick);
		}
	}
	
	
}
