/*
 * Shows a full-screen drop-down popup listing groups fetched from the server, and reports the one
 * the user picks through an IPopCallBack. The constructor builds the window and list once. Each
 * showPopupWindow call anchors the popup under a title view, stores the current group id and
 * starts loading. Loading switches between the loading, failure and list views. A successful
 * response replaces the adapter's rows with the returned list plus a trailing fixed entry whose
 * house id is -1. Tapping the dimmed background or picking a row closes the window.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.CommondGroupListAdapter;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.iter.IPopCallBack;
import com.sohu.focus.fxb.mode.HouseListMode;
import com.sohu.focus.fxb.mode.HouseListModeReq;

import java.util.List;

public class PopCustomerGroupList implements AdapterView.OnItemClickListener {
	private View view;
	public PopupWindow mPopWin;
	private CommondGroupListAdapter mCommondGroupListAdapter;
	private PullToRefreshListView mListViewSwitch;
	private List<HouseListMode> mgroupList;
	private View  refreshView;
	private View failureView;
	private Context mContext;
	/**
	 * Extra entry appended after every successful load; it is built once in initOtherMode, so the
	 * same instance is reused by every load.
	 */
	private HouseListMode otherMode;
	private int pageNo = 1;
	private int totalPage = 0;
	/**
	 * Group marked in the adapter; set by the constructor and replaced by each showPopupWindow
	 * call before loading.
	 */
	private long groupId;
	// 手势操作，用来测试用户点击了popwin外部
	private GestureDetector mMyOnGesture;
	
	public PopCustomerGroupList(Context context, long id) {
		mContext = context;
		groupId = id;
		// 初始化
		view = View.inflate(context, R.layout.customer_group_list, null);
		mPopWin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWin.setOutsideTouchable(true);
		// PopupWindow needs a background drawable to close on outside touches; a fully transparent
		// one leaves the visible tint to the layout's background view.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopWin.setBackgroundDrawable(dw);
		// popwin 出现动画
		mPopWin.setAnimationStyle(R.style.popupAnimation);  
		mPopWin.setFocusable(true); // 设置popWindow弹出窗体可点击
		mMyOnGesture = new GestureDetector(context, new MyOnGestureListener()); 
		// Must run before any load, because loadFinish appends otherMode to the list.
		initOtherMode();
		initView(view);
	}
	// 外部方法，用来展现弹出窗口
	public void showPopupWindow( View titleView, long groupId ) {
		// The window is shown before the request starts, so the loading view is on screen while
		// the request runs.
		mPopWin.showAsDropDown(titleView, 0, 0);
		//如果切换
		this.groupId = groupId;
		loading(1);
	}
	
	public boolean isShowInWindow(){
		return mPopWin.isShowing();
	}
	
	public PopupWindow getPopupWindow(){
		return mPopWin;
	}
	
	private void initView(View view) {
		mListViewSwitch = (PullToRefreshListView) view.findViewById(R.id.mypulllistviews);
		// The adapter gets the constructor's group id here; later ids reach it through setGroupId
		// in setConent.
		mCommondGroupListAdapter = new CommondGroupListAdapter(mContext,groupId);
		mListViewSwitch.getRefreshableView().setAdapter(mCommondGroupListAdapter);
		View viewBg = view.findViewById(R.id.v_bg);
		// An alpha of 80 out of 255 gives a partial dim over the screen behind the list.
		viewBg.getBackground().setAlpha(80);
		viewBg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Every touch goes to the gesture detector, whose onDown closes the popup;
				// returning true consumes the event so views below never see it.
				mMyOnGesture.onTouchEvent(event);
				return true;
			}
		});
		mListViewSwitch.getRefreshableView().setOnItemClickListener(this);
		failureView = view.findViewById(R.id.lib_failure);
		refreshView = view.findViewById(R.id.lib_refresh);
		failureView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retrying after a failure always reloads page 1.
				loading(1);
			}
		});
	}
	
	/**
	 * Before calling this, loadFinish clears the adapter whenever an earlier list exists.
	 */
	private void setConent(){
		mCommondGroupListAdapter.addAll(mgroupList);
	 	mCommondGroupListAdapter.setGroupId(groupId);
	 	mCommondGroupListAdapter.notifyDataSetChanged();
	}
	
	private void initOtherMode(){
		otherMode = new HouseListMode();
		// An id of -1 keeps this entry apart from server rows; a click hands it to the callback
		// like any other row.
		otherMode.setHouseId(-1L);
		otherMode.setHouseName("其他");
	}
	
	public void showSuccessView(){
		mListViewSwitch.setVisibility(View.VISIBLE);
		refreshView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
	}
	
	public void showloadingView(){
		refreshView.setVisibility(View.VISIBLE);
		mListViewSwitch.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
	}
	
	public void showFailureView(){
		failureView.setVisibility(View.VISIBLE);
		mListViewSwitch.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
	}
	
	public IPopCallBack mIPopCallBack;
	public void setIPopCallBack(IPopCallBack ipop){
		mIPopCallBack = ipop;
	}
	
	/**
	 * The parameter shadows the pageNo field, which this method leaves unchanged; the request is
	 * sent with caching off.
	 */
	private void loading( final int pageNo){
		showloadingView();
		Request<HouseListModeReq> request = new Request<HouseListModeReq>(mContext);
		request.url(ParamManage.getGroupDailogList(mContext, pageNo))
		.cache(false)
		.clazz(HouseListModeReq.class)
		.listener( new ResponseListener<HouseListModeReq>(){
		
			@Override
			public void loadFinish(HouseListModeReq response, long dataTime) {
				// Error code 0 means success; any other code shows the failure view and leaves the
				// adapter's current rows in place.
				if (response.getErrorCode() == 0) {
					showSuccessView();
					// mgroupList is null only before the first successful load, so clear runs on
					// every later one.
					if (mgroupList != null) {
						mCommondGroupListAdapter.clear();
					}
					mgroupList = response.getData();
					// Appending at size() puts the fixed entry last; for example, 3 returned
					// groups give 4 rows, with the extra entry at position 3.
					mgroupList.add(mgroupList.size(), otherMode);
					setConent();
				} else {
					showFailureView();
				}
			}

			@Override
			public void loadFromCache(HouseListModeReq response, long dataTime) {
				
			}

			@Override
			public void loadError(FocusResponseError.CODE errorCode) {
				showFailureView();
			}
		})
		.exec();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition on the parent accounts for any header rows the pull-to-refresh list
		// adds.
		HouseListMode  mHouseListMode = (HouseListMode ) parent.getItemAtPosition(position);
			mCommondGroupListAdapter.setGroupId(groupId);
			mCommondGroupListAdapter.notifyDataSetChanged();
			// With no callback set, the choice is dropped and the popup stays open.
			if (mIPopCallBack != null) {
				mIPopCallBack.onPopRes(mHouseListMode, 1);
				mPopWin.dismiss();
			}
	}
	
	//TouchListener 监听touchevent事件
		class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

			@Override
			public boolean onDown(MotionEvent e) {
				// Closes the popup on the first down event of any touch on the background.
				if (mPopWin != null)    {
			        mPopWin.dismiss();
				}
				return false;
			}	
		}
}
