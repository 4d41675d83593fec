/*
 * Pairs a resource string array of names with a resource int array of values by index, so entry i
 * of one belongs to entry i of the other. getList turns the pairs into dialog entries, and getName
 * maps a value back to its name through getPosition.
 */
package com.sohu.focus.fxb.utils;

import android.content.Context;

import com.sohu.focus.fxb.mode.BaseDialogMode;

import java.util.ArrayList;
import java.util.List;

public class PublicArrayUtils {
	private int[] valueArr;
	private String[] areaArr;

	private Context mContext;
	private List<BaseDialogMode> mBaseDialogList = new ArrayList<BaseDialogMode>();

	public PublicArrayUtils(Context context, int areaArrId, int valueArrId) {
		super();
		this.mContext = context;
		areaArr = mContext.getResources().getStringArray(areaArrId);
		valueArr = mContext.getResources().getIntArray(valueArrId);
	}
	/**
	 * 构造特殊对象列表
	 */
	public List<BaseDialogMode> getList() {
		// The same list is cleared and refilled on every call. valueArr must be at least as long
		// as areaArr, or indexing it throws.
		mBaseDialogList.clear();
		for (int i = 0; i < areaArr.length; i++) {
			BaseDialogMode mBaseDialogMode = new BaseDialogMode();
			mBaseDialogMode.setName(areaArr[i]);
			mBaseDialogMode.setId(valueArr[i]);
			mBaseDialogList.add(mBaseDialogMode);
		}
		return mBaseDialogList;
	}
	/**
	 * 根据int值获得对应的名字
	 */
	public String getName(int key) {
		String name = "";
		int position = getPosition(key);
		// Guards against a value array that is longer than the name array. A key that is not found
		// gets position 0 and so yields the first name, not an empty string.
		if (areaArr.length <= position) {
			return name;
		}
		name = areaArr[position];
		return name;
	}
	/**
	 * 根据int值获得对应数组的位置，找不到时返回0
	 */
	public int getPosition(int key) {
		int position = 0;
		for (int i = 0; i < valueArr.length; i++) {
			if (valueArr[i] == key) {
				position = i;
				break;
			}
		}
		return position;
	}
}
