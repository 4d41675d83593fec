/*
 * A bottom-anchored dialog that loads the house list for a group id over HTTP and lets the user
 * choose exactly one entry. The constructor builds the animations and views, wires the reload
 * button and starts the first request; the inflated content is attached only later, in onCreate.
 * The request callbacks switch between the loading, success and failure panels inside the layout,
 * and on success they fill the ListView through a new adapter. A tap on an item clears every
 * choose flag and keeps only that house in mCariIdSet. The confirm button passes the encoded
 * selection to OnBtnClickSingleListener and closes the dialog.
 */
package com.sohu.focus.fxb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.GroupDialogListAdapter;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.HouseListMode;
import com.sohu.focus.fxb.mode.HouseListModeReq;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GroupMoreSingleDialog extends Dialog implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Holds the last successfully loaded list and is null until the first success. A failed
	 * request leaves the previous list in place.
	 */
	private ArrayList<HouseListMode> mAreaList;
	/**
	 * Maps the chosen house id to its name. onItemClick clears the map before each put, so it
	 * holds at most one entry.
	 */
	private HashMap<Long, String> mCariIdSet;
	private GroupDialogListAdapter mRegistAreaAdapter;
	private OnBtnClickSingleListener mOnBtnClickListener;
	private ListView mListView;
	private TextView desc, areaTitle;
	private Context mContext;
	private Button mCancel;
	private View mContentView, btnView, failureView, refreshView, successView;
	private AlphaAnimation dismissanimation, displayanimation;
	/**
	 * The group whose list is shown or loading; both the reload button and getGroupListByGroupId
	 * work from this id.
	 */
	private long currentGroupId;

	/**
	 * initView must run before registListener and loading, because both use the views it looks up.
	 */
	public GroupMoreSingleDialog(Context paramContext, long groupId) {
		super(paramContext);
		this.mContext = paramContext;
		this.currentGroupId = groupId;
		initAnimation();
		initView();
		mCariIdSet = new HashMap<Long, String>();
		registListener();
		loading(currentGroupId);
	}

	/**
	 * A new request is sent only for a different id. A reload does not clear mCariIdSet.
	 */
	public void getGroupListByGroupId(long groupId) {
		if (currentGroupId != groupId) {
			currentGroupId = groupId;
			loading(currentGroupId);
		}
	}

	private void registListener() {
		failureView.findViewById(R.id.reload).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loading(currentGroupId);
					}
				});

	}

	private void initView() {
		this.mContentView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_city, null);
		mListView = (ListView) this.mContentView.findViewById(R.id.reg_city);
		btnView = this.mContentView.findViewById(R.id.ll_btn);
		// add Listener
		btnView.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		// get view
		desc = (TextView) this.mContentView.findViewById(R.id.city_title);
		areaTitle = (TextView) this.mContentView.findViewById(R.id.grouptitle);
		failureView = (View) this.mContentView.findViewById(R.id.lib_failure);
		refreshView = (View) this.mContentView.findViewById(R.id.lib_refresh);
		successView = (View) this.mContentView.findViewById(R.id.rl_success);
		// set text
		areaTitle.setText("请选择楼盘");
		desc.setText("最多能选择一个楼盘！");
	}

	private void initAnimation() {
		displayanimation = new AlphaAnimation(0.1f, 1.0f);
		displayanimation.setDuration(500);

		dismissanimation = new AlphaAnimation(1.0f, 0.1f);
		dismissanimation.setDuration(500);
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		Window localWindow = getWindow();
		// Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
		// Gravity 80 is Gravity.BOTTOM.
		localWindow.requestFeature(1);
		localWindow.setGravity(80);
		localWindow.setWindowAnimations(R.style.FocusPopupAnim);
		localWindow.setBackgroundDrawableResource(R.color.transparent);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		mDisplayMetrics = this.mContentView.getResources().getDisplayMetrics();
		setContentView(this.mContentView);
		int height = CommonUtil.getScreenHeight(mContext);
		// The height is three quarters of the screen, computed with integer division; for example,
		// 1920 gives 960 + 480 = 1440.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height / 2 + height / 4);
	}

	/**
	 * The loading panel is shown before the request, with caching off. Only errorCode 0 replaces
	 * mAreaList; any other code, and any transport error, shows the failure panel.
	 */
	private void loading(long groupID) {
		showloadingView();
		new Request<HouseListModeReq>(mContext)
				.url(ParamManage
						.getHouseGroupList(mContext, groupID))
				.cache(false)
				.clazz(HouseListModeReq.class)
				.listener(new ResponseListener<HouseListModeReq>() {
					public void loadFromCache(HouseListModeReq response,
							long dataTime) {
						// do nothing
					}

					public void loadFinish(HouseListModeReq response,
							long dataTime) {
						if (response.getErrorCode() == 0) {
							mAreaList = response.getData();
							setConent();
							showSuccessView();
						} else {
							showFailureView();
						}
					}

					public void loadError(FocusResponseError.CODE errorCode) {
						showFailureView();
					}
				}).exec();
	}

	private void setConent() {
		// A new adapter is built for every loaded list so it always matches mAreaList.
		mRegistAreaAdapter = new GroupDialogListAdapter(mContext);
		mRegistAreaAdapter.addAll(mAreaList);
		mListView.setAdapter(mRegistAreaAdapter);

	}

	/**
	 * Shows the list panel and starts the 500 ms fade from the loading panel to the list.
	 */
	public void showSuccessView() {
		successView.setVisibility(View.VISIBLE);
		refreshView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
		refreshView.startAnimation(dismissanimation);
		successView.setAnimation(displayanimation);
	}

	public void showloadingView() {
		refreshView.setVisibility(View.VISIBLE);
		successView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
	}

	public void showFailureView() {
		failureView.setVisibility(View.VISIBLE);
		successView.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// If nothing is chosen, a toast is shown and the dialog stays open. It also stays open if
		// a house is chosen but no listener is set.
		switch (v.getId()) {
		case R.id.ll_btn:
			if (mCariIdSet.size() != 0) {
				if (mOnBtnClickListener != null) {
					mOnBtnClickListener.onbtnOk(pareMap());
					dismiss();
				}
			} else {
				Toast.makeText(mContext, "至少添加一个楼盘", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// All flags are cleared before the tapped item is set to 1, so only one row is marked.
		// notifyDataSetChanged then redraws the rows.
		HouseListMode buid = (HouseListMode) parent
				.getItemAtPosition(position);
		reSetChooseState();
		buid.setCodeChoose(1);
		mCariIdSet.clear();
		mCariIdSet.put(buid.getHouseId(), buid.getHouseName());
		mRegistAreaAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets codeChoose to 0 on every loaded item; the returned count is never incremented and
	 * onItemClick ignores it.
	 */
	private int reSetChooseState() {
		int count = 0;
		for (int i = 0; i < mAreaList.size(); i++) {
			mAreaList.get(i).setCodeChoose(0);
		}
		return count;
	}

	/**
	 * Joins the ids, each followed by a comma, then "_focus_", then the names the same way; {12 →
	 * "A"} gives "12,_focus_A,".
	 */
	private String pareMap() {
		String groupId = "";
		String groupName = "";
		Iterator<Map.Entry<Long, String>> iter = mCariIdSet.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Long, String> bindle = iter.next();
			bindle.getKey();
			groupId += String.valueOf(bindle.getKey()) + ",";
			groupName += bindle.getValue() + ",";
		}
		return groupId + "_focus_" + groupName;
	}

	public void setBtnClickSingleListener(OnBtnClickSingleListener onClickListener) {
		this.mOnBtnClickListener = onClickListener;
	}

	/**
	 * Receives the encoded selection string from pareMap.
	 */
	public interface OnBtnClickSingleListener {
		void onbtnOk(String groupId);
	}
}
