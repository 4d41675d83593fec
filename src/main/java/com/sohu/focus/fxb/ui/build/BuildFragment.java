/*
 * Shows a paged, pull-to-refresh list of property listings for the stored city, under a header
 * that holds a banner pager and a navigation grid, with title-bar actions for city choice, search
 * and messages. onCreateView wires the views, starts the first page load and then attaches the
 * list listeners. Every page request goes through getGroupLists, and its replies are matched
 * against a request sequence number. The fields pageNo, totalPage and loaingState are shared by
 * the scroll-to-bottom handler, pull-down refresh, the reload button and the city picker. Each
 * show* method makes one of the list, loading, no-data and failure views visible and hides the
 * other three.
 */
package com.sohu.focus.fxb.ui.build;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.Constants;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.GroupAdapter;
import com.sohu.focus.fxb.adapter.NavGrideAdapter;
import com.sohu.focus.fxb.adapter.ViewPagerAdapter;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.AreaMode;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.CityUser;
import com.sohu.focus.fxb.mode.GroupInfo;
import com.sohu.focus.fxb.mode.GroupInfoResponse;
import com.sohu.focus.fxb.ui.HomeActivity;
import com.sohu.focus.fxb.ui.personcenter.ProfileActivity;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.fxb.widget.AutoHeightGridView;
import com.sohu.focus.fxb.widget.AutoScrollViewPager;
import com.sohu.focus.fxb.widget.CirclePageIndicator;
import com.sohu.focus.fxb.widget.PopCityViewNew;

import java.util.ArrayList;

public class BuildFragment extends BaseFragment implements OnDismissCallback,AdapterView.OnItemClickListener ,GroupAdapter.OnPalyPhoneAndAppoiListenter,OnBindAndAppoinmentListener{
    //ListView
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Created once in setListener and reused after that; page responses append to it, and it is
     * cleared when page 1 arrives.
     */
    private GroupAdapter mGroupAdapter;
    /**
     * Holds the rows of the most recent successful page; loadError treats null as "no page has
     * loaded yet".
     */
    private ArrayList<GroupInfo> mGroupList;
    private GroupInfo groupInfo;
    /**
     * 1-based number of the next page to request; incremented after each successful page and reset
     * to 1 by reSetAdapter.
     */
    private int pageNo = 1;
    /**
     * Page count from the latest response; it stays 0 until the first reply, so scrolling loads
     * nothing before then.
     */
    private int totalPage = 0 ;
    /**
     * Load mode for the first load, reloads and city changes; only this mode switches the screen
     * to the list view on success.
     */
    private final int FRISTLOADING = 1;
    /**
     * Load mode for pull-down refresh and load-more, where the list is expected to be on screen
     * already.
     */
    private final int PUllLOADING = 2 ;

    /** Banner */
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Banner pages; setDefaultList fills it with local images before the adapter is attached.
     */
    private ArrayList<View> mViewList = new ArrayList<>();
    private AutoScrollViewPager mTopViewPager;
    private CirclePageIndicator mTopIndicator;
    private View headerParentView;

    /**导航*/
    private AutoHeightGridView headGV;

    //通用加载视图
    private View failureView;
    private View refreshView;
    private View noDataView;

    // 标题
    private ImageView messageTs;
    private TextView mLocalLeft;
    private TextView mtitleSearch;
    private RelativeLayout messageRelativeLayout;

    //筛选条件视图
    private PopCityViewNew mPopCityView;

    //数据缓存
    private long localCityID;
    private String localCityName;
    /**
     * Time of the last accepted navigation click, in milliseconds; read and written only by
     * isFastDoubleClick.
     */
    private long lastClickTime;
    /**
     * City id the current popup was built for; onClick compares it with localCityID to decide
     * whether to rebuild the popup.
     */
    private long currentCityID;
    private enum LoadState{LOADING,LOADFINSH} ;
    private  LoadState loaingState = LoadState.LOADFINSH;
    /**
     * Incremented for every request; each listener keeps its own value and ignores replies once a
     * newer request has started.
     */
    private int requestSeq;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_build, container,
                false);
        // Views must be bound before setListener uses them; setListener also creates
        // mGroupAdapter, which loadFinish needs when the first response is handled.
        initData();
        initView(rootView);
        initGroupTitle(rootView);
        loadServiceData();
        setListener();
        return rootView;
    }

    private void initData() {
        // Registered before the title views are bound, so onBindResult can fire while messageTs is
        // still null.
        MyApplication.getInstance().registBindAndAppoinmentListener(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the application object no longer calls back into this fragment after it
        // is destroyed.
        MyApplication.getInstance().unRegisterBindAndAppoinmentListener(this);
    }
    private void initGroupTitle(View rootView) {
        messageRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_messge);
        mLocalLeft = (TextView)rootView.findViewById(R.id.title_left);
        mtitleSearch = (TextView)rootView.findViewById(R.id.title_search);
        messageTs = (ImageView) rootView.findViewById(R.id.iv_tips);
        mLocalLeft.setOnClickListener(this);
        mtitleSearch.setOnClickListener(this);
        // The city name defaults to 北京 and the district to a single space; the two are joined for
        // the title text.
        String cityname = PreferenceManager.getInstance(mContext).getStringData("local_city_name", "北京");
        String districtName = PreferenceManager.getInstance(mContext).getStringData("local_area_name", " ");
        mLocalLeft.setText(cityname+districtName);
        messageRelativeLayout.setOnClickListener(this);
        String token = PreferenceManager.getInstance(mContext).getStringData("access_token", "");
        // The message dot shows only when the stored tip flag is set and a login token exists;
        // INVISIBLE keeps its layout space.
        if(PreferenceManager.getInstance(mContext).getBoolData("message_tips", false)&& !TextUtils.isEmpty(token)){
            messageTs.setVisibility(View.VISIBLE);
        }else{
            messageTs.setVisibility(View.INVISIBLE);
        }

    }

    private void setleftDrable(int drablId){
        Drawable drawable = mContext.getResources().getDrawable(drablId);
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mLocalLeft.setCompoundDrawables(null, null, drawable, null);
    }

    //默认的banner数据
    private void setDefaultList() {
        // A single local image is used as the banner content.
        int b[] = new int[]{R.drawable.group_head};
        for (int i = 0; i < b.length; i++) {
            ImageView mImageView = new ImageView(mContext);
            mImageView.setImageResource(b[i]);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mViewList.add(mImageView);
        }
    }

    // set listener
    private void setListener() {
        if(mGroupAdapter == null){
            mGroupAdapter = new GroupAdapter(mContext);
            // Wraps the adapter so rows animate in from below; the wrapper is given the list view
            // before it is set as the list's adapter.
            ListView lv = mPullToRefreshListView.getRefreshableView(); SwingBottomInAnimationAdapter scaleInAnimationAdapter = new SwingBottomInAnimationAdapter(mGroupAdapter); scaleInAnimationAdapter.setAbsListView(lv); lv.setAdapter(scaleInAnimationAdapter);
            mGroupAdapter.setOnPalyPhoneAndAppoiListenter(this);
        }
        mPullToRefreshListView.setOnItemClickListener(this);

        // 滑到底时加载
        mPullToRefreshListView.setOnLastItemVisibleListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Turns auto-loading on at first, then turns it off again when every page is
                // loaded or a request is still running.
                mPullToRefreshListView.setAutoLodingMore(true);
                // pageNo is the next page to fetch. For example, with totalPage 3, pageNo is 4
                // after pages 1–3 have loaded, so 3 >= 4 fails and nothing more is requested.
                if(totalPage >= pageNo){
                    if(loaingState == LoadState.LOADFINSH){
                        getGroupLists(pageNo, PUllLOADING);
                    }else{
                        mPullToRefreshListView.setAutoLodingMore(false);
                    }
                }else{
                    mPullToRefreshListView.setAutoLodingMore(false);
                }
            }
        });

        //下拉刷新
        mPullToRefreshListView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Shows the time of this pull as the "last updated" label in the refresh header.
                String label = DateUtils.formatDateTime(mContext,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "上次刷新的时间:" + label);
                // A pull-down restarts from page 1; reSetAdapter drops it if a request is still
                // running.
                reSetAdapter(PUllLOADING);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }
        });

        failureView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button on the failure screen shows the spinner and restarts from page
                // 1 in first-load mode.
                showloadingView();
                reSetAdapter(FRISTLOADING);
            }
        });
    }

    //请求网络数据
    private void loadServiceData() {
        // Uses city id 1 when no city is stored.
        localCityID = PreferenceManager.getInstance(mContext).getLongData("local_city_id", 1L);
        showloadingView();

        getGroupLists(pageNo,FRISTLOADING);
    }

    //获取楼盘列表数据
    private void getGroupLists(int pageNo, final int loadingMode) {
        // Set before the request and cleared in both loadFinish and loadError. The scroll and
        // pull-refresh handlers start no new request while it is LOADING; a first-load reload may
        // start one anyway, and responses to older requests are then ignored.
        loaingState = LoadState.LOADING;
        // Captured in the listener so that replies to requests that have been superseded can be
        // ignored.
        final int seq = ++requestSeq;
        Request<GroupInfoResponse> request = new Request<GroupInfoResponse>(mContext);
        // Requests the given page with 30 rows per page for localCityID; the response cache is
        // turned off.
        request.url(ParamManage.getGroupList(mContext, String.valueOf(localCityID),Constants.IGOREMARK, pageNo, 30))
                .cache(false)
                .clazz(GroupInfoResponse.class)
                .expiredTime(5000)
                .listener(new ResponseListener<GroupInfoResponse>() {
                    @Override
                    public void loadFromCache(GroupInfoResponse data,
                                              long expiredTime) {
                    }
                    @Override
                    public void loadFinish(GroupInfoResponse data,
                                           long expiredTime) {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (data.getErrorCode() == 0) {
                            if(data.getData()!=null){
                                mGroupList = data.getData().getLoupanInfo();
                                // The field is named in full because the parameter pageNo shadows
                                // it; page 1 replaces the list instead of adding to it.
                                if (BuildFragment.this.pageNo == 1) {
                                    mGroupAdapter.clear();
                                }
                                BuildFragment.this.pageNo++ ;
                                // totalPage is refreshed from every page, so the load-more check
                                // follows the latest count from the server.
                                totalPage = data.getData().getTotalPage();
                                setGroupListContent(mGroupList, loadingMode);
                            } else {
                                // A reply with a zero error code but no data body is shown as "no
                                // data".
                                showNodataView();
                            }
                        } else {
                            showNodataView();
                        }
                        loaingState = LoadState.LOADFINSH;
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // When some page has loaded and the list is visible, it stays visible and
                        // only the spinners stop; otherwise the whole screen switches to the
                        // failure view. Auth failures never show a toast.
                        loaingState = LoadState.LOADFINSH;
                        if (errorCode == FocusResponseError.CODE.AuthFailureError) {
                            if (mGroupList != null && mPullToRefreshListView.getVisibility() == View.VISIBLE){
                                mPullToRefreshListView.onRefreshComplete();
                                mPullToRefreshListView.setAutoLodingMore(false);
                            } else {
                                showFailureView();
                            }
                        } else {
                            if(mGroupList != null && mPullToRefreshListView.getVisibility() == View.VISIBLE){
                                mPullToRefreshListView.onRefreshComplete();
                                mPullToRefreshListView.setAutoLodingMore(false);
                                showToast("网络连接失败");
                            }else{
                                showFailureView();
                            }
                        }
                    }
                }).exec();
    }

    /**
     * Without an adapter there is nothing to refill, so the failure view is shown.
     */
    private void reSetAdapter(int loadingMode){
        if(mGroupAdapter!=null){
            // A pull refresh that arrives while a request is running is dropped, and pageNo is
            // left alone so the running request's page handling stays consistent. A first-load
            // reload always restarts; the running request's response is then ignored.
            if (loaingState == LoadState.LOADFINSH || loadingMode == FRISTLOADING){
                // Resetting to page 1 makes the next successful reply clear the adapter before
                // adding rows.
                pageNo =1;
                getGroupLists(pageNo, loadingMode);
            }
        }else{
            showFailureView();
        }
    }

    private void setGroupListContent(ArrayList<GroupInfo> myGroupInfo,int loadingMode) {
        // An empty or null page, even a later one, switches to the no-data view instead of
        // appending.
        if(myGroupInfo!= null && myGroupInfo.size() !=0){
            mGroupAdapter.addAll(myGroupInfo);
            // In pull mode the list is already visible, so only the rows change and the refresh
            // spinner is stopped.
            if(loadingMode == FRISTLOADING){
                showSuccessView();
            }
            mGroupAdapter.notifyDataSetChanged();
            mPullToRefreshListView.onRefreshComplete();
        }else{
            showNodataView();
        }
    }

    // 初始化视图
    private void initView(View mView) {
        // Binds the list, the three status views and the header parts that are placed inside the
        // list.
        mPullToRefreshListView = (PullToRefreshListView)mView.findViewById(R.id.group_mypulllistview);
        failureView = mView.findViewById(R.id.lib_failure);
        refreshView = mView.findViewById(R.id.lib_refresh);
        noDataView = mView.findViewById(R.id.lib_no_data);
        headerParentView = mView.findViewById(R.id.build_header);
        mTopViewPager = (AutoScrollViewPager)mView.findViewById(R.id.top_pager);
        mTopIndicator = (CirclePageIndicator)mView.findViewById(R.id.top_indicator);
        headGV = (AutoHeightGridView) mView.findViewById(R.id.gv_head);
        setDefaultList();
        setNavigation();
        // Only pull-down is enabled; loading more pages comes from the last-item-visible listener.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // A view can have only one parent, so the header is detached from the inflated layout
        // before it is added to the list; its layout params are converted to the AbsListView type
        // that list children need.
        CommonUtil.removeFromSuperView(headerParentView);
        headerParentView.setLayoutParams(new AbsListView.LayoutParams(headerParentView.getLayoutParams()));
        mPullToRefreshListView.getRefreshableView().addHeaderView(headerParentView);
        mViewPagerAdapter = new ViewPagerAdapter();
        mViewPagerAdapter.setListData(mViewList);
        mTopViewPager.setAdapter(mViewPagerAdapter);
        // Runs after setAdapter so the indicator binds to a pager that already has pages.
        setViewPageAndIndicator();
    }

    private void setNavigation() {
        headGV.setAdapter(new NavGrideAdapter(mContext));
        headGV.setOnItemClickListener(mGrideViewItemClick);
    }

    private AdapterView.OnItemClickListener mGrideViewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                // Positions follow the order of the navigation grid: 0 switches HomeActivity to
                // tab 1 (mContext is cast to HomeActivity), 1 and 3 need a login token, and 2
                // opens the calculator.
                case 0:
                    ((HomeActivity) mContext).setTabChange(1);
                    break;
                case 1:
                    // The double-click guard stops a fast second tap from opening the same screen
                    // twice.
                    if(!isFastDoubleClick()){
                        String token = PreferenceManager.getInstance(mContext).getStringData("access_token", "");
                        if(TextUtils.isEmpty(token)){
                            // With no token the login flow starts instead of opening the screen.
                            AppointmentFilter.getInstance(mContext).login();
                        } else{
                            Bundle bundle1 = new Bundle();
                            // goto = 5 tells ProfileActivity which section to open.
                            bundle1.putInt("goto", 5);
                            goToOthers(ProfileActivity.class, bundle1);
                        }
                    }
                    break;
                case 2://房贷计算器
                    if(!isFastDoubleClick()){
                        goToOthers(MortgageCalculatorActivity.class);
                    }
                    break;
                case 3:
                    if(!isFastDoubleClick()){
                        String token = PreferenceManager.getInstance(mContext).getStringData("access_token", "");
                        if(TextUtils.isEmpty(token)){
                            AppointmentFilter.getInstance(mContext).login();
                        } else{
                            goToOthers(UnPassCustomerActivity.class);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 判断当前touch是否为手指的第一次点击还是某个手指的持续点击
     */
    public boolean isFastDoubleClick() {
        // The gap is measured from the last accepted click, because rejected clicks do not update
        // lastClickTime.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // For example, last accepted click at 1000 and now 1500: the gap of 500 is under 800, so
        // true is returned. A gap of zero or less, such as a clock set back, counts as a new
        // click.
        if ( 0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void setViewPageAndIndicator() {
        // The banner advances every 2000 and each move runs for 1000, in the units of the pager's
        // setters.
        mTopViewPager.setInterval(2000);
        mTopViewPager.setDuration(1000);
        mTopIndicator.setFillColor(getResources().getColor(R.color.fxb_text_red));
        mTopIndicator.setPageColor(getResources().getColor(R.color.white));
        mTopIndicator.setStrokeColor(getResources().getColor(R.color.white));
        // The indicator starts on page 0; with snap off, its dot moves smoothly while the pager
        // scrolls.
        mTopIndicator.setViewPager(mTopViewPager, 0);
        mTopIndicator.setStrokeWidth(0);
        mTopIndicator.setSnap(false);
    }

    private void showSuccessView(){
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
        // Uses the animations inherited from the base class to fade out the spinner and bring in
        // the list.
        refreshView.startAnimation(dismissanimation);
        mPullToRefreshListView.setAnimation(displayanimation);
    }

    private void showloadingView(){
        refreshView.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }

    private void showNodataView(){
        noDataView.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }

    private void showFailureView(){
        failureView.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the cases below handle this fragment's title-bar
        // ids.
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                // The popup is rebuilt when none exists or when localCityID has changed since it
                // was built, so a new city choice gets a fresh popup.
                if((mPopCityView == null) || (currentCityID != localCityID)){
                    currentCityID = localCityID;
                    mPopCityView = new PopCityViewNew(mContext);
                    mPopCityView.setOnGetCityMoode(new PopCityViewNew.OnGetCityMoode() {

                        @Override
                        public void getCityMode(CityUser mCityUser) {
                            if (mCityUser != null) {
                                // A picked city is stored as both id and name; the title then
                                // shows only the city name, the list is cleared and reloaded from
                                // page 1, and the push alias is updated.
                                localCityID = Long.valueOf(mCityUser.getCityId());
                                PreferenceManager.getInstance(mContext).saveData("local_city_id", localCityID);
                                PreferenceManager.getInstance(mContext).saveData("local_city_name", mCityUser.getCityName());
                                mLocalLeft.setText(mCityUser.getCityName());
                                showloadingView();
                                if (mGroupAdapter != null) {
                                    mGroupAdapter.clear();
                                }
                                reSetAdapter(FRISTLOADING);
                                MyApplication.getInstance().setJpushAlias();
                            }
                        }

                        @Override
                        public void getAreaMode(AreaMode mArea) {
                            // Picking an area changes only the title text to city plus district;
                            // the reload still requests by localCityID.
                            showloadingView();
                            if (mArea != null) {
                                String city = PreferenceManager.getInstance(mContext).getStringData("local_city_name", "北京");
                                mLocalLeft.setText(city + mArea.getDistrictName());
                            }else{
                                String cityname = PreferenceManager.getInstance(mContext).getStringData("local_city_name", "北京");
                                mLocalLeft.setText(cityname);
                            }
                            reSetAdapter(FRISTLOADING);
                        }
                    });
                    mPopCityView.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            // When the popup closes, the title arrow goes back to its normal
                            // drawable; it shows the up arrow while the popup is open.
                            setleftDrable(R.drawable.group_style);
                        }
                    });
                }
                // The popup opens anchored to the city title view.
                mPopCityView.showPopupWindow(mLocalLeft);
                setleftDrable(R.drawable.group_city_up);
                break;
            case R.id.title_right:
                showToast("通知");
                break;
            case R.id.title_search:
                goToOthers(SearchGroupActivity.class);
                break;
            case R.id.rl_messge:
                // Opening messages needs a login token; goto = 1 selects the messages section of
                // ProfileActivity.
                String token = PreferenceManager.getInstance(mContext).getStringData("access_token", "");
                if(TextUtils.isEmpty(token)){
                    AppointmentFilter.getInstance(mContext).login();
                } else{
                    Bundle bundle = new Bundle();
                    bundle.putInt("goto", 1);
                    goToOthers(ProfileActivity.class, bundle);
                    addTransition();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions from the ListView include the header view; getItemAtPosition on the same
        // parent accounts for that offset and returns null for the header.
        groupInfo = (GroupInfo) parent.getItemAtPosition(position);
        if (groupInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The listing's house id is passed to the detail screen under the key group_groupId.
        bundle.putLong("group_groupId", groupInfo.getHouseId());
        goToOthers(GroupDetailActivity.class, bundle);
        addParentTransition();
    }

    @Override
    public void playPhone(String phone) {
        // Dashes are removed and 转 becomes ",,", which dialers read as pauses; for example
        // "010-1234转56" becomes "0101234,,56".
        String phones = phone.replaceAll("-", "");
        phones = phones.replaceAll("转", ",,");
        // ACTION_CALL dials right away instead of opening the dialer, and it needs the CALL_PHONE
        // permission.
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phones));
        startActivity(mIntent);
    }

    @Override
    public void appoinment(String houseName, long groupId) {
        // Books by group id and house name, with the last two arguments passed as empty strings.
        AppointmentFilter.getInstance(mContext).appoinmentByGroup(groupId,houseName, "", "");
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Mode 4 confirms a booking with a toast; mode 7 applies the same message-dot rule as the
        // title setup. The null checks cover callbacks that arrive before the views are bound.
        switch (mode){
            case 4:
                showToast("预约成功");
                break;
            case 7:
                String token = PreferenceManager.getInstance(mContext).getStringData("access_token", "");
                if(PreferenceManager.getInstance(mContext).getBoolData("message_tips", false)&& !TextUtils.isEmpty(token)){
                    if(messageTs!=null){
                        messageTs.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(messageTs != null){
                        messageTs.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }
}
