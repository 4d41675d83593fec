/*
 * Backs an expandable list in which each group is a RecommodCustomerParent shown as a date, and
 * each child is one entry of that parent's getDetailInfo() list, shown as its remark. Group rows
 * format the parent's time as year-month-day and swap the indicator drawable on the tips view to
 * match the expanded state. Both row kinds keep their looked-up views in a holder stored in the
 * view tag, so findViewById runs only when a row is first inflated. The constructor keeps the
 * caller's list itself, so changes the caller makes to that list show up here.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.RecommodCustomerChild;
import com.sohu.focus.fxb.mode.RecommodCustomerParent;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExpandAdapter extends BaseExpandableListAdapter {
	private Context mcontext;
	private ArrayList<RecommodCustomerParent> mRecommodCustomerParentlist;
	/**
	 * Created once and reused for every group row. It uses the default locale and time zone, so
	 * the same timestamp can show a different day on devices set to other zones.
	 */
	private final SimpleDateFormat sdfTitle;

	public ExpandAdapter(Context mcontext,
			ArrayList<RecommodCustomerParent> mRecommodCustomerParentlist) {
		super();
		this.mcontext = mcontext;
		this.mRecommodCustomerParentlist = mRecommodCustomerParentlist;
		sdfTitle = new SimpleDateFormat("yyyy-MM-dd");
	}

	@Override
	public int getGroupCount() {
		// A null list reports zero groups, so the list view then asks for no groups or children.
		return mRecommodCustomerParentlist == null ? 0
				: mRecommodCustomerParentlist.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Children are the entries of the group's detail list, in the same order getChild indexes
		// them.
		return mRecommodCustomerParentlist.get(groupPosition).getDetailInfo()
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mRecommodCustomerParentlist.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mRecommodCustomerParentlist.get(groupPosition).getDetailInfo()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions. A child id is only its index within its group, so every group's
		// first child has id 0.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		RecommodCustomerParent mRecommodCustomerParent = mRecommodCustomerParentlist
				.get(groupPosition);
		HoleView mHoleView;
		if (convertView == null) {
			mHoleView = new HoleView();
			convertView = View.inflate(mcontext, R.layout.group_item, null);
			mHoleView.mTextView = (TextView) convertView
					.findViewById(R.id.time);
			mHoleView.tips = (TextView) convertView.findViewById(R.id.tips);
			convertView.setTag(mHoleView);
		} else {
			mHoleView = (HoleView) convertView.getTag();
		}
		// Both branches set the drawable on every bind because a recycled row still shows the
		// indicator from its previous group.
		if (isExpanded) {
			CommonUtil.setTextDrawable(mcontext, mHoleView.tips,
					R.drawable.group_close, 2);
		} else {
			CommonUtil.setTextDrawable(mcontext, mHoleView.tips,
					R.drawable.group_detail_all, 2);
		}
		// Date(long) reads the value as milliseconds since the epoch. For example, 0 formats as
		// 1970-01-01 in a UTC time zone.
		Date data = new Date(mRecommodCustomerParent.getTime());
		mHoleView.mTextView.setText(sdfTitle.format(data));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		RecommodCustomerChild recommodCustomerChild = (RecommodCustomerChild) getChild(
				groupPosition, childPosition);
		ChildHoleView mHoleView;
		if (convertView == null) {
			mHoleView = new ChildHoleView();
			convertView = View.inflate(mcontext, R.layout.chlid_item, null);
			mHoleView.mTextView = (TextView) convertView
					.findViewById(R.id.tvchild);
			convertView.setTag(mHoleView);
		} else {
			mHoleView = (ChildHoleView) convertView.getTag();
		}
		mHoleView.mTextView.setText(recommodCustomerChild.getRemark());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false means a tap on a child row is not reported as a child selection.
		return false;
	}

	class HoleView {
		TextView mTextView;
		TextView tips;
	}

	class ChildHoleView {
		TextView mTextView;
	}
}
