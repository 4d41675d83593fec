/*
 * Shows one location from the fragment arguments on an AMap 2D map, with a marker whose info
 * window lists the group name and address. Arguments are read in initData before initView, because
 * setUpMap places the marker at lalon and titles it with groupName. The bus, car and walk tabs and
 * the info window's tv_lx view open MapDetailActivity with a mode number and the raw lat/lon
 * strings. The title_right button lists the installed external map apps from mapPage in a
 * PopMapView and opens the location in the chosen one. The fragment forwards its lifecycle calls
 * to the MapView.
 */
package com.sohu.focus.fxb.ui.build.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.sohu.focus.fxb.Constants;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.ui.build.MapDetailActivity;
import com.sohu.focus.fxb.widget.PopMapView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapFragment extends BaseFragment implements AMap.InfoWindowAdapter,
		AMap.OnMapLoadedListener, LocationSource {

	/**
	 * Receives onCreate, onResume, onPause, onSaveInstanceState and onDestroy from this fragment's
	 * matching callbacks.
	 */
	private MapView mapView;

	private MarkerOptions markerOption;

	private UiSettings mUiSettings;

	/**
	 * Set once in initView, so setUpMap and its marker are not set up again while this reference
	 * is kept.
	 */
	private AMap aMap;

	private Marker marker;
	private TextView mGroupName;
	private TextView mGroupLocal;

	private Button mBackBtn;

	private LinearLayout busll;
	private LinearLayout walkll;
	private LinearLayout carll;
	private TextView mRigth;
	

	private TextView busText;
	private TextView walkText;
	private TextView carText;

	private ImageView busIma;
	private ImageView walkIma;
	private ImageView carIma;

	/**
	 * Kept as the argument strings: parsed only to build lalon, and passed unchanged to
	 * MapDetailActivity and into the external map URIs.
	 */
	private String mapLot;
	private String mapLat;
	private String localName;
	private String groupName;
	private TextView mLxTV;

	/**
	 * Set only when arguments exist; setUpMap, onMapLoaded and the btn_back case all read it.
	 */
	private LatLng lalon;
	
	private PopMapView mPopMapView;
	
	/**
	 * Stays null until the first title_right click, then holds the display names of installed apps
	 * in mapPage order, and is never refilled.
	 */
	private List<String> mapList;
	
	
	// 定义要查询的包名数组
    private String[] mapPage = { "com.autonavi.minimap","com.baidu.BaiduMap","com.google.android.apps.maps"};
    private static final String GMAP = "com.autonavi.minimap";
    private static final String BMAP = "com.baidu.BaiduMap";
    private static final String GOOGLE = "com.google.android.apps.maps";
    
    private static final String GMAPNAME = "高德地图";
    private static final String BMAPNAMENAME = "百度地图";
    private static final String GOOGLENAME = "谷歌地图";
    
   
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_map, container, false);

		initData();
		initView(view, savedInstanceState);

		return view;
	}

	private void initData() {
		if (getArguments() != null) {
			localName = getArguments().getString("intent_map_local");
			mapLat = getArguments().getString(
					"intent_map_lat");
			mapLot = getArguments().getString(
					"intent_map_lon");
			groupName = getArguments().getString(
					"intent_group_name");
			
			// Needs numeric lat and lon strings: Double.valueOf throws NumberFormatException on
			// text that is not a number and NullPointerException on a missing key.
			lalon = new LatLng(Double.valueOf(mapLat),Double.valueOf(mapLot));
		}
	}

	private void initView(View view, Bundle savedInstanceState) {

		mapView = (MapView) view.findViewById(R.id.map);
		// Runs before getMap below so the map view is created with any saved state.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			setUpMap();
		}

		// Assigns busll, walkll and carll, which must be set before their listeners are attached
		// below.
		initOtherView(view);

		mBackBtn = (Button) view.findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);

		

		busll.setOnClickListener(this);
		walkll.setOnClickListener(this);
		carll.setOnClickListener(this);

	}

	private void initOtherView(View view) {
		view.findViewById(R.id.title_left).setOnClickListener(this);
		mRigth = (TextView) view.findViewById(R.id.title_right);
		mRigth.setOnClickListener(this);
		
		
		busll = (LinearLayout) view.findViewById(R.id.ll_bus);
		walkll = (LinearLayout) view.findViewById(R.id.ll_walk);
		carll = (LinearLayout) view.findViewById(R.id.ll_car);

		busText = (TextView) view.findViewById(R.id.iv_bus);
		walkText = (TextView) view.findViewById(R.id.iv_walk);
		carText = (TextView) view.findViewById(R.id.iv_car);

		busIma = (ImageView) view.findViewById(R.id.iv_bus_icon);
		walkIma = (ImageView) view.findViewById(R.id.iv_walk_icon);
		carIma = (ImageView) view.findViewById(R.id.iv_car_icon);

	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		aMap.setOnMapLoadedListener(this);
		aMap.setLocationSource(this);// 设置定位监听
		mUiSettings.setLogoPosition(0);
		mUiSettings.setZoomControlsEnabled(false);
		// 在楼盘位置添加标记
		marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.position(lalon).title(groupName)
				.snippet("sdfds" + groupName).draggable(true)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marke_inc)));
		// Makes the map ask getInfoWindow for the window view at once, so the tips show without a
		// tap.
		marker.showInfoWindow();// 设置默认显示一个infowinfow
	}

	/**
	 * 创建marker参数
	 */

	private void addMarker() {
		markerOption = new MarkerOptions();
		markerOption.position(Constants.BEIJING);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.title_left:
			finishCurrent();
			break;

		case R.id.btn_back:
			// A bounds built from one point centres the camera on the location, with 10 pixels of
			// padding; onMapLoaded makes the same move.
			LatLngBounds bounds = new LatLngBounds.Builder().include(lalon).build();
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));

			break;
		// Each tab case resets all three tabs, highlights its own and sends mode 1 for bus, 2 for
		// car or 3 for walk, with the coordinates under the keys "lot" and "lat".
		case R.id.ll_bus:
			reSetChangeTie();
			showCurrentModeStyle(1);
			Bundle busBun = new Bundle();
			busBun.putString("groupName", groupName);
			busBun.putInt("mode", 1);
			busBun.putString("lot", mapLot);
			busBun.putString("lat", mapLat);
			
			goToOthers(MapDetailActivity.class, busBun);
			break;

		case R.id.ll_car:
			reSetChangeTie();
			showCurrentModeStyle(2);
			Bundle carBun = new Bundle();
			carBun.putString("groupName", groupName);
			carBun.putInt("mode", 2);
			carBun.putString("lot", mapLot);
			carBun.putString("lat", mapLat);
			goToOthers(MapDetailActivity.class, carBun);

			break;

		case R.id.ll_walk:
			reSetChangeTie();
			showCurrentModeStyle(3);
			Bundle walkBun = new Bundle();
			walkBun.putString("groupName", groupName);
			walkBun.putInt("mode", 3);
			walkBun.putString("lot", mapLot);
			walkBun.putString("lat", mapLat);
			goToOthers(MapDetailActivity.class, walkBun);
			break;
			
		// tv_lx lives in the info window, whose click listener getInfoWindow sets to this
		// fragment; it opens car mode without changing the tab highlight.
		case R.id.tv_lx:
			Bundle carBun2 = new Bundle();
			carBun2.putString("groupName", groupName);
			carBun2.putInt("mode", 2);
			carBun2.putString("lot", mapLot);
			carBun2.putString("lat", mapLat);
			goToOthers(MapDetailActivity.class, carBun2);
			break;
		case R.id.title_right:
			
			
			if(mapList == null){
				mapList = new ArrayList<String>();
				invalidaMap();
			}
			
			// An empty list is kept as it is, so later clicks show this toast again without
			// checking installs again.
			if(mapList.size() == 0){
				showToast("请安装地图");
				return;
			}
			
			// The popup and its callback are built once and reused on later clicks.
			if (mPopMapView == null) {

				mPopMapView = new PopMapView(mContext,mapList);

				mPopMapView
						.setOnHouseStyleValue(new PopMapView.OnHouseStyleValue() {
							@Override
							public void getHouseValue(int postion) {
								// Branches on the display name rather than the position, so a
								// shorter list still works: with only the second and third apps
								// installed, mapList is [BMAPNAMENAME, GOOGLENAME] and position 0
								// takes the second branch.
								if(mapList.get(postion).equals(GMAPNAME)){
									Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://showTraffic?sourceApplication=softname&poiid=BGVIS1&lat="+mapLat+"&lon="+mapLot+"&level=10&dev=0"));
									intent.setPackage("com.autonavi.minimap");
									startActivity(intent);
								}else if(mapList.get(postion).equals(BMAPNAMENAME)){
									try {
										// Intent.getIntent parses an intent: URI; if parsing fails
										// the exception is printed and nothing is started.
										Intent intent = Intent.getIntent("intent://map/geocoder?location="+mapLat+","+mapLot+"&coord_type=gcj02&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package="+BMAP+";end");
										startActivity(intent); 
									} catch (URISyntaxException e) {
										e.printStackTrace();
									}
								}else{
									// The else branch is reached only by GOOGLENAME; the query
									// puts lat,lon followed by localName in parentheses.
									Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="
											+mapLat+","+mapLot+"("+ localName+")"));
									i.addFlags(0);
									i.setClassName(GOOGLE,"com.google.android.maps.MapsActivity");
									startActivity(i);
								}
							}
						});
			}
			mPopMapView.showPopupWindow(mRigth);
			break;
		}

	}
	private void invalidaMap(){
		for(int i = 0;i<mapPage.length;i++){
			// Packages that are not installed add nothing, so the list can hold zero to three
			// names.
			if(isInstallByread(mapPage[i])){
				if(mapPage[i].equals(GMAP)){
					mapList.add(GMAPNAME);
				}else if(mapPage[i].equals(BMAP)){
					mapList.add(BMAPNAMENAME);
				}else {
					mapList.add(GOOGLENAME);
				}
			}
		}
	}
	
	/**
	 * 判断是否安装目标应用
	 * 
	 * @param packageName
	 *            目标应用安装后的包名
	 * @return 是否已安装目标应用
	 */
	private boolean isInstallByread(String packageName) {
		try {
			// Succeeds for any installed package; getPackageInfo throws NameNotFoundException
			// otherwise, which gives false.
			mContext.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns all three tabs to the normal colour and plain icons, so after showCurrentModeStyle
	 * only one tab is highlighted.
	 */
	private void reSetChangeTie() {

		busText.setTextColor(mContext.getResources().getColor(
				R.color.fxb_text_comm));
		walkText.setTextColor(mContext.getResources().getColor(
				R.color.fxb_text_comm));
		carText.setTextColor(mContext.getResources().getColor(
				R.color.fxb_text_comm));

		busIma.setImageResource(R.drawable.map_transit);
		walkIma.setImageResource(R.drawable.map_walk);
		carIma.setImageResource(R.drawable.map_car);

	}

	/**
	 * Uses the same numbers as onClick (1 bus, 2 car, 3 walk); any other value leaves every tab in
	 * its reset state.
	 */
	private void showCurrentModeStyle(int mode) {

		switch (mode) {
		case 1:
			busText.setTextColor(mContext.getResources().getColor(
					R.color.fxb_red));
			busIma.setImageResource(R.drawable.map_transit_h);
			break;
		case 2:
			carText.setTextColor(mContext.getResources().getColor(
					R.color.fxb_red));
			carIma.setImageResource(R.drawable.map_car_h);
			break;
		case 3:
			walkText.setTextColor(mContext.getResources().getColor(
					R.color.fxb_red));
			walkIma.setImageResource(R.drawable.map_walk_h);
			break;
		}

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		super.onResume();
		mapView.onResume();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mapView is only assigned in onCreateView, so the state is forwarded only after the view
		// exists.
		if (mapView != null) {

			mapView.onSaveInstanceState(outState);
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
	}

	@Override
	public void deactivate() {
	}
	

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here leaves the whole window to getInfoWindow.
		return null;
	}

	@Override
	public View getInfoWindow(Marker infoMarker) {
		// Inflates a new view each time the window is shown and points mLxTV, mGroupName and
		// mGroupLocal at that newest view.
		View infoContent = mContext.getLayoutInflater().inflate(
				R.layout.item_map_tips, null);
		mLxTV = (TextView) infoContent.findViewById(R.id.tv_lx);
		mGroupName = (TextView) infoContent.findViewById(R.id.tv_group_name);
		mGroupLocal = (TextView) infoContent
				.findViewById(R.id.tv_group_local);

		mLxTV.setOnClickListener(this);
		mGroupName.setText(groupName);
		mGroupLocal.setText(localName);
		return infoContent;
	}

	@Override
	public void onMapLoaded() {
		// Runs once the map has loaded, centring the camera on the location.
		LatLngBounds bounds = new LatLngBounds.Builder().include(lalon).build();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
	}

}
