/*
 * Shows a logged-in user one recommended customer at a time, fetched by request type, selected
 * building and city, and shows a separate layout to users who are not logged in. onCreateView
 * registers for login and app events, reads the stored city, binds the views and then either
 * starts the first load or shows the logged-out layout. loadService marks loaingState as LOADING
 * and sends the request; its callbacks store recommendMode and fill the screen through setContent,
 * or fall back to shownoDataView. The phone button looks up and dials the customer's number, and
 * only then enables the appointment button. The tab strip, the building popup, the title buttons
 * and onBindResult events all share and change currentReqType, currentGroupid, cityId and
 * recommendMode, and each of these paths reloads through loadService.
 */
package com.sohu.focus.fxb.ui.customer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.iter.IPopCallBack;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.CustomerPhoneReq;
import com.sohu.focus.fxb.mode.HouseListMode;
import com.sohu.focus.fxb.mode.RecommendMode;
import com.sohu.focus.fxb.mode.RecommendModeReq;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.fxb.widget.CustomerTab;
import com.sohu.focus.fxb.widget.GroupListDialog;
import com.sohu.focus.fxb.widget.GroupMoreSingleDialog;
import com.sohu.focus.fxb.widget.MyHorizontalScrollView;
import com.sohu.focus.fxb.widget.PopCustomerGroupList;
import com.sohu.focus.fxb.widget.RecommdNoLoginLayout;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

/**
 * 客户首页
 */
public class CustomerHomeFragment extends BaseFragment implements IPopCallBack,OnBindAndAppoinmentListener {

    /**
     * Request type sent when the tab at position 1 is chosen.
     */
    private static final int COMMODTYPE = 2;
    /**
     * Request type sent when the tab at position 2 is chosen, or when a push message of type 4
     * arrives.
     */
    private static final int TYPE400 = 3;
    private GroupListDialog groupListDialog;
    /**
     * Building picker. It is built lazily on the first title tap and set back to null on login, so
     * the next tap builds it again with the new building id.
     */
    private PopCustomerGroupList popCustomerGroupList;
    private View mainView;
    private ImageView refresh;
    private RelativeLayout refreshWrap;
    private TextView phone, remark;
    //当前楼盘名字
    private String currentGroupName;
    //当前楼盘id
    private long currentGroupid;
    private TextView myCoustomer;
    //推荐结果
    private RecommendMode recommendMode;
    //当前请求类型 1-抢 2-公海 3-400
    private int currentReqType;
    private CustomerTab customerTab;
    /**
     * Stays null until initData or the first load sets it. It gates the detail tap, which needs
     * LOADFINSH, and the refresh tap, which is ignored while LOADING.
     */
    private LoadState loaingState;
    private String groupIdStr;
    /**
     * Holds the latest refresh-icon animator so that the end of a non-tab load can cancel it.
     */
    private ObjectAnimator anim;
    //当前城市id
    private long cityId;
    /**
     * Default request type, used by the first tab, after login and for the first load.
     */
    private static final int USERCENTERTYPE = 1;
    private TitleHelperUtils mTitleHelper;
    private RecommdNoLoginLayout mRecommdNoLoginLayout;
    private GroupMoreSingleDialog mGroupMoreSingleDialog;
    private SimpleProgressDialog mProgressDialog;
    /**
     * Both this field and customerTab are looked up from the same id in the same view, so they
     * refer to the same widget.
     */
    private CustomerTab mCustomerTab;
    private String[] tabNameArr = new String[]{"抢","公海","400电话"};



    public static CustomerHomeFragment instnsce(Bundle bm) {
        CustomerHomeFragment fragment = new CustomerHomeFragment();
        fragment.setArguments(bm);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener registered here is removed only in onDestroy. The city is read before
        // initData because loadService sends it, and it falls back to 1 when none is stored.
        View view = inflater.inflate(R.layout.fragment_customer_home, container, false);
        //注册登录与退出的监听
        MyApplication.getInstance().registBindAndAppoinmentListener(this);
        cityId = PreferenceManager.getInstance(mContext).getLongData("local_city_id", 1);
        initTitle(view);
        // findViews must run before initListener, because the listeners are attached to the fields
        // it assigns.
        findViews(view);
        initListener();
        //初始化数据
        initData();
        return view;
    }

    private void initData() {
        // When logged in, the first load is a non-tab load for building 0. Its end calls
        // cancleRoteAnimation, which does nothing while no animator exists. When logged out,
        // nothing is fetched, so the state is marked finished at once.
        boolean islogin = islogin();
        if (islogin) {
            currentReqType = USERCENTERTYPE;
            loadService(currentReqType,currentGroupid,false,cityId,0);
        } else {
            showCurrentView(islogin);
            loaingState =  LoadState.LOADFINSH;
        }
    }

    //判断用户是否登录
    private boolean islogin() {
        // A user counts as logged in when the stored access token is non-empty. settitle reads the
        // same key.
        String token = PreferenceManager.getInstance(mContext).getStringData("access_token", "");
        if (!CommonUtil.isEmpty(token)) {
            return true;
        }
        return false;
    }

    private void initListener() {
        mCustomerTab.setOnClickAboardListener(new CustomerTab.OnClickAboardListener() {
            @Override
            public void setOnClickAboard(View v) {
                // Before the first load finishes, or while a reload is running, the tap does
                // nothing. Otherwise the detail screen gets the current recommendation, request
                // type and building id.
                if (loaingState == LoadState.LOADFINSH) {
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("intent_recommod_mode", recommendMode);
                    mBundle.putInt("intent_comm_state", currentReqType);
                    mBundle.putLong("intent_buildId",currentGroupid);
                    goToOthers(RecommendDetailActivity.class,mBundle);
                }
            }
        });
        mCustomerTab.setTabOnclick(new MyHorizontalScrollView.OnMyHorizonViewCallsBack() {
            @Override
            public void getPosition(int position) {
                // Maps positions 0, 1 and 2 to types 1, 2 and 3. Tapping the tab that is already
                // active returns without a reload. For example, on type 1, tapping position 2 sets
                // type 3 and reloads. A position outside 0 to 2 skips every case and reloads with
                // the type unchanged.
                switch (position){
                    case 0:
                        if (currentReqType != USERCENTERTYPE){
                            currentReqType = USERCENTERTYPE;
                        }else {
                            return;
                        }
                        break;
                    case 1:
                        if (currentReqType != COMMODTYPE){
                            currentReqType = COMMODTYPE;
                        }else {
                            return;
                        }
                        break;
                    case 2:
                        if (currentReqType != TYPE400){
                            currentReqType = TYPE400;
                        }else {
                            return;
                        }
                        break;
                }
                // Passing true for isTabReq makes the load show the modal progress dialog instead
                // of spinning the refresh icon.
                loadService(currentReqType,currentGroupid,true,cityId,0);
            }
        });
        // All four views send their taps to onClick and are told apart there by view id.
        refreshWrap.setOnClickListener(this);
        phone.setOnClickListener(this);
        remark.setOnClickListener(this);
        myCoustomer.setOnClickListener(this);
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitle) {
        // Keeps the title helper for later title updates. Center taps and right taps reach onClick
        // as title_center and title_right.
        mTitleHelper = mTitle;
        mTitleHelper.setCenterOnClickLisenter(this);
        mTitleHelper.setLeftVisibility(View.GONE);
        mTitleHelper.setRightVisibility(View.VISIBLE);
        mTitleHelper.setCenterVisibility(View.VISIBLE);
        mTitleHelper.setRightOnClickLisenter(this);
        mTitleHelper.setLeftVisibility(View.GONE);
        mTitleHelper.setCenterDrawable(R.drawable.group_style);
        mTitleHelper.setRightText("我的客户");
        settitle();
    }

    /**
     * 初始化控件
     *
     * @param view
     */

    private void findViews(View view) {
        mCustomerTab = (CustomerTab) view.findViewById(R.id.customerTab);
        myCoustomer = (TextView) view.findViewById(R.id.my_coustomer);
        customerTab = (CustomerTab) view.findViewById(R.id.customerTab);
        refreshWrap = (RelativeLayout) view.findViewById(R.id.refreshWrap);
        refresh = (ImageView) view.findViewById(R.id.refresh);
        phone = (TextView) view.findViewById(R.id.phone);
        remark = (TextView) view.findViewById(R.id.remark);
        mainView = view.findViewById(R.id.remmod_wrap_parent);
        //没有登录的情况
        mRecommdNoLoginLayout = (RecommdNoLoginLayout) view.findViewById(R.id.noLoginLayout);
        // One dialog is created here and reused by tab loads and by the phone lookup.
        mProgressDialog = new SimpleProgressDialog(mContext,R.style.myProgressdialog);
    }


    /**
     *  显示隐藏对应的布局
     * @param islogin
     */
    private void showCurrentView(boolean islogin){
        if (islogin){
            mainView.setVisibility(View.VISIBLE);
            mRecommdNoLoginLayout.setVisibility(View.GONE);
        }else {
            mainView.setVisibility(View.GONE);
            mRecommdNoLoginLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 开启动画
     */
    private void startRoteAnimation() {
        // Rotates from 360 to 0 degrees every 500 ms with linear timing, restarting without end,
        // so the icon spins until cancleRoteAnimation runs. A new animator replaces the field on
        // each call.
        anim = ObjectAnimator.ofFloat(refresh, "rotation", 360, 0).
                setDuration(500);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    /**
     * 取消转转动画
     */
    private void cancleRoteAnimation() {
        // The null check covers loads that end before any refresh tap has created an animator.
        if (anim != null)
            anim.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().unRegisterBindAndAppoinmentListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_center:
               // 初始化popwindow
                if (popCustomerGroupList == null) {
                    popCustomerGroupList = new PopCustomerGroupList(mContext,currentGroupid);
                    popCustomerGroupList.setIPopCallBack(this);
                    //监听消失
                    popCustomerGroupList.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (islogin()){
                                mTitleHelper.setCenterDrawable(R.drawable.group_style);
                            }else {
                                CommonUtil.setTextDrawable(mContext, (TextView) mTitleHelper.getCenterView(), R.drawable.group_style, 3);
                            }
                        }
                    });
                }
                mTitleHelper.setCenterDrawable(R.drawable.group_city_up);
                //显示popwindow
                popCustomerGroupList.showPopupWindow(mTitleHelper.getCenterView(), currentGroupid);
                break;
            case R.id.my_coustomer:
                goToOthers(CustomerListActivity.class);
                addParentTransition();
                break;
            case R.id.refreshWrap:
                // Taps during a load are ignored, so requests do not pile up. A refresh keeps the
                // current type and building and asks for no specific customer (cid 0).
                if (loaingState != LoadState.LOADING) {
                    startRoteAnimation();
                    loadService(currentReqType,currentGroupid, false, cityId, 0);
                }
                break;
            case R.id.phone:

                // Both action buttons need a loaded recommendation. The phone lookup uses its
                // customer id, and the appointment uses its building and the phone number already
                // revealed.
                if (recommendMode != null){
                    getCustomPhone(recommendMode.getCid());
                }
                break;
            case R.id.remark:
                if (recommendMode != null){
                    appointCustomer(recommendMode.getHouseId(),recommendMode.getVisiablePhone());
                }
                break;
            case R.id.title_right:
                Bundle bundle = new Bundle();
                bundle.putString("intent_group_name",currentGroupName);
                // The building id is cast to int here, so ids outside the int range would be cut
                // short.
                bundle.putInt("intent_buildId",(int)currentGroupid);
                goToOthers(CustomerListActivity.class,bundle);
                addParentTransition();
                break;
            }
    }

    //预约点击
    private void appointCustomer(long buildId,String mPhone) {
        // Passes the building id and the revealed phone number, together with null and "s" as
        // given, to the shared appointment helper.
        AppointmentFilter.getInstance(mContext).appoinmentByGroup(buildId, null, mPhone, "s");
    }

    private enum LoadState {
        LOADING, LOADFINSH
    }

    /**
     * 修改推荐的状态
     *
     * @param isOnclik
     */
    private void setRemarketBg(boolean isOnclik) {
        // A red, clickable button means an appointment is allowed. It is enabled only after the
        // phone number is revealed, by a phone lookup or event 11, and setContent disables it
        // again for each new recommendation.
        if (isOnclik) {
            remark.setBackgroundResource(R.drawable.group_btn_shape_public_red);
            remark.setClickable(true);
        } else {
            remark.setBackgroundResource(R.drawable.group_btn_shape_gray);
            remark.setClickable(false);
        }
    }


    /**
     * 修改按钮状态-
     *
     * @param isOnclik
     */
    private void setPhoneBtnBg(boolean isOnclik) {
        if (isOnclik) {
            phone.setBackgroundResource(R.drawable.group_btn_shape_public_red);
            phone.setClickable(true);
        } else {
            phone.setBackgroundResource(R.drawable.group_btn_shape_gray);
            phone.setClickable(false);
        }
    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    private void playPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // Drops hyphens and turns each "转" into two commas, which dialers read as pauses
            // before the extension. For example, "010-1234转56" becomes "0101234,,56". ACTION_CALL
            // dials at once instead of opening the dialer.
            String phones = phone.replaceAll("-", "").replaceAll("转", ",,");
            Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phones));
            startActivity(mIntent);
        }

    }

    /**
     * 加载推荐的列表
     */
    private void loadService(int type, long recomodGroupId, final boolean isTabReq, long cityId, long cid) {
        // When offline, loaingState is left as it was, the spinner stops and the no-data view is
        // shown. When online, isTabReq decides which indicator the callbacks close: the dialog or
        // the spinning icon.
        if (CommonUtil.isNetworkConnected(mContext)) {
            loaingState = LoadState.LOADING;
            if (isTabReq){
                mProgressDialog.show();
            }
            new Request<RecommendModeReq>(mContext).url(ParamManage
                    .getrecommendList(mContext, type, recomodGroupId, cityId, cid))
                    .cache(false).clazz(RecommendModeReq.class).listener(new ResponseListener<RecommendModeReq>() {
                @Override
                public void loadFromCache(RecommendModeReq response, long dataTime) {
                }

                @Override
                public void loadFinish(RecommendModeReq response, long dataTime) {
                    loaingState = LoadState.LOADFINSH;
                    if (isTabReq){
                        mProgressDialog.dismiss();
                    }else {
                        cancleRoteAnimation();
                    }
                    // Error code 0 means a recommendation came back. Codes 2000 and 3000 show the
                    // no-data view without a toast. Any other code also shows the server's
                    // message, or a default one when that is empty.
                    if (response.getErrorCode() == 0) {
                        recommendMode = response.getData();
                        setContent();
                    } else {
                        customerTab.showNodataView();
                        if (response.getErrorCode() !=2000 && response.getErrorCode() !=3000){
                            String errorMess = TextUtils.isEmpty(response.getErrorMessage()) ? "请求失败" : response.getErrorMessage();
                            showToast(errorMess);
                        }
                        shownoDataView();
                    }
                }

                @Override
                public void loadError(FocusResponseError.CODE errorCode) {
                    loaingState = LoadState.LOADFINSH;
                    if (isTabReq){
                        mProgressDialog.dismiss();
                    }else {
                        cancleRoteAnimation();
                    }
                    shownoDataView();
                }
            }).exec();
        } else {
            showToast("网络连接失败");
            cancleRoteAnimation();
            settitle();
            shownoDataView();
        }
    }

    /**
     * 设置数据
     */
    private void setContent() {
        if (recommendMode != null) {
            // A recommendation with an empty building name and customer id 0 counts as empty.
            if (TextUtils.isEmpty(recommendMode.getIntentHouseName()) && recommendMode.getCid() == 0) {
                shownoDataView();
            } else {
                customerTab.setContext(recommendMode);
                currentGroupName = recommendMode.getIntentHouseName();
                // The recommendation's building becomes the current one, so later refreshes and
                // tab switches ask for that building.
                currentGroupid = recommendMode.getHouseId();
                setPhoneBtnBg(true);
                // A new customer starts with dialing enabled and the appointment disabled until
                // the number is revealed.
                setRemarketBg(false);
                settitle();
            }
        }
    }


    /**
     * 获取客户电话
     */
    private void getCustomPhone(long cid) {
        if (CommonUtil.isNetworkConnected(mContext)) {
            mProgressDialog.show();
            new Request<CustomerPhoneReq>(mContext).url(ParamManage
                    .getCustomphoneList(mContext,cid))
                    .cache(false).clazz(CustomerPhoneReq.class).listener(new ResponseListener<CustomerPhoneReq>() {
                @Override
                public void loadFromCache(CustomerPhoneReq response, long dataTime) {
                }

                @Override
                public void loadFinish(CustomerPhoneReq response, long dataTime) {
                    mProgressDialog.dismiss();
                    // When the server sends an empty number, the number already held in the
                    // recommendation is dialed instead.
                    if (response.getErrorCode() == 0) {
                        String phone ;
                        if (TextUtils.isEmpty(response.getData().getPhone())) {
                            phone = recommendMode.getPhone();
                        }else {
                            phone = response.getData().getPhone();
                        }
                        playPhone(phone);
                        setRemarketBg(true);
                        // Saving the revealed number on recommendMode lets appointCustomer use it,
                        // and sends it to the detail screen with the serialized recommendation.
                        recommendMode.setIsOnclikPhoneBtn(true);
                        recommendMode.setVisiablePhone(phone);
                    } else {
                        String errorMess = TextUtils.isEmpty(response.getErrorMessage()) ? "拨打电话失败" : response.getErrorMessage();
                        Toast.makeText(mContext,errorMess,Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void loadError(FocusResponseError.CODE errorCode) {
                    mProgressDialog.dismiss();
                    showToast("拨打电话失败");
                }
            }).exec();
        } else {
            showToast("网络连接失败");
        }
    }


    @Override
    public void onPopRes(Object obj, int mode) {
        // Only HouseListMode results are handled, and mode is ignored. The chosen building
        // replaces the current one, and the data reloads with the current request type.
        if (obj instanceof HouseListMode){
            HouseListMode mHouseListMode = (HouseListMode)obj;
            currentGroupName = mHouseListMode.getHouseName();
            currentGroupid = mHouseListMode.getHouseId();
            loadService(currentReqType,currentGroupid,false,cityId,0);
        }
    }

    /**
     * 显示无数据界面
     */
    private void shownoDataView(){
        // Without a building name the title shows "楼盘". Both action buttons are disabled, but the
        // title stays clickable so another building can be chosen.
        String groupeName = TextUtils.isEmpty(currentGroupName) ?  "楼盘" : currentGroupName;
        mTitleHelper.setCenterText(groupeName);
        mTitleHelper.setRightText("我的客户");
        mTitleHelper.setRightVisibility(View.VISIBLE);
        customerTab.showNodataView();
        setPhoneBtnBg(false);
        setRemarketBg(false);
        mTitleHelper.getCenterView().setClickable(true);
        CommonUtil.setTextDrawable(mContext, (TextView) mTitleHelper.getCenterView(), R.drawable.group_style, 2);
    }


    /**
     *设置题标
     */
    private void settitle(){
          // When logged out, the title shows "客户", cannot be clicked and hides the right button.
          // When logged in with a recommendation, building id -1 shows "其他", and any other id
          // shows the building name or "楼盘". When logged in without a recommendation, the title is
          // left as it is. This method also overwrites currentGroupName.
          String token = PreferenceManager.getInstance(mContext).getStringData("access_token", "");
        if (TextUtils.isEmpty(token)){
            mTitleHelper.setCenterText("客户");
            mTitleHelper.getCenterView().setClickable(false);
            CommonUtil.setTextDrawable(mContext, (TextView) mTitleHelper.getCenterView(), R.drawable.group_style, 3);
            mTitleHelper.setRightVisibility(View.GONE);
        }else if (recommendMode != null) {
            if (recommendMode.getHouseId() == -1){
                currentGroupName = "其他";
            }else {
                currentGroupName = TextUtils.isEmpty(recommendMode.getIntentHouseName()) ? "楼盘" : recommendMode.getIntentHouseName();
            }
            mTitleHelper.setRightVisibility(View.VISIBLE);
            mTitleHelper.setCenterText(currentGroupName);
            mTitleHelper.getCenterView().setClickable(true);
            CommonUtil.setTextDrawable(mContext, (TextView) mTitleHelper.getCenterView(), R.drawable.group_style, 2);
        }
    }

    /**
     * 通过promote Type跳转到相应的Tab中
     * @param type
     */
    private void pushTypeToTabTate(int type){
         // Push type 3 selects the first tab and type 1, and push type 4 selects the third tab and
         // type 3. Any other push type leaves the tab and the type unchanged.
         switch (type){
             case 3:
                 customerTab.changeTabSate(0);
                 currentReqType = USERCENTERTYPE;
                 break;
             case 4://400电话
                 currentReqType = TYPE400;
                 customerTab.changeTabSate(2);
                 break;
         }
    }

    //监听登录退出后的数据改变
    @Override
    public void onBindResult(BindReslut reslut,int mode) {
        switch (mode){
            // On login the screen returns to the first tab with no building, and the popup is
            // dropped so it is built again with building 0. The data then reloads.
            case 3://切换到已登录界面并重新加载
                showCurrentView(true);
                mCustomerTab.reSetTab();
                currentReqType = USERCENTERTYPE;
                currentGroupid = 0;
                currentGroupName = "";
                popCustomerGroupList = null;
                loadService(currentReqType,currentGroupid,false,cityId,0);
                break;
            case 5://切换到未登录界面
                showCurrentView(false);
                settitle();
                break;
            case 9://城市切换
                // Only the stored city is read again here. The screen keeps its current data until
                // the next load uses the new city.
                cityId = PreferenceManager.getInstance(mContext).getLongData("local_city_id", 1);
                break;
            case 11://预约成功
                if (reslut != null){
                    setRemarketBg(true);
                    recommendMode.setVisiablePhone(reslut.getValue());
                    recommendMode.setIsOnclikPhoneBtn(true);
                }
                break;
            case 12://重新加载推荐
                loadService(currentReqType,currentGroupid,false,cityId,0);
                break;
            case 13://点击消息中的推荐
                // A message recommendation sets the tab, building and city from the message, and
                // its customer id asks for that specific customer. That city stays in use for
                // later loads until event 9 reads the stored city again.
                if (reslut != null){
                    pushTypeToTabTate(reslut.getType());
                    currentGroupid = reslut.getHouseId();
                    cityId = reslut.getCityId();
                    loadService(currentReqType,currentGroupid,false,cityId,reslut.getCid());
                }
                break;
        }

    }
}
