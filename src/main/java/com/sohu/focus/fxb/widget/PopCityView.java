/*
 * Shows a drop-down popup that lists cities from the city-info endpoint, with a label above it
 * showing the device's location status. The popup is half the screen wide and half the screen high
 * plus 30 dp. The constructor inflates the layout, fills the label from FocusLocationManager's
 * status and puts the list switcher into its loading state. showPopupWindow fetches cities only
 * while no list has arrived. loadFinish passes the list to setContent, which binds the adapter,
 * and a tapped city goes to the registered OnGetCityMoode before the popup closes. The switcher's
 * click listener shows loading again, restarts location when the status is the failure text, then
 * refetches.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.SelectCityAdapter;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.CitiesUnit;
import com.sohu.focus.fxb.mode.CityUser;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.FocusLocationManager;

import java.util.List;

/**
 * 
 *         切换城市数据
 */
public class PopCityView {
	/**
	 * Public, so callers can reach the window directly; built in the constructor and reused by
	 * every show and dismiss.
	 */
	public PopupWindow mPopWin;
	private View view;
	/**
	 * Cities from the last successful response. It stays null until one arrives, and
	 * showPopupWindow relies on that null to decide whether to fetch.
	 */
	private List<CityUser> mArrayList;
	private SelectListViewSwitcher mListViewSwitch;
	private ListView mListView;
	private TextView mTextView;
	private SelectCityAdapter mSelectCityAdapter;
	private Context mContext;
	private OnGetCityMoode mOnGetCityMoode;

	public PopCityView(Context context) {
		if (mPopWin == null) {
			view = View.inflate(context, R.layout.pop_build_city_list, null);
			int mHeight = CommonUtil.getScreenHeight(context);
			int mWidth = CommonUtil.getScreenWidth(context);
			// 实例化popupWindow
			mPopWin = new PopupWindow(view, mWidth / 2, mHeight / 2
					+ CommonUtil.dip2px(context, 30));
			mPopWin.setOutsideTouchable(true);
			// PopupWindow closes on outside touches and the back key only when it has a
			// background, so an empty BitmapDrawable is set.
			mPopWin.setBackgroundDrawable(new BitmapDrawable());
			mPopWin.setFocusable(true);
			initView(view);
			dealWithLocal();
			mContext = context;
			// Taken from the switcher so setContent binds into the same view that the switcher
			// reveals on success.
			mListView = mListViewSwitch.getSuccessView();
			mListViewSwitch.showOnLoddingView();
			mListViewSwitch
					.setmListener(new SelectListViewSwitcher.OnGetScoreClickListener() {

						@Override
						public void onclick() {
							mListViewSwitch.showOnLoddingView();
							String state = FocusLocationManager.getInstance(
									mContext).getStatus();
							// Location is restarted only on the failure status text; in every
							// other state this handler just refetches the list.
							if ("定位失败".equals(state)) {
								FocusLocationManager.getInstance(mContext)
										.startLocate(true);
								mTextView.setText("正在定位");
								FocusLocationManager.getInstance(mContext)
										.setLocationChangeListener(
												new FocusLocationManager.LocationChangeListener() {

													@Override
													public void onLocateSucceed(
															String cityId,
															String locateCityName,
															String networkCityName) {
														mTextView
																.setText(locateCityName);
													}

													@Override
													public void onLocateFailed() {
														mTextView.setText("定位失败");

													}
												});
							}
							// Runs whatever the location status, so the city list is retried even
							// while location is still pending.
							loadData();

						}
					});
			// One adapter is kept for the popup's lifetime and filled by setContent.
			mSelectCityAdapter = new SelectCityAdapter(mContext);
		}
	}

	/**
	 * 
	 * 接口函数
	 */
	public interface OnGetCityMoode {
		public void getCityMode(CityUser modes);
	}

	/**
	 * Maps the location status onto the label. Success shows the current city name. The locating
	 * status is shown as-is, with a listener that later writes the located name or the failure
	 * text. Any other status shows the failure text.
	 */
	private void dealWithLocal() {
		String state = FocusLocationManager.getInstance(mContext).getStatus();
		if ("定位成功".equals(state)) {
			String locateCity = FocusLocationManager.getInstance(mContext)
					.getCurrentCityName();
			mTextView.setText(locateCity);
		} else if ("正在定位".equals(state)) {
			mTextView.setText(state);
			FocusLocationManager.getInstance(mContext)
					.setLocationChangeListener(new FocusLocationManager.LocationChangeListener() {

						@Override
						public void onLocateSucceed(String cityId,
								String locateCityName, String networkCityName) {
							mTextView.setText(locateCityName);
						}

						@Override
						public void onLocateFailed() {
							mTextView.setText("定位失败");

						}
					});

		} else {
			mTextView.setText("定位失败");
		}
	}

	/**
	 * Cache is off, so each call goes to the network. Error code 0 counts as success. Any other
	 * code, or a load error, switches to the failed view.
	 */
	private void loadData() {
		Request<CitiesUnit> mInitRequest = new Request<CitiesUnit>(mContext);
		mInitRequest.url(UrlManage.CITY_INFO).cache(false)
				.clazz(CitiesUnit.class)
				.listener(new ResponseListener<CitiesUnit>() {

					@Override
					public void loadFromCache(CitiesUnit response,
							long lastModified) {

					}

					@Override
					public void loadFinish(CitiesUnit response,
							long lastModified) {
						if (response.getErrorCode() == 0) {
							mArrayList = response.getData();
							setContent();
						} else {
							mListViewSwitch.showOnFailedView();
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						mListViewSwitch.showOnFailedView();
					}
				}).exec();
	}

	/**
	 * Does nothing when no list has arrived, and the switcher then stays in whatever view it was
	 * in. Otherwise it adds the cities, binds adapter and item listener, and shows the success
	 * view.
	 */
	protected void setContent() {
		if (mArrayList != null) {
			mSelectCityAdapter.addAll(mArrayList);
			mListView.setAdapter(mSelectCityAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The cast assumes every adapter item is a CityUser.
					CityUser mCityUser = (CityUser) parent
							.getItemAtPosition(position);
					if (mOnGetCityMoode != null) {
						mOnGetCityMoode.getCityMode(mCityUser);
					}
					// The popup closes whether or not a listener was registered.
					dismissPopupWindow();
				}
			});

			mListViewSwitch.showOnSuccessView();
		}
	}

	/**
	 * Stores the listener and returns the same object it was given.
	 */
	public OnGetCityMoode setOnGetCityMoode(OnGetCityMoode OnGetCityMoode2) {
		this.mOnGetCityMoode = OnGetCityMoode2;
		return OnGetCityMoode2;
	}

	public void showPopupWindow(View v) {
		// After a failed load the list is still null, so the next show retries the fetch.
		if (mArrayList == null) {
			loadData();
		}
		// Anchored under v, shifted 50 px to the right.
		mPopWin.showAsDropDown(v, 50, 0);
	}

	private void initView(View view) {
		mListViewSwitch = (SelectListViewSwitcher) view
				.findViewById(R.id.cityswitch);
		mListViewSwitch
				.setmListener(new SelectListViewSwitcher.OnGetScoreClickListener() {

					@Override
					public void onclick() {

					}
				});
		// Label that dealWithLocal and the location callbacks write the status or city name into.
		mTextView = (TextView) view.findViewById(R.id.localcity);
	}

	public void dismissPopupWindow() {
		if (mPopWin != null) {
			mPopWin.dismiss();
		}
	}
}
