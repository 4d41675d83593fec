/*
 * Shows a full-screen popup listing customer groups in a pull-to-refresh list, whose adapter
 * receives groupId as the selected id. Each showPopupWindow opens the window and requests the list
 * with mode 1. A successful response replaces the adapter's items. Tapping an item moves the
 * adapter's selected id to that item. When a callback is set, the item is reported with code 1 and
 * the popup closes.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

/**
 * 
 * 客户分组
 */
public class PopCustomer implements AdapterView.OnItemClickListener {
	public PopupWindow mPopWin;
	private View view;
	private PullToRefreshListView mListViewSwitch;
	private Context mContext;
	private List<HouseListMode> mgroupList;
	public IPopCallBack mIPopCallBack;
	private CommondGroupListAdapter mCommondGroupListAdapter;
	/**
	 * Passed to the adapter at construction. Taps change the adapter's copy through setGroupId,
	 * not this field.
	 */
	private long groupId;
	private GestureDetector mMyOnGesture;

	public PopCustomer(Context context, long groupId) {
		mContext = context;
		this.groupId = groupId;
		view = View.inflate(context, R.layout.customer_group_list, null);
		mPopWin = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mPopWin.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopWin.setBackgroundDrawable(dw);
		mPopWin.setAnimationStyle(R.style.popupAnimation);
		mMyOnGesture = new GestureDetector(context, new MyOnGestureListener());
		initView(view);

	}

	public void showPopupWindow(View v) {
		mPopWin.showAsDropDown(v, 0, 0);
		// The list is requested on every opening, so each show reflects the server's current
		// groups.
		loading(1);
	}

	public boolean isShowInWindow() {
		return mPopWin.isShowing();
	}

	public PopupWindow getPopupWindow() {
		return mPopWin;
	}

	private void initView(View view2) {
		mListViewSwitch = (PullToRefreshListView) view
				.findViewById(R.id.mypulllistviews);
		mCommondGroupListAdapter = new CommondGroupListAdapter(mContext,
				groupId);
		mListViewSwitch.getRefreshableView()
				.setAdapter(mCommondGroupListAdapter);
		// Item clicks come through the pull-to-refresh wrapper rather than the inner list view.
		mListViewSwitch.setOnItemClickListener(this);
	}

	/**
	 * Adds the fetched groups and tells the list to redraw.
	 */
	private void setConent() {
		mCommondGroupListAdapter.addAll(mgroupList);
		mCommondGroupListAdapter.notifyDataSetChanged();

	}

	public void setIPopCallBack(IPopCallBack mIPopCallBack) {
		this.mIPopCallBack = mIPopCallBack;
	}

	/**
	 * Cache is off. A non-zero error code or a load error leaves the current items untouched, and
	 * nothing is shown to the user.
	 */
	private void loading(final int mode) {
		Request<HouseListModeReq> mInitRequest = new Request<HouseListModeReq>(
				mContext);
		mInitRequest.url(ParamManage.getGroupDailogList(mContext, mode))
				.cache(false).clazz(HouseListModeReq.class)
				.listener(new ResponseListener<HouseListModeReq>() {

					@Override
					public void loadFromCache(HouseListModeReq response,
							long lastModified) {

					}

					@Override
					public void loadFinish(HouseListModeReq response,
							long lastModified) {
						if (response.getErrorCode() == 0) {
							// The first load skips clearing because no list exists yet. Later
							// loads clear the old items so they are not appended to.
							if (mgroupList != null) {
								mCommondGroupListAdapter.clear();
							}
							mgroupList = response.getData();
							setConent();
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
					}
				}).exec();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reading the item through the parent lets the list account for any header rows it adds
		// before the data.
		HouseListMode mHouseListMode = (HouseListMode) parent
				.getItemAtPosition(position);
		// The item's house id becomes the adapter's selected group id, so the tapped row is the
		// one marked.
		mCommondGroupListAdapter.setGroupId(mHouseListMode.getHouseId());
		mCommondGroupListAdapter.notifyDataSetChanged();
		if (mIPopCallBack != null) {
			// The popup closes only when a callback is set. Otherwise it stays open, showing the
			// new selection.
			mIPopCallBack.onPopRes(mHouseListMode, 1);
			mPopWin.dismiss();
		}
	}

	/**
	 * onDown dismisses the popup on any touch-down it receives.
	 */
	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		public MyOnGestureListener() {

		}

		@Override
		public boolean onDown(MotionEvent e) {
			if (mPopWin != null) {
				mPopWin.dismiss();
			}
			return false;
		}
	}
}
