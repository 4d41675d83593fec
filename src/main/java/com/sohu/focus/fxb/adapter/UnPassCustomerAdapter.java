/*
 * Shows a list of customer rows with source, house name, display name and creation time, and wires
 * three actions on each row. Tapping the name calls the listener with type 1. Tapping sign-up
 * calls it with type 2, but only when the customer's flag in mCallMap is true; otherwise it shows
 * a toast. Give-up starts GiveUpActivity for a result. mCallMap is shared: the listener receives
 * the map itself, so any flag it changes is seen by later sign-up taps. setAdapterListener must be
 * called before the name or sign-up buttons are tapped, because the listener is used without a
 * null check.
 */
package com.sohu.focus.fxb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.UnPassCustomerModel;
import com.sohu.focus.fxb.ui.build.GiveUpActivity;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnPassCustomerAdapter extends BaseAdapter {

	private List<UnPassCustomerModel.UnPassCustomerUnit> mList = new ArrayList<UnPassCustomerModel.UnPassCustomerUnit>();
	private Context mContext;
	/**
	 * Maps each cid to a Boolean flag that starts as false. Entries are never removed, so a flag
	 * keeps its value across setList and addList reloads.
	 */
	private HashMap<String, Boolean> mCallMap;
	private ArrayList<String> mReasonList = new ArrayList<String>();
	private OnAdapterListener mAdapterListener;
	private String[] mPhoneArray = null;

	public UnPassCustomerAdapter(Context context) {
		mContext = context;
		mCallMap = new HashMap<String, Boolean>();
	}

	/**
	 * Replaces the rows with the given list, which must not be null. Only cids not yet in mCallMap
	 * get a false flag. For example, a cid whose flag is already true stays true after the reload.
	 */
	public void setList(List<UnPassCustomerModel.UnPassCustomerUnit> list) {
		if (mList != null) {
			mList.clear();
		}
		mList.addAll(list);

		for (UnPassCustomerModel.UnPassCustomerUnit model : list) {
			if (!mCallMap.containsKey(model.getCid())) {
				mCallMap.put(model.getCid(), false);
			}
		}

		mPhoneArray = new String[list.size()];
		notifyDataSetChanged();
	}

	/**
	 * Appends a further batch after the existing rows and registers only its unseen cids, leaving
	 * existing flags unchanged.
	 */
	public void addList(List<UnPassCustomerModel.UnPassCustomerUnit> list) {
		mList.addAll(list);
		for (UnPassCustomerModel.UnPassCustomerUnit model : list) {
			if (!mCallMap.containsKey(model.getCid())) {
				mCallMap.put(model.getCid(), false);
			}
		}
		notifyDataSetChanged();
	}

	public void setReasonList(ArrayList<String> list) {
		mReasonList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.un_pass_customer_item, null);
			holder.mSource = (TextView) view.findViewById(R.id.source);
			holder.mHouseName = (TextView) view.findViewById(R.id.house_name);
			holder.mName = (TextView) view.findViewById(R.id.name);
			holder.mSign = (TextView) view.findViewById(R.id.sign_up);
			holder.mGiveUp = (TextView) view.findViewById(R.id.give_up);
			holder.mTime = (TextView) view.findViewById(R.id.create_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The cid is captured as final for the click listeners. The listeners are replaced on
		// every bind, so a recycled row always acts on the item now at this position.
		final String cid = mList.get(position).getCid();
		holder.mSource.setText("来自" + mList.get(position).getSource());
		if (CommonUtil.notEmpty(mList.get(position).getHouseName())) {
			holder.mHouseName.setText(mList.get(position).getHouseName());
		} else {
			holder.mHouseName.setText("");
		}
		if (CommonUtil.notEmpty(mList.get(position).getName())) {
			holder.mName.setText(mList.get(position).getName());
		} else {
			// With no name, the label becomes the fixed prefix plus the cid. This label is also
			// what the listener later receives as the customer name.
			holder.mName.setText("焦点网友" + mList.get(position).getCid());
		}
		// An empty generate time falls back to 0 before formatting. A non-empty value that is not
		// numeric makes parseLong throw NumberFormatException.
		long timeLong = 0L;
		if (CommonUtil.notEmpty(mList.get(position).getGenerateTime())) {
			timeLong = Long.parseLong(mList.get(position).getGenerateTime());
		}
		holder.mTime.setText("产生时间：" + CommonUtil.convertToTime(timeLong, "yyyy-MM-dd HH:mm"));

		// This final copy lets the anonymous listeners read the holder. The name is taken from the
		// TextView at click time, so the fallback label is passed when the name was empty.
		final ViewHolder holder1 = holder;
		// 查看明细
		holder.mName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAdapterListener.requestAndGoto(cid, 1, holder1.mName.getText().toString(), mCallMap);
			}
		});
		// 报名
		holder.mSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The unboxed lookup relies on every listed cid being in mCallMap. setList and
				// addList, the only ways rows are added, ensure this.
				if (mCallMap.get(cid)) {
					mAdapterListener.requestAndGoto(cid, 2, holder1.mName.getText().toString(), mCallMap);
				} else {
					ToastUtil.toast(mContext, "请先拨打电话");
				}
			}
		});
		// 放弃
		holder.mGiveUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoGiveUp(cid);
			}
		});

		return view;
	}

	class ViewHolder {
		public TextView mSource;
		public TextView mHouseName;
		public TextView mName;
		public TextView mSign;
		public TextView mGiveUp;
		public TextView mTime;
	}

	/**
	 * The cast requires mContext to be an Activity. The calling activity receives the result under
	 * request code 101, with the reason list and the cid as extras.
	 */
	private void gotoGiveUp(String cid) {
		Intent giveUpIntent = new Intent(mContext, GiveUpActivity.class);
		giveUpIntent.putStringArrayListExtra("reason_list", mReasonList);
		giveUpIntent.putExtra("intent_cid", cid);
		((Activity) mContext).startActivityForResult(giveUpIntent, 101);
	}

	public void setAdapterListener(OnAdapterListener adapterListener) {
		this.mAdapterListener = adapterListener;
	}

	/**
	 * type is 1 for the name tap and 2 for sign-up; callMap is the adapter's own live map.
	 */
	public interface OnAdapterListener {
		void requestAndGoto(String cid, int type, String customName, HashMap<String, Boolean> callMap);
	}
}
