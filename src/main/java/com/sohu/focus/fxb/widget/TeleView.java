/*
 * Shows a full-screen popup holding a pull-to-refresh list of groups (HouseListMode) loaded from a
 * network request, and reports the group the user picks. The constructor builds the popup and
 * calls initView, which wires the list and background and starts the first load. Loading swaps
 * between a loading view, a failure view with a reload button, and the filled list. Touching the
 * dimmed background dismisses the popup through a gesture detector. Clicking an item passes it to
 * the registered IPopCallBack and closes the popup.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.CommondGroupListAdapter;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.iter.IPopCallBack;
import com.sohu.focus.fxb.mode.HouseListMode;
import com.sohu.focus.fxb.mode.HouseListModeReq;

import java.util.List;

/**
 * 切换 组 的
 */
public class TeleView implements AdapterView.OnItemClickListener {
	/**
	 * Holds the list from the last successful load; once it is non-null, the adapter already has
	 * items and must be cleared before the next list is added.
	 */
	private List<HouseListMode> mgroupList;
	private CommondGroupListAdapter mCommondGroupListAdapter;
	private Context mContext;
	private View view;
	public PopupWindow mPopWin;
	private GestureDetector mMyOnGesture;
	private PullToRefreshListView mListViewSwitch;
	/** 当前组的ID */
	private long groupId;

	private int pageNo = 1, totalPage = 0;
	/** 数据加载异常处理的View */
	private View failureView;
	private View refreshView;
	public IPopCallBack mIPopCallBack;

	/**
	 * The popup fills its parent in both directions and is focusable and outside-touchable; the
	 * ColorDrawable gives it a background, and a 0x00000000 ARGB color is fully transparent.
	 */
	public TeleView(Context context, long groupId) {
		mContext = context;
		this.groupId = groupId;
		view = View.inflate(context, R.layout.view_list, null);
		mPopWin = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mPopWin.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopWin.setBackgroundDrawable(dw);
		mPopWin.setAnimationStyle(R.style.popupAnimation);
		mPopWin.setFocusable(true);
		// initView also starts the first load, so the request begins as soon as the object is
		// built, before the popup is shown.
		mMyOnGesture = new GestureDetector(context,new MyOnGestureListener());
		initView(view);
	}

	/**
	 * 显示popupwindow
	 */
	public void showPopupWindow(View titleView, long groupId) {
		// Anchored directly below titleView with no offset; the adapter then gets the new groupId
		// and redraws so the current group is marked.
		mPopWin.showAsDropDown(titleView,0, 0);
		this.groupId = groupId;
		// 设置当前的组
		mCommondGroupListAdapter.setGroupId(groupId);
		mCommondGroupListAdapter.notifyDataSetChanged();
	}

	// 点击背景区域时关闭弹窗
	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onDown(MotionEvent e) {
			// Dismisses on the first finger contact, so a tap or the start of a drag on the
			// background closes the popup.
			if(mPopWin != null){
				mPopWin.dismiss();
			}
			return false;
		}
		
	}

	/**
	 * 判断当前的popupwindow 是否显示
	 */
	public boolean isShowInWindow() {
		return mPopWin.isShowing();
	}

	/**
	 * 获取当前的popupwindow
	 */
	public PopupWindow getPopupWindow() {
		return mPopWin;
	}

	/**
	 * 初始化弹窗内容
	 * 
	 * @param view
	 */
	private void initView(View view) {
		mListViewSwitch = (PullToRefreshListView) view
				.findViewById(R.id.mypulllistviews);
		mCommondGroupListAdapter = new CommondGroupListAdapter(mContext,
				groupId);
		mListViewSwitch.getRefreshableView()
				.setAdapter(mCommondGroupListAdapter);
		// 区域的透明度设置
		View viewBg = view.findViewById(R.id.v_bg);
		// Alpha is out of 255, so 80 leaves the background about one third opaque.
		viewBg.getBackground().setAlpha(80);
		viewBg.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mMyOnGesture.onTouchEvent(event);
				// Returning true consumes every touch on the background, so it never reaches views
				// beneath it.
				return true;
			}
		});
		mListViewSwitch.getRefreshableView().setOnItemClickListener(this);
		failureView = view.findViewById(R.id.lib_failure);
		refreshView = view.findViewById(R.id.lib_refresh);
		failureView.findViewById(R.id.reload).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loading();
					}
				});
		loading();

	}

	/**
	 * set content
	 */
	private void setConent() {
		// Appends rather than replaces, so the caller must clear the adapter first or old groups
		// would be listed twice.
		mCommondGroupListAdapter.addAll(mgroupList);
		mCommondGroupListAdapter.setGroupId(groupId);
		mCommondGroupListAdapter.notifyDataSetChanged();

	}

	/**
	 * 显示数据加载成功的View
	 */
	public void showSuccessView() {
		// Each of the three show methods makes exactly one of the list, loading and failure views
		// visible and hides the other two.
		mListViewSwitch.setVisibility(View.VISIBLE);
		refreshView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
	}

	/**
	 * 显示加载正在进行的View
	 */
	public void showloadingView() {
		refreshView.setVisibility(View.VISIBLE);
		mListViewSwitch.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
	}

	/**
	 * 显示数据加载失败的View
	 */
	public void showFailureView() {
		failureView.setVisibility(View.VISIBLE);
		mListViewSwitch.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
	}

	/**
	 * 设置接口回调
	 * 
	 * @param mIPopCallBack
	 */
	public void setIPopCallBack(IPopCallBack mIPopCallBack) {
		this.mIPopCallBack = mIPopCallBack;
	}

	/**
	 * 加载 数据
	 */
	private void loading() {
		showloadingView();
		// With cache(false), loadFromCache is left empty and only loadFinish or loadError decide
		// which view ends up visible.
		new Request<HouseListModeReq>(MyApplication.getInstance())
				.url(ParamManage.get400Status(MyApplication.getInstance()))
				.cache(false)
				.clazz(HouseListModeReq.class)
				.listener(new ResponseListener<HouseListModeReq>() {

					@Override
					public void loadFromCache(HouseListModeReq response,
							long dataTime) {

					}

					@Override
					public void loadFinish(HouseListModeReq response,
							long dataTime) {
						// An error code of 0 means success; for example, a reply with code 0 and
						// three groups shows the list, clears any earlier items, and fills the
						// adapter with those three.
						if (response.getErrorCode() == 0) {
							showSuccessView();
							if (mgroupList != null) {
								mCommondGroupListAdapter.clear();
							}
							mgroupList = response.getData();
							setConent();
						} else {
							showFailureView();
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {

						showFailureView();

					}
				}).exec();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Using the parent's getItemAtPosition maps the clicked position through the ListView's
		// own adapter, so any header the pull-to-refresh list adds is accounted for.
		HouseListMode mHouseListMode = (HouseListMode) parent.getItemAtPosition(position);
		mCommondGroupListAdapter.setGroupId(groupId);
		mCommondGroupListAdapter.notifyDataSetChanged();
		// The popup is dismissed only when a callback is registered; the selected item is passed
		// with the value 1.
		if(mIPopCallBack != null){
			mIPopCallBack.onPopRes(mHouseListMode, 1);
			mPopWin.dismiss();
		}
	}

}
