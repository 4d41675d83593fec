/*
 * Shows a step-by-step route between the device's position and a building whose coordinates come
 * in the fragment arguments, in bus (1), drive (2) or walk (3) mode. onCreateView reads the
 * arguments, takes the current fix or starts a locate whose success callback searches again,
 * builds the views and listeners, and then starts an asynchronous RouteSearch query. The matching
 * on...RouteSearched callback fills the ListView with an adapter over the first path's steps.
 * Steps are cached per mode, so returning to a tab reuses its adapter. The swap button reverses
 * the direction and clears every cache, and loadingAyck makes taps wait while a query is pending.
 */
package com.sohu.focus.fxb.ui.build.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.MapBusAdapter;
import com.sohu.focus.fxb.adapter.MapDriveAdapter;
import com.sohu.focus.fxb.adapter.MapWalkAdapter;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.utils.AMapUtil;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.FocusLocationManager;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;

import java.util.List;

public class MapDetailFragment extends BaseFragment implements RouteSearch.OnRouteSearchListener {


    /**
     * Device position used as the route start; set by location() at once, or later by the locate
     * callback, and left at 0 until then.
     */
    private double mLatitude, mLongitude;
    /**
     * Start label shown in the header and top bar; replaced by the located address once a fix is
     * known.
     */
    private String MyLocalAddress = "我的位置";
    private String groupName;
    /**
     * lot and lat are the end coordinates as strings from the arguments; pathPlan parses them with
     * Double.valueOf, so they must be numeric when the view is created.
     */
    private String lot;
    private String lat ;
    /**
     * Mode codes read by searchRouteResult and showCurrentModeStyle: 1 bus, 2 drive, 3 walk;
     * initData overwrites this from the "mode" argument.
     */
    private int routeType = 3;   // 默认步行
    /**
     * Bus, drive and walk mode values are passed unchanged into the matching RouteSearch query.
     */
    private int busMode = 0; // 公交默认的
    private int drivingMode = 0; // 驾车默认的
    private int walkMode = 0;//步行没有模式

    /**
     * Header and footer labels of the list, created in getHeadView/getFootView and rewritten by
     * changeStartAndEndDesc when the direction changes.
     */
    private TextView mHeadViewText, mfootViewText;
    private ImageView mChange;//双箭头
    private ListView mListView;
    private TextView mGroupName;//楼盘名称
    private TextView mLocal;//我的位置

    private RouteSearch routeSearch;
    private LinearLayout walkll, busll, carll;
    private TextView walkText, busText, carText;
    private ImageView walkIma, busIma, carIma;
    private View walkrV, busV, carV;
    /**
     * When true, searches run from the building to the device; searchCurrentDirection, the swap
     * button and the locate callback all read it.
     */
    private boolean isExChange;//是否使用互动功能
    /**
     * View id of the last tapped mode tab; tapping it again returns early. It starts at 0, so the
     * first tap on any tab, including the initial mode's, goes ahead.
     */
    private int currentIndex;//记录当前点击的选项
    /**
     * This is false while a route search is pending. The mode tabs and the swap button ignore
     * taps until it is true again.
     */
    private boolean loadingAyck = true;

    /**
     * 公交模式因子
     */
    private List<BusStep> bussteps;
    /**
     * Adapters are kept with their step lists so a tab with cached steps can be shown again
     * without a new query.
     */
    private MapBusAdapter busMapAdapter;

    /**
     * 驾车模式因子
     */
    private List<DriveStep> DriveSteps;
    private MapDriveAdapter driveMapAdapter;

    /**
     * 步行模式因子
     */
    private WalkRouteResult walkRouteResult;
    private List<WalkStep> walkSteps;
    private MapWalkAdapter walkMapAdapter;


    /**
     * Set in pathPlan; the swap button and searchCurrentDirection pass them in either order, while
     * the fields themselves stay device-first.
     */
    private LatLonPoint startPoint, endPoint;

    /**
     * Builds the fragment with the bundle as arguments; initData later reads "groupName", "mode",
     * "lot" and "lat" from it.
     */
    public static MapDetailFragment getInstance(Bundle bundle) {
        MapDetailFragment mMapDetailFragment = new MapDetailFragment();
        mMapDetailFragment.setArguments(bundle);
        return mMapDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: initData supplies the names and end coordinates; initView must
        // run before regitListener and setView use its views; pathPlan goes last because
        // regitListener creates routeSearch.
        View view = inflater.inflate(R.layout.fragment_map_detail, container, false);
        initData();
        location();
        initView(view);
        regitListener();
        setView();
        pathPlan();
        return view;
    }

    /**
     * Fills the top labels and highlights the starting mode; no tab is highlighted before this, so
     * no reset is needed.
     */
    private void setView() {
        mGroupName.setText(groupName);
        mLocal.setText(MyLocalAddress);
        showCurrentModeStyle(routeType);
    }

    /**
     * 开始路径规划
     */
    private void pathPlan() {
        // If no fix was available, mLatitude and mLongitude are still 0, so this first search
        // starts from (0, 0) until the locate callback searches again.
        startPoint = startConvertToLatLonPoint(mLatitude, mLongitude);
        endPoint = startConvertToLatLonPoint(Double.valueOf(lat), Double.valueOf(lot));
        searchRouteResult(startPoint, endPoint);
    }

    private void location() {
        // A latitude of exactly 0 is treated as "no fix yet", which starts a locate and registers
        // a callback instead of reading the position.
        if (FocusLocationManager.getInstance(mContext).getLatitude() == 0) {
            LogUtils.i("MapDetail", "" + FocusLocationManager.getInstance(mContext).getLatitude());
            FocusLocationManager.getInstance(mContext).startLocate(false);
            FocusLocationManager.getInstance(mContext).setLocationChangeListener(
                    new FocusLocationManager.LocationChangeListener() {

                        @Override
                        public void onLocateSucceed(String supportCityId, String supportCityName, String locateCityName) {
                            // On success, the position and address are read back from the location
                            // manager, not from the callback's parameters.
                            MyLocalAddress = FocusLocationManager.getInstance(mContext).getAddress();
                            mLongitude = FocusLocationManager.getInstance(mContext).getLongitude();
                            mLatitude = FocusLocationManager.getInstance(mContext).getLatitude();
                            // endPoint is null if the fix arrives before pathPlan has run;
                            // pathPlan then reads the new coordinates itself, so nothing more is
                            // done here.
                            if (endPoint != null) {
                                startPoint = startConvertToLatLonPoint(mLatitude, mLongitude);
                                // The start moved, so cached steps of every mode are stale;
                                // clearing them makes the next tab tap search again.
                                bussteps = null;
                                DriveSteps = null;
                                walkSteps = null;
                                // Labels follow the current direction, e.g. after a swap the
                                // header shows the building and the footer shows the new address.
                                if (isExChange) {
                                    changeStartAndEndDesc(groupName, MyLocalAddress);
                                } else {
                                    changeStartAndEndDesc(MyLocalAddress, groupName);
                                }
                                searchCurrentDirection();
                            }
                        }

                        @Override
                        public void onLocateFailed() {

                        }
                    });
        } else {
            mLongitude = FocusLocationManager.getInstance(mContext).getLongitude();
            mLatitude = FocusLocationManager.getInstance(mContext).getLatitude();
            MyLocalAddress = FocusLocationManager.getInstance(mContext).getAddress();
        }
    }

    private void initData() {
        // Mode 1 is used only when there is no arguments bundle; with a bundle missing "mode",
        // Bundle.getInt gives 0, and searchRouteResult then starts no query.
        int bundlemode = 1;
        Bundle arguments = getArguments();
        if (arguments != null) {
            groupName = arguments.getString("groupName");
            bundlemode = arguments.getInt("mode");
            lot = arguments.getString("lot");
            lat = arguments.getString("lat");
        }
        routeType = bundlemode;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.mlistv);
        mGroupName = (TextView) view.findViewById(R.id.groupname);
        mLocal = (TextView) view.findViewById(R.id.my_local);
        // Header and footer are added here, before any adapter is set in the search callbacks.
        mListView.addHeaderView(getHeadView(MyLocalAddress));
        mListView.addFooterView(getFootView(groupName));
        mChange = (ImageView) view.findViewById(R.id.change);
        /**
         * 初始化模式
         */
        busll = (LinearLayout) view.findViewById(R.id.ll_bus);
        walkll = (LinearLayout) view.findViewById(R.id.ll_walk);
        carll = (LinearLayout) view.findViewById(R.id.ll_car);
        busText = (TextView) view.findViewById(R.id.iv_bus);
        walkText = (TextView) view.findViewById(R.id.iv_walk);
        carText = (TextView) view.findViewById(R.id.iv_car);


        carV = view.findViewById(R.id.v_car);
        busIma = (ImageView) view.findViewById(R.id.iv_bus_icon);
        walkIma = (ImageView) view.findViewById(R.id.iv_walk_icon);
        carIma = (ImageView) view.findViewById(R.id.iv_car_icon);

        busV = view.findViewById(R.id.v_bus);
        walkrV = view.findViewById(R.id.v_walk);
        carV = view.findViewById(R.id.v_car);

        // All three underline views are made visible; their drawables are switched by
        // reSetChangeTie and showCurrentModeStyle.
        busV.setVisibility(View.VISIBLE);
        walkrV.setVisibility(View.VISIBLE);
        carV.setVisibility(View.VISIBLE);
        initTitle(view);
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setLeftText("详情");
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        mTitleHelper.setLeftOnClickLisenter(this);
    }


    private void regitListener() {
        // routeSearch must exist before searchRouteResult runs; its results come back through the
        // three on...RouteSearched methods of this class.
        routeSearch = new RouteSearch(mContext);
        routeSearch.setRouteSearchListener(this);
        mChange.setOnClickListener(this);
        busll.setOnClickListener(this);
        walkll.setOnClickListener(this);
        carll.setOnClickListener(this);
    }

    /**
     * 经纬度转换为路径规划用的点
     *
     * @param mLatitude
     * @param mLongitude
     * @return
     */
    private LatLonPoint startConvertToLatLonPoint(double mLatitude, double mLongitude) {
        return AMapUtil.convertToLatLonPoint(new LatLng(mLatitude, mLongitude));
    }

    /**
     * 按当前模式查询从起点到终点的路径
     *
     * @param startPoint
     * @param endPoint
     */
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        // The flag is cleared only when a query will really be sent, because only a callback sets
        // it back to true.
        if (routeType >= 1 && routeType <= 3) {
            loadingAyck = false;
        }
        if (routeType == 1) {// 公交路径规划
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
                    PreferenceManager.getInstance(mContext).getStringData("local_city_name", "北京"), 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == 3) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                BusPath busPath = result.getPaths().get(0);
                bussteps = busPath.getSteps();
                busMapAdapter = new MapBusAdapter(mContext, bussteps);
                mListView.setAdapter(busMapAdapter);
                busMapAdapter.notifyDataSetChanged();
                LogUtils.i("MapDetail", "onBusRouteSearched");
                mListView.setVisibility(View.VISIBLE);
                loadingAyck = true;
                return;
            } else {
                showToast("暂无数据");
            }
        } else if (rCode == 27) {
            showToast("网络失败");
        } else if (rCode == 32) {
            showToast("key 失效");
        } else {
            showToast("暂无数据");
        }
        // bussteps is not touched on failure, so after a cache clear it stays null and the next
        // bus tap searches again.
        mListView.setVisibility(View.INVISIBLE);
        loadingAyck = true;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                DriveSteps = drivePath.getSteps();
                driveMapAdapter = new MapDriveAdapter(mContext, DriveSteps);
                mListView.setAdapter(driveMapAdapter);
                driveMapAdapter.notifyDataSetChanged();
                mListView.setVisibility(View.VISIBLE);

                LogUtils.i("MapDetail", "Drive 第一个" + DriveSteps.get(0).getInstruction());

                loadingAyck = true;
                return;
            } else {
                showToast("暂无数据");
            }
        } else if (rCode == 27) {
            showToast("网络失败");
        } else if (rCode == 32) {
            showToast("key 失效");
        } else {
            showToast("暂无数据");
        }
        mListView.setVisibility(View.INVISIBLE);
        loadingAyck = true;
    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                walkRouteResult = result;
                WalkPath walkPath = walkRouteResult.getPaths()
                        .get(0);
                walkSteps = walkPath.getSteps();
                walkMapAdapter = new MapWalkAdapter(mContext, walkSteps);
                mListView.setAdapter(walkMapAdapter);

                walkMapAdapter.notifyDataSetChanged();
                LogUtils.i("MapDetail", "WalkRouteResult 第一个" + walkSteps.get(0).getInstruction());

                mListView.setVisibility(View.VISIBLE);
                loadingAyck = true;
                return;
            } else {
                showToast("没有结果");
            }
        } else if (rCode == 27) {
            showToast("网络失败");
        } else if (rCode == 32) {
            showToast("key 失效");
        } else {
            showToast("暂无数据");
        }
        mListView.setVisibility(View.INVISIBLE);
        loadingAyck = true;
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only the title's left button, the swap button and
        // the three mode tabs are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                this.finishCurrent();
                break;
            case R.id.change:
                // Each tap flips the direction and searches again in the current mode. The swap
                // clears the cached steps of all modes.
                if (!loadingAyck) {
                    break;
                }
                // Reversing the route makes every cached step list wrong, so all three are cleared
                // and other tabs search again when tapped.
                bussteps = null;
                DriveSteps = null;
                walkSteps = null;
                // The first tap searches from the building to the device and swaps the labels; the
                // next tap restores device-to-building. Only the current mode is searched here.
                if (!isExChange) {//第一次点击互动换位置
                    searchRouteResult(endPoint, startPoint);//颠倒起始位置
                    changeStartAndEndDesc(groupName, MyLocalAddress);
                    isExChange = true;
                } else if (isExChange) {//第二次点击互动换位置
                    isExChange = false;
                    searchRouteResult(startPoint, endPoint);//恢复起始位置
                    changeStartAndEndDesc(MyLocalAddress, groupName);
                }
                break;
            case R.id.ll_bus:
                // Returns while a search is pending or when the tapped tab is already the current
                // one.
                if (!loadingAyck || v.getId() == currentIndex) {
                    return;
                }
                // Cleared before any work; the cached branch flips it back itself because no
                // callback will follow there.
                loadingAyck = false;
                routeType = 1;
                currentIndex = R.id.ll_bus;
                // Every tab is reset to its plain look before the chosen one is highlighted, since
                // showCurrentModeStyle only changes the given mode.
                reSetChangeTie();
                showCurrentModeStyle(1);
                // No cached steps: search in the current direction, and the callback restores
                // loadingAyck. Otherwise the stored adapter is reattached.
                if (null == bussteps) {
                    searchCurrentDirection();
                } else {
                    mListView.setAdapter(busMapAdapter);
                    busMapAdapter.notifyDataSetChanged();
                    mListView.setVisibility(View.VISIBLE);
                    loadingAyck = !loadingAyck;
                }
                break;
            case R.id.ll_car:
                if (!loadingAyck || v.getId() == currentIndex) {
                    return;
                }
                loadingAyck = false;
                routeType = 2;
                currentIndex = R.id.ll_car;
                reSetChangeTie();
                showCurrentModeStyle(2);
                if (null == DriveSteps) {
                    searchCurrentDirection();
                } else {
                    mListView.setAdapter(driveMapAdapter);
                    driveMapAdapter.notifyDataSetChanged();
                    mListView.setVisibility(View.VISIBLE);
                    loadingAyck = !loadingAyck;
                }
                break;
            case R.id.ll_walk:
                if (!loadingAyck || v.getId() == currentIndex) {
                    return;
                }
                loadingAyck = false;
                routeType = 3;
                currentIndex = R.id.ll_walk;
                reSetChangeTie();
                showCurrentModeStyle(3);
                if (null == walkSteps) {
                    searchCurrentDirection();
                } else {
                    mListView.setAdapter(walkMapAdapter);
                    walkMapAdapter.notifyDataSetChanged();
                    mListView.setVisibility(View.VISIBLE);
                    loadingAyck = !loadingAyck;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Searches the current mode in the direction set by isExChange, e.g. after one swap from
     * endPoint to startPoint.
     */
    private void searchCurrentDirection() {
        if (isExChange) {
            searchRouteResult(endPoint, startPoint);
        } else {
            searchRouteResult(startPoint, endPoint);
        }
    }

    /**
     * 改变头尾的字
     */
    private void changeStartAndEndDesc(String start, String end) {
        mHeadViewText.setText("(" + start + ")");
        mfootViewText.setText("(" + end + ")");

        mGroupName.setText(end);
        mLocal.setText(start);
    }

    /**
     * 恢复所有的状态
     */
    private void reSetChangeTie() {
        busText.setTextColor(mContext.getResources().getColor(R.color.fxb_text_comm));
        walkText.setTextColor(mContext.getResources().getColor(R.color.fxb_text_comm));
        carText.setTextColor(mContext.getResources().getColor(R.color.fxb_text_comm));
        busIma.setImageResource(R.drawable.map_transit);
        walkIma.setImageResource(R.drawable.map_walk);
        carIma.setImageResource(R.drawable.map_car);
        busV.setBackgroundResource(R.drawable.map_line_final);
        walkrV.setBackgroundResource(R.drawable.map_line_final);
        carV.setBackgroundResource(R.drawable.map_line_final);
    }

    /**
     * 改变当前的显示状态
     *
     * @param mode
     */
    private void showCurrentModeStyle(int mode) {
        switch (mode) {
            case 1:
                busText.setTextColor(mContext.getResources().getColor(R.color.fxb_red));
                busIma.setImageResource(R.drawable.map_transit_h);
                busV.setBackgroundResource(R.drawable.map_line_final_h);
                break;
            case 2:
                carText.setTextColor(mContext.getResources().getColor(R.color.fxb_red));
                carIma.setImageResource(R.drawable.map_car_h);
                carV.setBackgroundResource(R.drawable.map_line_final_h);
                break;
            case 3:
                walkText.setTextColor(mContext.getResources().getColor(R.color.fxb_red));
                walkIma.setImageResource(R.drawable.map_walk_h);
                walkrV.setBackgroundResource(R.drawable.map_line_final_h);
                break;

            default:
                break;
        }
    }

    /**
     * Inflates the shared head/footer layout, keeps its name label in mHeadViewText for later
     * changes, and shows "起点" unless the address is empty, which shows a space instead.
     */
    private View getHeadView(String MyLocal) {
        View view = View.inflate(mContext, R.layout.item_map_head_footer, null);
        TextView mTextView = (TextView) view.findViewById(R.id.map_desc);
        mHeadViewText = (TextView) view.findViewById(R.id.map_group_name);
        mHeadViewText.setText("(" + MyLocal + ")");
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.map_mylocation);
        // setCompoundDrawables draws nothing without bounds, so the icon's own minimum size is
        // used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTextView.setCompoundDrawables(drawable, null, null, null);
        if (CommonUtil.isEmpty(MyLocal)) {
            mTextView.setText(" ");
        } else {
            mTextView.setText("起点");
        }
        return view;
    }

    /**
     * Same layout as the header but with the end icon and "终点"; initView passes groupName here,
     * and the name label is kept in mfootViewText.
     */
    private View getFootView(String MyLocal) {
        View view = View.inflate(mContext, R.layout.item_map_head_footer, null);
        TextView mTextView = (TextView) view.findViewById(R.id.map_desc);
        mfootViewText = (TextView) view.findViewById(R.id.map_group_name);
        mfootViewText.setText("(" + MyLocal + ")");
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.map_localtion_end);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTextView.setCompoundDrawables(drawable, null, null, null);
        if (CommonUtil.isEmpty(MyLocal)) {
            mTextView.setText(" ");
        } else {
            mTextView.setText("终点");
        }
        return view;
    }
}
