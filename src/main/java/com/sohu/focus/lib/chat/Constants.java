/*
 * String actions, extra keys and numeric codes shared by the components that broadcast and receive
 * chat events, so that both sides compare the same values.
 */
package com.sohu.focus.lib.chat;

public class Constants {
	public static final String ACTION_CONNECTION_BROADCAST = "com.sohu.focus.lib.chat.connection_broadcast";
	public static final String ACTION_CHAT_MESSAGE_RECEIVE = "com.sohu.focus.lib.chat.messagerev";
	public static final String ACTION_CHAT_MESSAGE_SEND = "com.sohu.focus.lib.chat.messagesend";
	public static final String ACTION_TOKEN_BROADCAST = "com.sohu.focus.lib.chat.TOKEN";

	/**
	 * Connection states travel as strings in the KEY_CONNECTION_STATUS extra and are compared with
	 * equals, not as numbers.
	 */
	public static final String VALUE_CONNECTION_STATUS_CONNECTING = "1";
	public static final String VALUE_CONNECTION_STATUS_CONNECTED = "2";
	public static final String VALUE_CONNECTION_STATUS_DISCONNECTED = "3";
	public static final String VALUE_CONNECTION_STATUS_CONNECTINGERROR = "4";
	public static final String VALUE_CONNECTION_STATUS_NOTCONNECTED = "0";

	public static final String KEY_CONNECTION_STATUS = "connection_status";
	public static final String KEY_CONNECTION_STATUS_EXTRA = "connection_status_extra";
	/**
	 * Extra key under which the message text of a receive broadcast is read.
	 */
	public static final String KEY_MESSAGE_CONTENT = "message_string";

	/**
	 * Compared against ChatListActivity.userType to pick which side of the fixed test message to
	 * send.
	 */
	public static final int USER_TYPE_ADVISOR = 1;
	public static final int USER_TYPE_HOUSE = 2;
	public static final int USER_TYPE_FXB = 3;

	public static final int MESSAGE_TYPE_TXT = 1;
	public static final int MESSAGE_TYPE_TO_DISABLED = 12;

	/**
	 * Written as 10 × 1000 = 10000.
	 */
	public final static int HEART_BEAT_DURING = 10 * 1000;
}
