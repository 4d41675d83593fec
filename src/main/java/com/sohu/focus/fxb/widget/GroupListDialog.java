/*
 * Dialog that loads a list of houses from the server, lets the user pick up to three, and on
 * confirm passes their ids and names joined into one string. The constructor builds the views and
 * starts the request with code 1 right away. Responses switch between loading, success and failure
 * views, and the reload button repeats the request. A choice is tracked in two places: each
 * HouseListMode's codeChoose flag, which drives the list display, and mCariIdSet, which builds the
 * result.
 */
package com.sohu.focus.fxb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * 可以选择多个楼盘的对话框
 *
 */
public class GroupListDialog extends Dialog implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	private View mContentView;
	private Context mContext;
	private Button mCancel;
	private ListView mListView;
	private TextView desc;
	private TextView areaTitle;

	private View failureView;
	private View refreshView;
	private View successView;
	private View btnView;// 底部确定按钮
	private GroupDialogListAdapter mRegistAreaAdapter;

	private ArrayList<HouseListMode> mAreaList;
	/**
	 * Keyed by house id, so the same house is stored only once. Its size decides whether confirm
	 * is allowed.
	 */
	private HashMap<Long, String> mCariIdSet;// 存放选择的楼盘ID和名称

	private OnBtnClickListener mOnBtnClickListener;
	private AlphaAnimation displayanimation;
	private AlphaAnimation dismissanimation;

	public GroupListDialog(Context context) {
		super(context);
		this.mContext = context;
		initAnimation();
		initView();
		mCariIdSet = new HashMap<>();
		registListener();
		// The request starts when the dialog is constructed, before show is called, so loading may
		// finish while it is still hidden.
		loading(1);
	}

	private void registListener() {
		failureView.findViewById(R.id.reload).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loading(1);
					}
				});
	}

	private void initView() {
		mContentView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_city, null);
		mListView = (ListView) mContentView.findViewById(R.id.reg_city);
		btnView = mContentView.findViewById(R.id.ll_btn);
		btnView.setOnClickListener(this);

		mListView.setOnItemClickListener(this);
		desc = (TextView) mContentView.findViewById(R.id.city_title);
		areaTitle = (TextView) mContentView.findViewById(R.id.grouptitle);
		failureView = mContentView.findViewById(R.id.lib_failure);
		refreshView = mContentView.findViewById(R.id.lib_refresh);
		successView = mContentView.findViewById(R.id.rl_success);

		areaTitle.setText("请选择楼盘");
		desc.setText("最多能选择三个楼盘！");
	}

	private void initAnimation() {
		// 下面的是淡入效果
		displayanimation = new AlphaAnimation(0.1f, 1.0f);
		displayanimation.setDuration(500);
		// 下面的是淡出效果
		dismissanimation = new AlphaAnimation(1.0f, 0.1f);
		dismissanimation.setDuration(500);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.FocusPopupAnim);
		window.setBackgroundDrawableResource(R.color.transparent);

		DisplayMetrics metrics = new DisplayMetrics();
		DisplayMetrics metrics2 = mContentView.getResources().getDisplayMetrics();

		setContentView(mContentView);
		int vh = CommonUtil.getScreenHeight(mContext);
		// The window height is three quarters of the screen height. For example, 1280 gives 320 +
		// 640 = 960.
		int vw = vh / 4 + vh / 2;
		getWindow().setLayout(-1, vw);
	}

	private void loading(int scentCode) {
		showloadingView();
		Request<HouseListModeReq> req = new Request<HouseListModeReq>(mContext)
				.url(ParamManage.getGroupDailogList(mContext, scentCode)).cache(false)
				.clazz(HouseListModeReq.class);

		req.listener(new ResponseListener<HouseListModeReq>() {
			@Override
			public void loadFinish(HouseListModeReq response, long timeStamp) {
				// A response with a non-zero error code shows the failure view, just as a network
				// error does.
				if (response.getErrorCode() == 0) {
					mAreaList = response.getData();
					setConent();
					showSuccessView();
				} else {
					showFailureView();
				}

			}

			@Override
			public void loadFromCache(HouseListModeReq response, long timeS) {
			}

			@Override
			public void loadError(FocusResponseError.CODE code) {
				showFailureView();
			}
		}).exec();
	}

	/**
	 * 选择楼盘
	 */
	private void setConent() {
		// The adapter is created and filled only once. A later successful response replaces
		// mAreaList but not the items in the adapter.
		if (mRegistAreaAdapter == null) {
			mRegistAreaAdapter = new GroupDialogListAdapter(mContext);
			mRegistAreaAdapter.addAll(mAreaList);
			mListView.setAdapter(mRegistAreaAdapter);
		}
	}

	/***
	 * 加载典型成功时的显示
	 */
	public void showSuccessView() {
		successView.setVisibility(View.VISIBLE);
		refreshView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
		refreshView.startAnimation(dismissanimation);
		successView.setAnimation(displayanimation);
	}

	/**
	 * 显示正在加载时的显示
	 */
	public void showloadingView() {
		refreshView.setVisibility(View.VISIBLE);
		successView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
	}

	/**
	 * 显示加载失败时的显示
	 */
	public void showFailureView() {
		failureView.setVisibility(View.VISIBLE);
		successView.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_btn:
			// An empty selection shows a toast and keeps the dialog open. With no listener set,
			// confirming does nothing.
			if (mCariIdSet.size() != 0) {
				if (mOnBtnClickListener != null) {
					mOnBtnClickListener.onbtnOk(pareMap());
					dismiss();
				}
			} else {
				Toast.makeText(mContext, "至少添加一个楼盘", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HouseListMode buid = (HouseListMode) parent
				.getItemAtPosition(position);
		// A tap toggles the house: a chosen one is cleared from both its flag and the map.
		if (buid.getCodeChoose() == 1) {// 如果已选
			buid.setCodeChoose(0);
			mCariIdSet.remove(buid.getHouseId());

		} else {
			// The limit counts the codeChoose flags in mAreaList, not the map. With three flagged
			// houses, a fourth tap only shows the toast.
			if (getCheckCount() < 3) {
				mCariIdSet.put(buid.getHouseId(), buid.getHouseName());
				buid.setCodeChoose(1);

			} else {
				Toast.makeText(mContext, "最多添加3个楼盘", Toast.LENGTH_SHORT).show();
			}

		}
		mRegistAreaAdapter.notifyDataSetChanged();

	}

	/**
	 * 获取被选中的checkbody 数量
	 */
	private int getCheckCount() {
		int count = 0;
		for (int i = 0; i < mAreaList.size(); i++) {
			if (mAreaList.get(i).getCodeChoose() == 1) {
				count = count + 1;
			}
		}
		return count;
	}

	/**
	 * 拼接
	 */
	private String pareMap() {
		String groupId = "";
		String groupName = "";
		// HashMap order is unspecified, but each id and its name come from the same entry, so both
		// lists follow the same order.
		Iterator iter = mCariIdSet.entrySet().iterator();
		while (iter.hasNext()) {

			Map.Entry bindle = (Map.Entry) iter.next();
			bindle.getKey();
			groupId = groupId + String.valueOf(bindle.getKey()) + ",";
			groupName = groupName + (String) bindle.getValue() + ",";
		}

		// For example, ids 12 and 30 named A and B give "12,30,_focus_A,B," (order may vary). Each
		// half ends with a comma.
		return groupId + "_focus_" + groupName;
	}

	/**
	 * 设置事件的确定
	 */
	public void setOnBtnClickListener(OnBtnClickListener onClickListener) {
		this.mOnBtnClickListener = onClickListener;
	}

	public interface OnBtnClickListener {
		/**
		 * Receives the string built by pareMap, with ids before "_focus_" and names after it.
		 */
		void onbtnOk(String adacetCode);
	}
}
