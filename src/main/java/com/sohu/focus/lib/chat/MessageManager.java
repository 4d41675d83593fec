package com.sohu.focus.lib.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.lib.chat.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理
 */
public class MessageManager {

    /**
     * Lazily created single instance, so the Context passed on the first getInstance call is the
     * one the helper keeps; contexts passed later are ignored.
     */
    private static MessageManager messageManager = null;
    private DataBaseHelper dbHelper;
    private ObjectMapper mapper;

    private MessageManager(Context context) {
        mapper = new ObjectMapper();
        dbHelper = new DataBaseHelper(context);
    }

    public static MessageManager getInstance(Context context) {
        if (messageManager == null) {
            messageManager = new MessageManager(context);
        }
        return messageManager;
    }

    /**
     * 保存消息
     *
     * @param message
     */
    public long saveMessage(ChatMessage message) {
        long res = 0;
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Content is stored as its toString() text and read back with Jackson into MessageContent,
        // so that text has to be JSON that MessageContent can parse.
        contentValues.put("content", message.getContent().toString());
        contentValues.put("createTime", message.getCreateTime());
        contentValues.put("mfrom", message.getFrom());
        contentValues.put("sid", message.getSessionId());
        contentValues.put("mto", message.getTo());
        contentValues.put("type", message.getType());
        contentValues.put("groupId", message.getGroupId());
        contentValues.put("clientType", message.getClientType());
        contentValues.put("mstatus", message.getStatus());
        contentValues.put("sendor", message.getSendor());
        contentValues.put("read", message.getReader());
        // Stored as 1 or 0; readers treat only 1 as true.
        contentValues.put("race", message.getIsRace() ? 1 : 0);
        if (db != null) {
            res = db.insert("message", null, contentValues);
        }
        // Each method opens and closes its own database handle, so no handle or cursor outlives
        // the call.
        db.close();
        return res;
    }

    /**
     * 获取每个会话的最新一条消息，按时间从前到后排序
     *
     * @return
     */
    public List<ChatMessage> getMessageListSnapshot() {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final List<ChatMessage> guides = new ArrayList<ChatMessage>();
        // The subquery groups by sid and, through SQLite's max() rule, takes the mfrom of each
        // session's newest row. Joining on time and sender then returns every row sharing that
        // sender and createTime, so two such rows both appear.
        String sql = "select m.[_id],m.[mfrom],m.[mto],m.[sid],m.[content],m.[type],m.[groupId],m.[clientType],m.[mstatus],m.[createTime],m.[sendor],m.[read],m.[race] from message  m join (select mfrom,max(createTime) as time from message group by sid) as tem  on  tem.time=m.createTime and tem.mfrom=m.mfrom order by m.createTime asc";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            ChatMessage customer = new ChatMessage();
            // Indexes 0 to 12 follow the order of the select list above; keep the two in step.
            customer.setId(cursor.getLong(0));
            customer.setFrom(cursor.getLong(1));
            customer.setTo(cursor.getLong(2));
            customer.setSessionId(cursor.getLong(3));
            String content_s = cursor.getString(4);
            customer.setType(cursor.getInt(5));
            customer.setGroupId(cursor.getLong(6));
            customer.setClientType(cursor.getInt(7));
            customer.setStatus(cursor.getInt(8));
            customer.setCreateTime(cursor.getLong(9));
            customer.setSendor(cursor.getInt(10));
            customer.setReader(cursor.getInt(11));
            customer.setRace(cursor.getInt(12) == 1 ? true : false);
            try {
                // If the JSON fails to parse, the content stays unset but the message is still
                // returned.
                if (ChatUtils.notEmpty(content_s)) {
                    ChatMessage.MessageContent objs = mapper.readValue(content_s, ChatMessage.MessageContent.class);
                    customer.setContent(objs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (customer != null) {
                guides.add(customer);
            }
        }
        cursor.close();
        db.close();
        return guides;
    }

    /**
     * 删除会话
     *
     * @param from
     * @param to
     */
    public void deleteSession(long from, long to) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            String[] whereArgs = {
                    String.valueOf(from), String.valueOf(to)
            };
            db.delete("message", "mfrom=? AND mto=?", whereArgs);
            db.close();
        }
    }

    /**
     * 删除所有消息
     */
    public void deleteSessionAll() {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            db.delete("message", null, null);
            db.close();
        }
    }

    /**
     * 根据发消息方获取聊天记录 顺序按消息时间从后到前排序
     */
    public List<ChatMessage> getMessageListByFrom(long from, int pageNum, int pageSize) {
        List<ChatMessage> guides = null;
        // Returns null rather than an empty list when from is 0. When the database is null, the
        // result is an empty list.
        if (0L == from) {
            return guides;
        }
        // pageNum starts at 1. For example, pageNum 3 with pageSize 20 gives the limit "40,20":
        // skip 40 rows, return 20.
        int fromIndex = (pageNum - 1) * pageSize;
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        guides = new ArrayList<ChatMessage>();
        if (db != null) {
            String[] args = {
                    String.valueOf(from)
            };
            // Newest first, so page 1 holds the most recent messages.
            String orderBy = "createTime DESC";
            String limit = fromIndex + "," + pageSize;
            final Cursor cursor = db.query("message", null,
                    "mfrom=?",
                    args, null, null, orderBy, limit);
            if (cursor.moveToFirst()) {
                do {
                    ChatMessage guide = translateDB2Object(cursor);
                    if (guide != null) {
                        guides.add(guide);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return guides;
    }

    /**
     * 根据发消息方和回复方获取聊天记录 顺序按消息时间从前到后排序
     *
     * @param from
     * @param to
     * @param pageNum
     * @param pageSize
     * @return
     */
    public List<ChatMessage> getMessageListByFromTo(long from, long to, int pageNum, int pageSize) {
        List<ChatMessage> guides = null;
        if (0L == from) {
            return guides;
        }
        int fromIndex = (pageNum - 1) * pageSize;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        guides = new ArrayList<ChatMessage>();
        if (db != null) {
            String[] args = {
                    String.valueOf(from), String.valueOf(to)
            };
            // Oldest first, so page 1 holds the earliest messages of the conversation.
            String orderBy = "createTime ASC";
            String limit = fromIndex + "," + pageSize;
            final Cursor cursor = db.query("message", null,
                    "mfrom=? AND mto=?",
                    args, null, null, orderBy, limit);
            if (cursor.moveToFirst()) {
                do {
                    ChatMessage guide = translateDB2Object(cursor);
                    if (guide != null) {
                        guides.add(guide);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return guides;
    }

    /**
     * 根据sid获取消息列表
     *
     * @param sessionId
     * @param pageNum
     * @param pageSize
     * @return
     */
    public List<ChatMessage> getMessageListBySession(long sessionId, int pageNum, int pageSize) {
        List<ChatMessage> guides = null;
        // Returns null for sessionId 0, and an empty list when the database is null.
        if (0L == sessionId) {
            return guides;
        }
        int fromIndex = (pageNum - 1) * pageSize;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        guides = new ArrayList<ChatMessage>();
        if (db != null) {
            String[] args = {
                    String.valueOf(sessionId)
            };
            String orderBy = "createTime DESC";
            String limit = fromIndex + "," + pageSize;
            final Cursor cursor = db.query("message", null,
                    "sid=?",
                    args, null, null, orderBy, limit);
            if (cursor.moveToFirst()) {
                do {
                    ChatMessage guide = translateDB2Object(cursor);
                    if (guide != null) {
                        guides.add(guide);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return guides;
    }

    /**
     * 根据主键ID查询消息
     */
    public ChatMessage getMessageById(long messageId) {
        ChatMessage guide = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db != null) {
            String[] args = {
                    String.valueOf(messageId)
            };
            String orderBy = "_id DESC";
            final Cursor cursor = db.query("message", null,
                    "_id=?",
                    args, null, null, orderBy, null);
            // If several rows match, the last one visited is returned; with no match the result is
            // null.
            if (cursor.moveToFirst()) {
                do {
                    guide = translateDB2Object(cursor);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return guide;
    }

    /**
     * 根据消息ID更新消息状态
     *
     * @param id
     * @param status
     */
    public void updateStatus(long id, int status) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            String[] whereArgs = {
                    String.valueOf(id)
            };
            ContentValues contentValues = new ContentValues();
            contentValues.put("mstatus", status);
            db.update("message", contentValues, "_id=?", whereArgs);
            db.close();
        }
    }

    /**
     * 更新已读
     */
    public void updateSetRead(long sid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            String[] whereArgs = {
                    String.valueOf(sid)
            };
            ContentValues contentValues = new ContentValues();
            // Marks every message of the session as read. getUnReaderCount counts only rows whose
            // read is 0.
            contentValues.put("read", 1);
            db.update("message", contentValues, "sid=?", whereArgs);
            db.close();
        }
    }

    /**
     * 更新消息创建时间
     *
     * @param id
     * @param servertime
     */
    public void updateMessageCreateTime(long id, long servertime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            String[] whereArgs = {
                    String.valueOf(id)
            };
            ContentValues contentValues = new ContentValues();
            // Overwrites the local timestamp with the server's, which moves the message in every
            // createTime ordering, including the snapshot.
            contentValues.put("createTime", servertime);
            db.update("message", contentValues, "_id=?", whereArgs);
            db.close();
        }
    }

    /**
     * Marks as read every message from this sender, across all sessions.
     */
    public void updateSetReadByFrom(long from) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            String[] whereArgs = {
                    String.valueOf(from)
            };
            ContentValues contentValues = new ContentValues();
            contentValues.put("read", 1);
            db.update("message", contentValues, "mfrom=?", whereArgs);
            db.close();
        }
    }

    /**
     * Columns are looked up by name because the queries pass null for the column list. Unlike
     * getMessageListSnapshot, sendor is not read here, so it stays at ChatMessage's default.
     */
    private ChatMessage translateDB2Object(Cursor cursor) {
        ChatMessage customer = new ChatMessage();
        customer.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        customer.setSessionId(cursor.getLong(cursor.getColumnIndex("sid")));
        customer.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
        customer.setFrom(cursor.getLong(cursor.getColumnIndex("mfrom")));
        customer.setTo(cursor.getLong(cursor.getColumnIndex("mto")));
        customer.setType(cursor.getInt(cursor.getColumnIndex("type")));
        customer.setClientType(cursor.getInt(cursor.getColumnIndex("clientType")));
        customer.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
        customer.setStatus(cursor.getInt(cursor.getColumnIndex("mstatus")));
        customer.setReader(cursor.getInt(cursor.getColumnIndex("read")));
        customer.setRace(cursor.getInt(cursor.getColumnIndex("race")) == 1 ? true : false);
        String content_s = cursor.getString(cursor.getColumnIndex("content"));
        try {
            if (ChatUtils.notEmpty(content_s)) {
                ChatMessage.MessageContent objs = mapper.readValue(content_s, ChatMessage.MessageContent.class);
                customer.setContent(objs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customer;
    }

    /**
     * 获取未读消息数量
     *
     * @param sessionId
     * @return
     */
    public int getUnReaderCount(long sessionId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int result = 0;
        if (db != null) {
            String[] whereArgs = {
                    String.valueOf(sessionId), String.valueOf(0)
            };
            final Cursor c = db.rawQuery(
                    "select count(*) from message where sid=? and read=?", whereArgs);
            if (c.moveToFirst()) {
                int index = 0;
                result = c.getInt(index);
            }
            c.close();
            db.close();
        }
        return result;
    }

    /**
     * 删除会话所有消息记录
     *
     * @param sessionId
     */
    public void deleteSession(long sessionId) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            String[] whereArgs = {
                    String.valueOf(sessionId)
            };
            db.delete("message", "sid=?", whereArgs);
            db.close();
        }
    }

    /**
     * 根据消息ID修改消息
     *
     * @param messageId
     * @param message
     */
    public void updateMessageContent(long messageId, ChatMessage message) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            String[] whereArgs = {
                    String.valueOf(messageId)
            };
            ContentValues values = new ContentValues();
            // Uses the same toString() text format as saveMessage, so it must stay parseable by
            // the readers.
            values.put("content", message.getContent().toString());
            db.update("message", values, "_id=?", whereArgs);
            db.close();
        }
    }

    /**
     * 根据会话ID获取会话状态
     *
     * @param sessionId
     */
    public boolean getIsRaceBySessionId(long sessionId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int result = 0;
        if (db != null) {
            String[] whereArgs = {
                    String.valueOf(sessionId), String.valueOf(1)
            };
            final Cursor c = db.rawQuery(
                    "select count(*) from message where sid=? and race=?", whereArgs);
            if (c.moveToFirst()) {
                int index = 0;
                result = c.getInt(index);
            }
            c.close();
            db.close();
        }
        if (result > 0) {
            return true;
        }
        return false;
    }

}
