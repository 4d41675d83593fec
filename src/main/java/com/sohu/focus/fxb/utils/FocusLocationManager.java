/*
 * Runs one location request at a time through AMap's LocationManagerProxy, keeping the address,
 * city, province and coordinates from the first fix with a non-zero latitude, and can look up the
 * matching city in the application's city list. One shared instance serves all callers: they set a
 * listener, call startLocate, and receive onLocateSucceed or onLocateFailed once, after which the
 * listener is cleared. The status string stops a second request from starting while one runs, and
 * stopLocate releases the proxy and resets the attempt count. Results stay readable through the
 * getters after the request ends.
 */
package com.sohu.focus.fxb.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.mode.CityUser;

public class FocusLocationManager implements AMapLocationListener {

	/** 定位失败 */
	public final static String ONLOCATE_FAILED_MARKER = "定位失败";
	/** 定位成功 */
	public final static String ONLOCATE_SUCCEED_MARKER = "定位成功";
	/** 正在定位 */
	public final static String ONLOCATING_MARKER = "正在定位";

	private static FocusLocationManager mLocationManager;

	private LocationManagerProxy mAmapLocationManager;

	private LocationChangeListener mLocationChangeListener;

	private Context mContext;

	private String mCurrentCityIdOfFocus = "";// 当前城市所对应的焦点城市id

	private String mCurrentCityName = "";// 高德定位得到的城市名

	private String mCurrentProvinceName = "";

	private String mCurrentCityNameOfFocus = "";// 当前城市所对应的焦点城市名字

	/**
	 * Null until the first startLocate, then one of the three marker strings; states are compared
	 * with equals against those markers.
	 */
	private String mLocateStatus;// 定位状态，

	/**
	 * Two fixes without a usable location end the request as a failure.
	 */
	private int mMaxLocateTimes = 2;// 最大定位次数

	private int mLocateTimes;// 定位次数

	/**
	 * When false, or when no city matches, the focus city id and name keep their earlier values.
	 */
	private boolean isLoadFocusCity = false;// 是否根据定位城市查找对应的焦点城市
	private double mLatitude;
	private double mLongitude;
	private String address;
	public interface LocationChangeListener {

		public void onLocateSucceed(String cityIdOfFocus, String cityNameOfFocus, String AmapCityName);

		public void onLocateFailed();
	}

	private FocusLocationManager(Context context) {
		mContext = context;
		LogUtils.i("LocationManager init......");
	}

	public static FocusLocationManager getInstance(Context context) {
		synchronized (FocusLocationManager.class) {
			if (mLocationManager == null) {
				mLocationManager = new FocusLocationManager(context);
			}
		}
		return mLocationManager;
	}

	/**
	 * A call while the status is the locating marker starts nothing but still updates
	 * isLoadFocusCity, which the running request then reads when a fix arrives.
	 */
	public void startLocate(boolean isLoadFocusCity) {
		LogUtils.i("LocationManager startLocate() " + getStatus());
		this.isLoadFocusCity = isLoadFocusCity;
		if (!ONLOCATING_MARKER.equals(getStatus())) {
			LogUtils.i("LocationManager startLocate()......");
			setStatus(FocusLocationManager.ONLOCATING_MARKER);
			mAmapLocationManager = LocationManagerProxy.getInstance(mContext);
			// Asks the lbs provider for updates at most every 5000 ms or 10 m of movement, with
			// this object receiving them.
			mAmapLocationManager.requestLocationData("lbs", 5000, 10,
					this);
		}
	}

	/**
	 * Callbacks with a plain Android Location and the provider callbacks are ignored; only the
	 * AMapLocation overload does any work.
	 */
	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onLocationChanged(AMapLocation location) {
		mLocateTimes++;
		// A null fix or a latitude of exactly 0 counts only as a failed attempt.
		if (location != null && location.getLatitude() != 0) {
			address = location.getAddress();
			mCurrentCityName = location.getCity();
			mCurrentProvinceName = location.getProvince();
			mLongitude = location.getLongitude();
			mLatitude = location.getLatitude();
			CityUser currentCity = null;
			if (isLoadFocusCity) {
				// A city name with no match leaves currentCity null, so the earlier focus id and
				// name are reported again.
				currentCity = MyApplication.getInstance().getCityByCityName(mCurrentCityName);
			}
			if (currentCity != null) {
				mCurrentCityNameOfFocus = currentCity.getCityName();
				mCurrentCityIdOfFocus = currentCity.getCityId();
			}
			setStatus(FocusLocationManager.ONLOCATE_SUCCEED_MARKER);
			// 定位成功回调信息，设置相关消息
			if (mLocationChangeListener != null) {
				mLocationChangeListener.onLocateSucceed(mCurrentCityIdOfFocus,
						mCurrentCityNameOfFocus, mCurrentCityName);
			}
			// Clearing the listener gives each registration at most one callback; it must be set
			// again before the next startLocate.
			mLocationChangeListener = null;
			LogUtils.i("-----------------------------------------------");
			LogUtils.i("LocationManager locate succeed......");
			LogUtils.i("LocationManager cityName is ......" + mCurrentCityNameOfFocus);
			LogUtils.i("LocationManager cityId is ......" + mCurrentCityIdOfFocus);
			LogUtils.i("LocationManager province name is ......" + mCurrentProvinceName);
			LogUtils.i("LocationManager longitude is ......" + mLongitude);
			LogUtils.i("-----------------------------------------------");
			stopLocate();
		} else if (mLocateTimes >= mMaxLocateTimes) {
			LogUtils.i("LocationManager locate failed......");
			setStatus(ONLOCATE_FAILED_MARKER);
			// 定位失败回调
			if (mLocationChangeListener != null) {
				mLocationChangeListener.onLocateFailed();
			}
			mLocationChangeListener = null;
			stopLocate();
		}
	}

	/**
	 * 停止定位
	 */
	private void stopLocate() {
		LogUtils.i("LocationManager stop locate......");
		// The null check makes a second stopLocate call do nothing beyond resetting the count.
		if (mAmapLocationManager != null) {
			mAmapLocationManager.removeUpdates(this);
			mAmapLocationManager.destroy();
			mAmapLocationManager = null;
		}
		// Resetting here lets the next request count its attempts from zero.
		mLocateTimes = 0;
	}

	private void setStatus(String statusMarker) {
		this.mLocateStatus = statusMarker;
	}

	public void setLocationChangeListener(LocationChangeListener mLocationChangeListener) {
		this.mLocationChangeListener = mLocationChangeListener;
	}

	public String getStatus() {
		return mLocateStatus;
	}

	public String getCurrentCityIdOfFocus() {
		return mCurrentCityIdOfFocus;
	}

	public String getCurrentCityName() {
		return mCurrentCityName;
	}

	public String getCurrentCityNameOfFocus() {
		return mCurrentCityNameOfFocus;
	}

	public double getLongitude() {
		return mLongitude;
	}

    public double getLatitude(){
        return mLatitude;
    }

	public String getAddress(){
		return address;
	}
}
