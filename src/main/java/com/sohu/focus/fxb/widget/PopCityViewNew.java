/*
 * Shows a full-screen popup listing the districts of the stored city as a grid, with a row that
 * opens the city-list screen to change city. City id and name come from PreferenceManager, and the
 * constructor fetches that city's districts at once. The three show…View methods keep exactly one
 * of grid, spinner and failure view visible. Tapping a district stores its id and name and reports
 * it through OnGetCityMoode. A bind result with mode 9 rereads the stored city, updates the title
 * and reports that city. A touch on the dimmed background dismisses the popup through a gesture
 * detector.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.RegistAreaAdapter;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.AreaMode;
import com.sohu.focus.fxb.mode.AreaResponse;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.CityUser;
import com.sohu.focus.fxb.ui.build.CityListActivity;
import com.sohu.focus.fxb.utils.PreferenceManager;

import java.util.ArrayList;

/**
 * 
 *         切换城市数据
 */
public class PopCityViewNew implements AdapterView.OnItemClickListener, View.OnClickListener,
		OnBindAndAppoinmentListener {
	/**
	 * Public and also returned by getPopupWindow, so callers can attach their own handling to the
	 * same window.
	 */
	public PopupWindow mPopWin;
	private View view, failureView, refreshView;
	private ArrayList<AreaMode> mAreaList;
	private RegistAreaAdapter mRegistAreaAdapter;
	private GridView mGridView;
	private Context mContext;
	private OnGetCityMoode mOnGetCityMoode;
	private TextView cityNameTV, mTextView;
	/**
	 * Fed every touch on the dimmed background; its listener's onDown dismisses the popup.
	 */
	private GestureDetector mMyOnGesture;
	/**
	 * Read from preferences in the constructor and again in onBindResult. The reload button and
	 * the title use these values.
	 */
	private String cityName;
	private long cityID;

	public PopCityViewNew(Context context) {
		view = View.inflate(context, R.layout.pop_build_city, null);
		mPopWin = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mPopWin.setOutsideTouchable(true);
		// A transparent background lets outside touches and the back key close the popup without
		// drawing anything behind the layout.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPopWin.setBackgroundDrawable(dw);
		mPopWin.setAnimationStyle(R.style.popupAnimation);
		mPopWin.setFocusable(true);
		mPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		mMyOnGesture = new GestureDetector(context, new MyOnGestureListener());

		mContext = context;
		// Falls back to id 1 and the given default name when no city has been stored.
		cityID = PreferenceManager.getInstance(mContext).getLongData(
				"local_city_id", 1);
		cityName = PreferenceManager.getInstance(mContext).getStringData(
				"local_city_name", "北京");
		// Must come after cityName and mContext are set, because initView formats the title from
		// them.
		initView(view);
		// Fetches immediately, so the grid is already filled or loading by the time the popup is
		// shown.
		load(cityID);

	}

	public PopupWindow getPopupWindow() {
		return mPopWin;
	}

	public void showSuccessView() {
		mGridView.setVisibility(View.VISIBLE);
		refreshView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
	}

	public void showloadingView() {
		refreshView.setVisibility(View.VISIBLE);
		mGridView.setVisibility(View.GONE);
		failureView.setVisibility(View.GONE);
	}

	public void showFailureView() {
		failureView.setVisibility(View.VISIBLE);
		mGridView.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
	}

	/**
	 * Shows the spinner first, then requests the district list for cityId; the second argument to
	 * districtInfoList is passed through unchanged. Success needs both error code 0 and non-null
	 * data. Anything else, including a load error, ends on the failure view.
	 */
	private void load(long cityId) {
		showloadingView();
		Request<AreaResponse> mInitRequest = new Request<AreaResponse>(mContext);
		mInitRequest
				.url(ParamManage.districtInfoList(mContext, cityId,
						Long.valueOf(1)))
				.cache(false).clazz(AreaResponse.class)
				.listener(new ResponseListener<AreaResponse>() {

					@Override
					public void loadFromCache(AreaResponse response,
							long lastModified) {

					}

					@Override
					public void loadFinish(AreaResponse response,
							long lastModified) {
						if (response.getErrorCode() == 0) {
							mAreaList = response.getData();
							if (mAreaList != null) {
								setConent();
								showSuccessView();
							} else {
								showFailureView();
							}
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

	/**
	 * The body runs only on the first successful load. Later loads leave the existing adapter and
	 * its items in place.
	 */
	private void setConent() {
		if (mRegistAreaAdapter == null) {
			mRegistAreaAdapter = new RegistAreaAdapter(mContext, 1);
			mRegistAreaAdapter.addAll(mAreaList);
			mGridView.setAdapter(mRegistAreaAdapter);
		}
	}

	private void initView(View view2) {
		// Lookups use the field view, which the constructor set to the same inflated layout it
		// passes in.
		mGridView = (GridView) view.findViewById(R.id.gridview);
		cityNameTV = (TextView) view.findViewById(R.id.city_name);
		// A transparent selector removes the grid's default press highlight.
		mGridView.setSelector(new ColorDrawable(0));
		failureView = view.findViewById(R.id.lib_failure);
		refreshView = view.findViewById(R.id.lib_refresh);
		// group_city_name is a format string that takes the city name as its one argument.
		String agentStr = mContext.getString(R.string.group_city_name);
		String formatStr = String.format(agentStr, cityName);
		cityNameTV.setText(formatStr);
		View viewBg = view.findViewById(R.id.v_bg);
		// Drawable alpha runs from 0 to 255, so 80 leaves the background mostly transparent.
		viewBg.getBackground().setAlpha(80);
		view.findViewById(R.id.rl_change).setOnClickListener(this);
		// Registers with the application so onBindResult receives bind events while this popup
		// exists.
		MyApplication.getInstance().registBindAndAppoinmentListener(this);
		viewBg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mMyOnGesture.onTouchEvent(event);
				// Returning true consumes every touch on the background, so none reach views
				// beneath it.
				return true;
			}
		});
		mGridView.setOnItemClickListener(this);
		failureView.findViewById(R.id.reload).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reloads the current city.
						load(cityID);
					}
				});

	}

	/**
	 * 
	 * 接口函数
	 */
	public interface OnGetCityMoode {
		public void getCityMode(CityUser modes);

		public void getAreaMode(AreaMode modes);
	}

	public OnGetCityMoode setOnGetCityMoode(OnGetCityMoode OnGetCityMoode2) {
		this.mOnGetCityMoode = OnGetCityMoode2;
		return OnGetCityMoode2;
	}

	public void showPopupWindow(View v) {
		mPopWin.showAsDropDown(v, 0, 0);
	}

	public void dismissPopupWindow() {
		if (mPopWin != null) {
			mPopWin.dismiss();
		}
	}

	public boolean isShowDailog() {
		return mPopWin != null ? mPopWin.isShowing() : false;
	}

	/**
	 * When a listener is set, a null item stores area id 0 and a single-space name and reports
	 * null. A real item stores its district id and name and reports that item. Without a listener
	 * nothing is stored, but the popup still closes.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AreaMode mCityUser = (AreaMode) parent.getItemAtPosition(position);
		if (mOnGetCityMoode != null) {
			if (mCityUser != null) {
				PreferenceManager.getInstance(mContext).saveData(
						"local_area_id",
						mCityUser.getDistrictId());
				PreferenceManager.getInstance(mContext).saveData(
						"local_area_name",
						mCityUser.getDistrictName());
				mOnGetCityMoode.getAreaMode(mCityUser);
			} else {
				PreferenceManager.getInstance(mContext).saveData(
						"local_area_id", 0L);
				PreferenceManager.getInstance(mContext).saveData(
						"local_area_name", " ");
				mOnGetCityMoode.getAreaMode(null);
			}

		}
		dismissPopupWindow();

	}

	/**
	 * Only the change-city row is handled. It opens CityListActivity with a bundle under
	 * "intentData" carrying the group-city flag set to true.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_change:
			Intent mIntent = new Intent(mContext, CityListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("intent_group_city_key", true);
			mIntent.putExtra("intentData", bundle);
			mContext.startActivity(mIntent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onBindResult(BindReslut reslut, int mode) {
		switch (mode) {
		case 9:
			LogUtils.i("popcity","sdfsdfsfs");
			CityUser mCityUser = new CityUser();
			// These update the fields, so the title and reload follow the chosen city.
			cityID = PreferenceManager.getInstance(mContext).getLongData(
					"local_city_id", 1);
			cityName = PreferenceManager.getInstance(mContext)
					.getStringData("local_city_name", "北京");
			cityNameTV.setText(String.format(
					mContext.getString(R.string.group_city_name), cityName));
			mCityUser.setCityId(String.valueOf(cityID));
			mCityUser.setCityName(cityName);
			if (mOnGetCityMoode != null) {
				mOnGetCityMoode.getCityMode(mCityUser);
			}
			if (mPopWin != null) {
				mPopWin.dismiss();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Every touch-down on the background closes the popup. Returning false means no further
	 * gesture events follow from that touch.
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
