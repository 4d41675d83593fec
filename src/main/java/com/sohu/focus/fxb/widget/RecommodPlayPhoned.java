/*
 * Keeps a list of phone numbers waiting to be dialled, stored as a JSON string in
 * PreferenceManager under one key. savePlayList and getPlayList share that key and the same
 * ObjectMapper. It also offers helpers that trim a list to its first entries and insert an item at
 * the head.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.utils.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecommodPlayPhoned {

	public RecommodPlayPhoned(Context mContext) {
		this.mContext = mContext;
	}

	private ObjectMapper objectMapper = new ObjectMapper();
	// 上下文对象
	private Context mContext;

	// 保存待拨打列表
	public void savePlayList(List<String> mList) {
		// A null list leaves the stored value untouched; if serialisation throws, null is saved.
		if (mList != null) {
			String result = null;
			try {
				result = objectMapper.writeValueAsString(mList);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
			PreferenceManager.getInstance(mContext).saveData(
					"local_recommod_play_phone", result);
		}
	}
	
	// 获取待拨打列表
	@SuppressWarnings("unchecked")
	public List<String> getPlayList() {
		String result = PreferenceManager.getInstance(mContext).getStringData("local_recommod_play_phone", "");
		List<String> mList = null;
		try {
			mList = objectMapper.readValue(result, List.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null whenever parsing throws, so callers must handle a null list.
		return mList;
	}
	
	//一键拨打分割列表，最多取前pageSize个
	public <T> List<T> splitList(List<T> list,int pageSize){
		List<T> mList = list;
		// Returns the same list object when it is null or shorter than pageSize; for example, 8
		// entries with pageSize 5 give a new list of the first 5.
		if (list == null || list.size() < pageSize) {
			return mList;
		}
    	LogUtils.i("tracetag", "分割的list的大小:" + list.size());
		mList = new ArrayList<T>();
		for (int i = 0; i < pageSize ; i++) {
			mList.add(list.get(i));
		}
		return mList;
	}
	
	//在列表头部添加一个元素
	public <T> List<T> add(List<T> list,T st) {
		if (list != null) {
			// Changes and returns the list passed in; a null list is returned unchanged.
			list.add(0, st);
	    	LogUtils.i("tracetag", "list第一个元素:" + list.get(0));
		}
		return list;
	}
}
