/*
 * Builds and maintains the SQLite schema for the single message table in message.db. The column
 * list lives in CREATE_MESSAGE as name and type pairs and is passed through the base class's
 * tableCreationStrings and createTable when the database is first created. Version changes are
 * handled in onUpgrade and onDowngrade. Several of those paths drop the table and build it again,
 * which discards every stored message.
 */
package com.sohu.focus.lib.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.sohu.focus.framework.db.FocusDataBaseHelper;
import com.sohu.focus.framework.util.LogUtils;

import java.util.List;

public class DataBaseHelper extends FocusDataBaseHelper {

	public static final String DATABASE_NAME = "message.db";

	/**
	 * Each row is a column name and its SQL type, in column order. The names come from the MESSAGE
	 * interface, so a new column needs an entry in both.
	 */
	private static final String[][] CREATE_MESSAGE = {
			{ MESSAGE._ID, "INTEGER PRIMARY KEY AUTOINCREMENT" }, // 记录Id
			{ MESSAGE.FROM, "LONG" },// 发送人
			{ MESSAGE.TO, "LONG" },// 接收人
			{ MESSAGE.SESSIONID, "LONG" },// 会话Id
			{ MESSAGE.CONTENT, "TEXT" },// 内容
			{ MESSAGE.TYPE, "INTEGER" },// 类型
			{ MESSAGE.GROUPID, "LONG" },// 组ID
			{ MESSAGE.CLIENTTYPE, "INTEGER" },//客户类型
			{ MESSAGE.STATUS, "INTEGER" },//状态：sending，success，fail
			{ MESSAGE.CREATETIME, "LONG" },//创建时间
			{ MESSAGE.SENDORREVE, "INTEGER" },//发送或者接收
			{ MESSAGE.READ, "INTEGER" },//是否已操作
			{ MESSAGE.RACE, "INTEGER" }//竞争返回信息
			};

	/**
	 * _ID is inherited from BaseColumns and serves as the autoincrement primary key.
	 */
	public interface MESSAGE extends BaseColumns {
		String TABLE = "message";
		String FROM = "mfrom";
		String TO = "mto";
		String SESSIONID = "sid";
		String CONTENT = "content";
		String TYPE = "type";// 消息类型
		String GROUPID = "groupId";//组ID
		String CLIENTTYPE = "clientType";//客户类型
		String STATUS = "mstatus";//状态：sending，success，fail
		String CREATETIME = "createTime";//创建时间
		String SENDORREVE = "sendor";//发送或者接收
		String READ = "read";//是否已操作
		String RACE = "race";//竞争返回信息
	}

	public DataBaseHelper(Context context) {
		// Database version 12. Raising it makes onUpgrade run with the stored and new versions.
		super(context, DATABASE_NAME, null, 12);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.i("Helper onCreate......");
		// create tables
		createTable(db, MESSAGE.TABLE, getClickHistoryTableDefinition());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The race column is added in place only when upgrading to exactly 7. For example, going
		// from 5 to 12 skips this step, but since 5 ≤ 10 the recreate below builds the table with
		// race included. Going from 11 to 12 matches neither branch, so the table and its rows are
		// kept.
		if (oldVersion < 7 && newVersion == 7) {
			db.execSQL("ALTER TABLE " + MESSAGE.TABLE +" ADD COLUMN " +MESSAGE.RACE + " INTEGER");
		}

		if (oldVersion <= 10 && newVersion > 10) {
			recreate(db);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any downgrade drops the table with all of its rows.
		recreate(db);
	}

	private void recreate(SQLiteDatabase db) {
		// The drop comes first so that onCreate builds the table fresh from the current
		// CREATE_MESSAGE definition.
		dropTable(db, MESSAGE.TABLE);
		onCreate(db);
	}

	protected List<String[]> getClickHistoryTableDefinition() {
		return tableCreationStrings(CREATE_MESSAGE);
	}

}
