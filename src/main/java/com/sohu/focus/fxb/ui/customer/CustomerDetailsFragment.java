/*
 * Shows and edits one customer's details. The customer id and a push mode come from the fragment
 * arguments. onCreateView starts a city-list request, builds the views and the five edit dialog
 * views, then requests the customer detail. The detail reply fills the widgets, seeds the dialog
 * views and, when the customer has a city, loads that city's districts. Clicks on the rows open a
 * dialog built around one of those views. The view reports its choice back through
 * profileCallBack, which updates the shown text. For status 1, a worker thread counts down to the
 * viewing time and posts each tick to countDownHandler, which redraws the clock. The thread stops
 * once exitTag is raised in onDestroyView.
 */
package com.sohu.focus.fxb.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.AreaResponse;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.CityListModel;
import com.sohu.focus.fxb.mode.CustomerDetailInfo;
import com.sohu.focus.fxb.mode.CustomerMode;
import com.sohu.focus.fxb.ui.HomeActivity;
import com.sohu.focus.fxb.ui.personcenter.IDialogViewCallBack;
import com.sohu.focus.fxb.utils.LayoutArrayUtils;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.PriceArrayUtils;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.fxb.widget.CustomerDetailAreaDialogView;
import com.sohu.focus.fxb.widget.CustomerDetailCityDialogView;
import com.sohu.focus.fxb.widget.CustomerDetailHouseTypeDialogView;
import com.sohu.focus.fxb.widget.CustomerDetailIDNumberDialogView;
import com.sohu.focus.fxb.widget.CustomerDetailPriceDialogView;
import com.sohu.focus.fxb.widget.CustomerDetailStateView;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements OnBindAndAppoinmentListener so the application can reach it through the registration
 * made in onCreateView. Implements IDialogViewCallBack so each edit dialog view can hand its
 * result to profileCallBack.
 */
public class CustomerDetailsFragment extends BaseFragment implements OnBindAndAppoinmentListener, IDialogViewCallBack {

    private Activity activity;
    /**
     * Serves as the argument key for the customer id and also as the key for the parcelled
     * CustomerMode passed to CustomerStateListActivity.
     */
    private static final String CUSTOMERTAG = "customer";
    private RelativeLayout cdetails_call;//拨打电话
    private RelativeLayout cdetails_sendmsg;//发送短信
    private SimpleDateFormat format, countDownFormat;
    /**
     * setCustomerState sets this true only for statuses 4 and 5. The state-row click also needs
     * status 5 and a non-zero count before it opens the state list.
     */
    private boolean isClickable = false;//点击进入流程详情
    /** 取消倒计时线程 **/
    private boolean exitTag = false;
    /**
     * The reference is kept, but the code here only starts the thread. Stopping it depends on
     * exitTag alone.
     */
    private Thread countDownThread;
    /** 处理倒计时线程发送的消息 **/
    private final int COUNTING = 1;
    private final int COUNTED = 2;
    private RelativeLayout cdetails_statelayout;
    private TextView cd_hour, cd_minute, cd_second;//倒计时
    private PriceArrayUtils mPriceArrayUtils;//获取价格文字对应
    private LayoutArrayUtils mLayoutArrayUtils;//获取户型文字对应
    private CustomerDetailStateView mStateView;//状态条目
    private ImageView cd_arrowicon;//箭头图标
    private TextView cdetails_name;//名字
    private TextView cdetails_buildname;//楼盘名
    private TextView cdetails_phone;//电话
    private TextView cdetaile_statetitle;//状态标题
    private LinearLayout cd_timelayout_on;//没有倒计时布局
    private LinearLayout cd_timelayout;//倒计时布局 
    /**
     * pullCodeMode comes from the "intent_push_mode" argument. When it is 5, the back button opens
     * HomeActivity before closing. cityId starts from the "local_city_id" preference (default 1).
     * It is then replaced by the customer's city, or by a city picked in the dialog, and
     * getAreaDate uses it.
     */
    private long pullCodeMode, cityId;//推送为pullCodeMode
    private TextView ordertime;//时间显示
    private RelativeLayout cd_price_layout, cd_area_layout, cd_city_layout, cd_housetype_layout;//设置价格，地址，意向城市，户型
    private TextView cdetail_price;//设置显示价格
    private TextView cdetail_area;//设置显示地址
    private TextView cdetail_housetype;//设置显示户型
    private RelativeLayout cd_idnumber_layout;
    private TextView cdetail_id;
    private TextView cdetail_city;

    private TextView cdetails_ordered, cdetails_commission, cdetails_taked, cdetails_payed, cdetails_dealed;

    /**
     * These are the type codes profileCallBack switches on to decide which text field a dialog
     * result updates.
     */
    public static final int PRICE = 0;
    public static final int AREA = 1;
    public static final int HOUSETYPE = 2;
    public static final int CITY = 3;
    public static final int IDNUMBER = 4;

    /**
     * mPreTime and mCurrentTime hold the customer's times in milliseconds. countTime is their
     * difference and shrinks by 1000 on each countdown tick.
     */
    private long mPreTime, mCurrentTime, countTime;
    private CustomerMode mCustomerMode;
    /**
     * onActivityResult compares the request code against this value before reading a price.
     */
    private static final int REQUESTCODE = 0;

    // 自定义对话框实例
    private FragmentManager fm;
    private CustomerDialogFragment mCustomerDialogFragment;
    /**
     * Created only after the detail request succeeds. Until then it is null, and the call and
     * message rows do nothing.
     */
    private CallMsgDialogFragment fragment;
    private SimpleProgressDialog mProgressDialog;
    private CustomerDetailHouseTypeDialogView mCustomerDetailHouseTypeDialogView;
    private CustomerDetailAreaDialogView mCustomerDetailAreaDialogView;
    private CustomerDetailCityDialogView mCustomerDetailCityDialogView;
    private CustomerDetailPriceDialogView mCustomerDetailPriceDialogView;
    private CustomerDetailIDNumberDialogView mCustomerDetailIDNumberDialogView;
    private long mCid;

    private int from;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Stores cid under "customer" and pushCode under "intent_push_mode". onCreateView reads both
     * back under those same keys.
     */
    public static CustomerDetailsFragment newInstance(long cid, long pushCode) {
        Bundle args = new Bundle();
        args.putLong(CUSTOMERTAG, cid);
        args.putLong("intent_push_mode", pushCode);
        CustomerDetailsFragment fragment = new CustomerDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragement_customerdetails, null);

        // This registration is undone in onDestroy.
        MyApplication.getInstance().registBindAndAppoinmentListener(this);

        mCid = getArguments().getLong(CUSTOMERTAG);
        cityId = PreferenceManager.getInstance(mContext).getLongData("local_city_id", 1);

        pullCodeMode = (long) getArguments().getLong("intent_push_mode");
        // The request runs asynchronously. Its callback checks that the city dialog view exists
        // before filling it, because that view is created later, in initView.
        getCityData();
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        countDownFormat = new SimpleDateFormat("HH:mm:ss");
        mPriceArrayUtils = new PriceArrayUtils(mContext);
        mLayoutArrayUtils = new LayoutArrayUtils(mContext);
        initTitle(view);
        initView(view);
        setListener();
        fm = getActivity().getSupportFragmentManager();
        getCustomerDetailData(mCid);
        return view;
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setLeftText("客户详情");
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        mTitleHelper.setLeftOnClickLisenter(this);
    }

    /**
     * Binds every widget and builds the five dialog views, each with this fragment as its
     * callback. Price and house-type options are set here. The city list arrives from getCityData
     * and the district list from getAreaDate.
     */
    private void initView(View view) {
        mStateView = (CustomerDetailStateView) view.findViewById(R.id.cdetails_stateview);

        cdetails_statelayout = (RelativeLayout) view.findViewById(R.id.cdetails_statelayout);
        cdetails_ordered = (TextView) view.findViewById(R.id.cdetails_ordered_tx);
        cdetails_commission = (TextView) view.findViewById(R.id.cdetails_commission_tx);
        cdetails_taked = (TextView) view.findViewById(R.id.cdetails_taked_tx);
        cdetails_payed = (TextView) view.findViewById(R.id.cdetails_payed_tx);
        cdetails_dealed = (TextView) view.findViewById(R.id.cdetails_dealed_tx);
        cdetails_call = (RelativeLayout) view.findViewById(R.id.cdetails_call);
        cdetails_sendmsg = (RelativeLayout) view.findViewById(R.id.cdetails_sendmsg);
        cdetails_name = (TextView) view.findViewById(R.id.cdetails_name);
        cdetails_buildname = (TextView) view.findViewById(R.id.cdetails_buildname);
        cdetails_phone = (TextView) view.findViewById(R.id.cdetails_phone);
        cdetaile_statetitle = (TextView) view.findViewById(R.id.cdetaile_statetitle);
        cd_arrowicon = (ImageView) view.findViewById(R.id.cd_arrowicon);
        cd_timelayout = (LinearLayout) view.findViewById(R.id.cd_timelayout);
        cd_timelayout_on = (LinearLayout) view.findViewById(R.id.cd_timelayout_on);
        ordertime = (TextView) view.findViewById(R.id.ordertime);

        cd_hour = (TextView) view.findViewById(R.id.cd_hour);
        cd_minute = (TextView) view.findViewById(R.id.cd_minute);
        cd_second = (TextView) view.findViewById(R.id.cd_second);
        cd_price_layout = (RelativeLayout) view.findViewById(R.id.cd_price_layout);
        cd_area_layout = (RelativeLayout) view.findViewById(R.id.cd_area_layout);
        cd_city_layout = (RelativeLayout) view.findViewById(R.id.cd_city_layout);
        cd_housetype_layout = (RelativeLayout) view.findViewById(R.id.cd_housetype_layout);
        cdetail_price = (TextView) view.findViewById(R.id.cdetail_price);
        cdetail_area = (TextView) view.findViewById(R.id.cdetail_area);
        cdetail_housetype = (TextView) view.findViewById(R.id.cdetail_housetype);
        cd_idnumber_layout = (RelativeLayout) view.findViewById(R.id.cd_idnumber_layout);
        cdetail_id = (TextView) view.findViewById(R.id.cdetail_id);
        cdetail_city = (TextView) view.findViewById(R.id.cdetail_city);

        // The progress dialog is shown by getCustomerDetailData and dismissed in its callbacks.
        mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
        mCustomerDetailPriceDialogView = new CustomerDetailPriceDialogView(mContext, null);
        mCustomerDetailPriceDialogView.setIDialogViewCallBack(this);
        mCustomerDetailPriceDialogView.setStrings(mPriceArrayUtils.getPriceArray());

        mCustomerDetailHouseTypeDialogView = new CustomerDetailHouseTypeDialogView(mContext, null);
        mCustomerDetailHouseTypeDialogView.setIDialogViewCallBack(this);
        mCustomerDetailHouseTypeDialogView.setStrings(mLayoutArrayUtils.getLayoutArray());

        mCustomerDetailAreaDialogView = new CustomerDetailAreaDialogView(mContext, null);
        mCustomerDetailAreaDialogView.setIDialogViewCallBack(this);
        mCustomerDetailCityDialogView = new CustomerDetailCityDialogView(mContext, null);
        mCustomerDetailCityDialogView.setIDialogViewCallBack(this);

        mCustomerDetailIDNumberDialogView = new CustomerDetailIDNumberDialogView(mContext, null);
        mCustomerDetailIDNumberDialogView.setIDialogViewCallBack(this);
    }

    /**
     * Every row is routed to onClick, which tells them apart by view id.
     */
    private void setListener() {
        cdetails_call.setOnClickListener(this);
        cdetails_sendmsg.setOnClickListener(this);
        cd_area_layout.setOnClickListener(this);
        cd_housetype_layout.setOnClickListener(this);
        cd_price_layout.setOnClickListener(this);
        cd_city_layout.setOnClickListener(this);
        cd_idnumber_layout.setOnClickListener(this);
        cdetails_statelayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            super.onClick(v);
            // This branch opens the state list only once a detail has loaded and the customer is
            // in status 5 with a non-zero count.
            if (v.getId() == R.id.cdetails_statelayout && isClickable && mCustomerMode != null && mCustomerMode.getCount() != 0
                    && mCustomerMode.getClientStatus() == 5) {
                Bundle cdBundle = new Bundle();
                cdBundle.putParcelable(CUSTOMERTAG, mCustomerMode);
                goToOthers(CustomerStateListActivity.class, cdBundle);
            }//详情界面点击有数字的条目显示对应条目详情
            if (v.getId() == R.id.title_left) {
                // With push mode 5, HomeActivity is opened first and then this screen closes.
                // Otherwise the screen just closes.
                if (pullCodeMode == 5L) {
                    goToOthers(HomeActivity.class);
                    finishCurrent();
                } else {
                    finishCurrent();
                }
            }
            // The same CallMsgDialogFragment serves both rows. Type 1 is set for the call row and
            // type 0 for the message row. The isAdded check stops a second show while it is open.
            if (v.getId() == R.id.cdetails_call && fragment != null && !fragment.isAdded()
                    && !fragment.isHidden()) {
                fragment.setType(1);
                fragment.show(fm, null);
            }
            if (v.getId() == R.id.cdetails_sendmsg && fragment != null && !fragment.isAdded()
                    && !fragment.isHidden()) {
                fragment.setType(0);
                fragment.show(fm, null);
            }
            if (v.getId() == R.id.cd_price_layout) {
                // A new dialog fragment is built on every click, but the content view is the
                // long-lived dialog view. So a selection made earlier stays visible the next time.
                // The same view is passed as the dialog callback.
                mCustomerDialogFragment = new CustomerDialogFragment.Builder().setDialogTitle("请选择价格").setDialogDescription("只能选择一个价格！")
                        .setContentView(mCustomerDetailPriceDialogView).setCallBack(mCustomerDetailPriceDialogView).create();

                if (!mCustomerDialogFragment.isAdded()) {
                    mCustomerDialogFragment.show(fm, null);
                }
            }//客户详情页面修改客户信息设置价格时对话框
            if (v.getId() == R.id.cd_area_layout) {
                // isAreaCilckable is false while districts are loading, when the customer has no
                // city, or when the district request failed. In those cases a toast asks for a
                // city first.
                if (isAreaCilckable) {
                    mCustomerDialogFragment = new CustomerDialogFragment.Builder().setDialogTitle("请选择区域").setDialogDescription("只能选一个区域！")
                            .setContentView(mCustomerDetailAreaDialogView).setCallBack(mCustomerDetailAreaDialogView).create();
                    if (!mCustomerDialogFragment.isAdded()) {
                        mCustomerDialogFragment.show(fm, null);
                    }
                } else {
                    showToast("请先选择城市！");
                }
            }//详情界面选择区域对话框
            if (v.getId() == R.id.cd_housetype_layout) {

                mCustomerDialogFragment = new CustomerDialogFragment.Builder().setDialogTitle("请选择户型").setDialogDescription("只能选择一个户型！")
                        .setContentView(mCustomerDetailHouseTypeDialogView).setCallBack(mCustomerDetailHouseTypeDialogView).create();
                if (!mCustomerDialogFragment.isAdded()) {
                    mCustomerDialogFragment.show(fm, null);
                }
            }//详情界面选择户型对话框
            if (v.getId() == R.id.cd_city_layout) {

                mCustomerDialogFragment = new CustomerDialogFragment.Builder().setDialogTitle("请选择城市").setDialogDescription("只能选择一个城市！")
                        .setContentView(mCustomerDetailCityDialogView).setCallBack(mCustomerDetailCityDialogView).create();
                if (!mCustomerDialogFragment.isAdded()) {
                    mCustomerDialogFragment.show(fm, null);
                }
            }//选择意向城市对话框
            if (v.getId() == R.id.cd_idnumber_layout) {

                // The ID-number dialog has an empty description, unlike the selection dialogs.
                mCustomerDialogFragment = new CustomerDialogFragment.Builder().setDialogTitle("请输入身份证号").setDialogDescription("")
                        .setContentView(mCustomerDetailIDNumberDialogView).setCallBack(mCustomerDetailIDNumberDialogView).create();
                if (!mCustomerDialogFragment.isAdded()) {
                    mCustomerDialogFragment.show(fm, null);
                }
            }//选择身份证号码对话框
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().unRegisterBindAndAppoinmentListener(this);
    }

    /**
     * 联网获取客户详情界面相关数据
     *@param cid
     */
    private void getCustomerDetailData(long cid) {
        mProgressDialog.show();
        new Request<CustomerDetailInfo>(mContext).url(ParamManage.customerDetailParams(mContext, cid)).clazz(CustomerDetailInfo.class)
                .listener(new ResponseListener<CustomerDetailInfo>() {

                    @Override
                    public void loadFromCache(CustomerDetailInfo cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadFinish(CustomerDetailInfo response, long dataTime) {
                        mProgressDialog.dismiss();
                        if (response.getData() != null) {
                            // Data is applied only when the error code is 0 and data is present.
                            // Any other reply just closes the progress dialog.
                            if (response.getErrorCode() == 0 && response.getData() != null) {//解析数据 成功
                                mCustomerMode = response.getData();
                                // The customer's own city replaces the preference value, so the
                                // district request targets the customer's city.
                                cityId = mCustomerMode.getCityId();
                                setCustomerDetailData(mCustomerMode);

                                // The selection is set before addRadioBtn, and the same order is
                                // used for the house type. This lets the buttons be created with
                                // the current value preselected.
                                mCustomerDetailPriceDialogView.setSelectedRadio(mCustomerMode.getPriceId());
                                mCustomerDetailPriceDialogView.addRadioBtn();
                                mCustomerDetailPriceDialogView.setCid(mCustomerMode.getCid());
                                mCustomerDetailAreaDialogView.setCid(mCustomerMode.getCid());
                                mCustomerDetailHouseTypeDialogView.setCid(mCustomerMode.getCid());
                                mCustomerDetailHouseTypeDialogView.setSelectedId(mCustomerMode.getLayoutId());
                                mCustomerDetailHouseTypeDialogView.addRadioBtn();
                                mCustomerDetailCityDialogView.setCid(mCustomerMode.getCid());
                                mCustomerDetailIDNumberDialogView.setCid(mCustomerMode.getCid());
                                // If the customer has no phone, an empty string is passed instead.
                                fragment = CallMsgDialogFragment
                                        .newInstance(mCustomerMode != null ? mCustomerMode.getPhone() : "");
                                                                // A cityId of 0 means no city. The area row is left
                                                                // disabled and no district request is made.
                                                                if (NOCITY == cityId) {
									isAreaCilckable = false;
								} else {
									getAreaDate();
								}
                            }


                        }


                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // An auth failure only closes the progress dialog. Every other error also
                        // shows the network-failure toast.
                        if (errorCode == FocusResponseError.CODE.AuthFailureError) {
                            mProgressDialog.dismiss();
                        } else {
                            mProgressDialog.dismiss();
                            showToast(getString(R.string.netfaile));
                        }
                    }
                }).exec();

    }

    /**
     * 给控件传值
     *@param cmode
     */
    private void setCustomerDetailData(CustomerMode cmode) {
        cdetails_name.setText(cmode.getName());
        cdetails_buildname.setText(cmode.getHouseName() != null ? "(" + cmode.getHouseName() + ")" : "");
        cdetails_phone.setText(cmode.getPhone() != null ? cmode.getPhone() : "");
        // The price and house-type ids are cast to int and mapped to display text through the
        // array utils.
        cdetail_price.setText(mPriceArrayUtils.getTextFromId((int) cmode.getPriceId()));
        cdetail_city.setText(cmode.getCityName() != null ? cmode.getCityName() : "");
        cdetail_housetype.setText("" + mLayoutArrayUtils.getTextFromId((int) cmode.getLayoutId()));
        cdetail_area.setText(cmode.getDistrictName() != null ? cmode.getDistrictName() : "");
        // A null identityId shows as empty text.
        cdetail_id.setText(cmode.getIdentityId() != null ? "" + cmode.getIdentityId() : "");
        setCustomerState(cmode);
    }

    /**
     * 修改客户状态
     *@param cmode
     */
    private void setCustomerState(CustomerMode cmode) {
        switch (cmode.getClientStatus()) {
            case 1:
                cdetails_ordered.setTextColor(mContext.getResources().getColor(R.color.theme_color_red));
                cdetails_taked.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_payed.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_dealed.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_commission.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                isClickable = false;
                mPreTime = Long.valueOf(cmode.getPreTime());
                mCurrentTime = Long.valueOf(cmode.getCurrentTime());
                cd_arrowicon.setVisibility(View.INVISIBLE);
                cdetaile_statetitle.setText("距离看房时间还有：");
                // The remaining time is in milliseconds. For example, a preTime 3,725,000 ms after
                // currentTime shows as 01:02:05 on the first tick.
                countTime = mPreTime - mCurrentTime;
                Date countDate = new Date(countTime);
                // A new countdown thread starts every time status 1 is applied.
                this.countDown();

                cd_timelayout.setVisibility(View.VISIBLE);
                cd_timelayout_on.setVisibility(View.GONE);
                mStateView.setState(1);
                mStateView.setStateView(1);

                break;
            // Status 2 writes the formatted preTime into ordertime, keeps the countdown boxes
            // hidden, and the state view uses step 1 as in status 1.
            case 2:
            cdetails_ordered.setTextColor(mContext.getResources().getColor(R.color.theme_color_red));
            cdetails_taked.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
            cdetails_payed.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
            cdetails_dealed.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
            cdetails_commission.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
            isClickable = false;
            mPreTime = Long.valueOf(cmode.getPreTime());
            cd_arrowicon.setVisibility(View.INVISIBLE);
            cdetaile_statetitle.setText("驳回时间：");

            cd_timelayout.setVisibility(View.GONE);
            cd_timelayout_on.setVisibility(View.VISIBLE);
            ordertime.setText(formatTime(mPreTime) + "");

            cd_timelayout.setVisibility(View.GONE);
            cd_timelayout_on.setVisibility(View.VISIBLE);
            mStateView.setState(1);
            mStateView.setStateView(1);
                break;
            // Shows the viewing time as formatted text in place of the countdown boxes.
            case 3:
                cdetails_ordered.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_taked.setTextColor(mContext.getResources().getColor(R.color.theme_color_red));
                cdetails_payed.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_dealed.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_commission.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                isClickable = false;
                mPreTime = Long.valueOf(cmode.getPreTime());
                cd_arrowicon.setVisibility(View.INVISIBLE);
                cdetaile_statetitle.setText("带看时间：");
                cd_timelayout.setVisibility(View.GONE);
                cd_timelayout_on.setVisibility(View.VISIBLE);
                ordertime.setText("" + formatTime(mPreTime));
                mStateView.setState(3);
                mStateView.setStateView(3);
                break;
            // Shows the purchased-card count in the title and hides both time layouts. Status 4
            // also makes the state row clickable.
            case 4:
                cdetails_ordered.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_taked.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_payed.setTextColor(mContext.getResources().getColor(R.color.theme_color_red));
                cdetails_dealed.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_commission.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                isClickable = true;

                cd_arrowicon.setVisibility(View.INVISIBLE);
                cdetaile_statetitle.setText("已购卡数量：" + cmode.getCount());

                cd_timelayout.setVisibility(View.GONE);
                cd_timelayout_on.setVisibility(View.GONE);
                mStateView.setState(4);
                mStateView.setStateView(4);
                break;
            case 5:
                cdetails_ordered.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_taked.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_payed.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_dealed.setTextColor(mContext.getResources().getColor(R.color.theme_color_red));
                cdetails_commission.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                isClickable = true;

                cd_arrowicon.setVisibility(View.INVISIBLE);
                cdetaile_statetitle.setText("已成交数量：" + cmode.getCount());

                cd_timelayout.setVisibility(View.GONE);
                cd_timelayout_on.setVisibility(View.GONE);
                mStateView.setState(5);
                mStateView.setStateView(5);
                break;
            // For commission, the time text field shows the paid amount from getPay instead of a
            // time.
            case 6:
                cdetails_ordered.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_taked.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_payed.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_dealed.setTextColor(mContext.getResources().getColor(R.color.textcolor_666666));
                cdetails_commission.setTextColor(mContext.getResources().getColor(R.color.theme_color_red));
                isClickable = false;
                mPreTime = Long.valueOf(cmode.getPreTime());
                cd_arrowicon.setVisibility(View.INVISIBLE);
                cdetaile_statetitle.setText("结佣金额为：");
                cd_timelayout.setVisibility(View.GONE);
                cd_timelayout_on.setVisibility(View.VISIBLE);
                ordertime.setText("" + cmode.getPay());
                mStateView.setState(6);
                mStateView.setStateView(6);
                break;

        }
    }

    /**
     * Formats a millisecond time with the "yyyy-MM-dd HH:mm" pattern, then rebuilds it as Chinese
     * year, month and day text plus a morning or afternoon clock. Any exception is printed, and
     * whatever has been built so far is returned, so the result may be empty.
     */
    private String formatTime(long tm) {

        StringBuilder sBuilder = new StringBuilder();
        try {
            // DateFormat.format accepts a Number, so the long is boxed and read as epoch
            // milliseconds in the default time zone.
            String time = format.format(tm);
            String[] t = time.split(" ");
            String[] year = t[0].split("-");
            String[] hour = t[1].split(":");
            // Month and day keep the pattern's leading zeros, while the hour loses its leading
            // zero when parsed as an int.
            sBuilder.append(year[0] + "年" + year[1] + "月" + year[2] + "日");
            int h = Integer.valueOf(hour[0]);
            // Hours from 12 count as afternoon: 13:05 gives "下午1:05", 12:30 gives
            // "下午12:30" and 00:10 gives "上午0:10".
            if (h >= 12) {
                sBuilder.append(" 下午" + (h > 12 ? h - 12 : h) + ":" + hour[1]);
            } else {
                sBuilder.append(" 上午" + h + ":" + hour[1]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sBuilder.toString();

    }

    /**
     * 开始倒计时
     */
    public void countDown() {
        exitTag = false;
        countDownThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // exitTag is raised only in onDestroyView, so the loop stops at its next check, up to
                // one second after the view goes away. countTime is written here on the worker
                // thread and read nowhere else while the loop runs.
                while (!exitTag && countTime > 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // obtainMessage takes a Message from the handler's pool, and the same handler
                    // delivers it.
                    Message msg = countDownHandler.obtainMessage();
                    msg.what = COUNTING;
                    Bundle data = new Bundle();
                    data.putLong("time", countTime);
                    msg.setData(data);
                    countDownHandler.sendMessage(msg);
                    countTime = countTime - 1000;
                }
                // COUNTED is sent only when the time ran out, not when exitTag ended the loop
                // early. If countTime is already at or below 0, the loop is skipped and COUNTED
                // goes out at once.
                if (countTime <= 0) {
                    Message msg = countDownHandler.obtainMessage();
                    msg.what = COUNTED;
                    countDownHandler.sendMessage(msg);
                }
            }
        });
        countDownThread.start();
    }

    // 处理剩余看房时间开始倒计时
    public Handler countDownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COUNTING) {
                long t = msg.getData().getLong("time");
                try {
                    // Despite the names, day holds the total hours, hour the minutes and
                    // minute the seconds. Whole days count as hours: t = 90,061,000 (1 day, 1 h, 1
                    // min, 1 s) shows 25:01:01.
                    long day = t / (60 * 60 * 1000);
                    long hour = t % (60 * 60 * 1000) / (60 * 1000);
                    long minute = (t % (60 * 1000)) / 1000;
                    // Each value is padded to two digits. For example, 7 shows as "07" and 25
                    // stays "25".
                    cd_hour.setText(day < 10 ? "0" + day : "" + day);
                    cd_minute.setText(hour < 10 ? "0" + hour : "" + hour);
                    cd_second.setText(minute < 10 ? "0" + minute : "" + minute);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == COUNTED) {
                // 看房超时
                cdetaile_statetitle.setText("预约已过期，请重新预约！预约时间为：");
                // When the countdown ends, the clock is replaced by the static layout showing the
                // formatted appointment time.
                cd_timelayout.setVisibility(View.GONE);
                cd_timelayout_on.setVisibility(View.VISIBLE);
                ordertime.setText(formatTime(mPreTime) + "");
            }

        }

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        exitTag = true;
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        if (mode == 5) {
            AppointmentFilter.getInstance(mContext).login();
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE) {
            //设置价格
            cdetail_price.setText("" + data.getIntExtra("price", 0));
        }
    }

    @Override
    public void profileCallBack(String data, int type) {
        switch (type) {
            case PRICE:
                cdetail_price.setText(data == null ? "" : data);
                break;
            case AREA:
                cdetail_area.setText(data == null ? "" : data);
                break;
            case HOUSETYPE:
                cdetail_housetype.setText(data == null ? "" : data);
                break;
            case CITY:
                cdetail_city.setText(data == null ? "" : data);
                cdetail_area.setText("");
                cityId = mCustomerDetailCityDialogView.getCityId();
                getAreaDate();
                break;
            case IDNUMBER:
                if (!"".equals(data)) {
                    cdetail_id.setText("" + data);
                }
                break;

        }

    }

    /**
     * Disables the area row first so its dialog cannot open while the list is replaced. On
     * success, it clears the dialog view's list, resets the selection to -1 and adds the new
     * districts. It re-enables the row even when the reply has no data. A failed request leaves
     * the row disabled.
     */
    private void getAreaDate() {
        try {
            isAreaCilckable = false;
			// 获取区域数据
			new Request<AreaResponse>(mContext).clazz(AreaResponse.class)
					.url(ParamManage.districtInfoList(mContext, cityId, 2L))
					.listener(new ResponseListener<AreaResponse>() {

						@Override
						public void loadFromCache(AreaResponse cacheResponse,
								long dataTime) {

						}

						@Override
						public void loadFinish(AreaResponse response,
								long dataTime) {
							if (response.getData() != null && mCustomerDetailAreaDialogView != null) {
								if(mCustomerDetailAreaDialogView.getList().size()!=0){
									mCustomerDetailAreaDialogView.getList().clear();
								}
								
								mCustomerDetailAreaDialogView.setSelectedPoint(-1);
								mCustomerDetailAreaDialogView.getList().addAll(
										response.getData());
							}
							isAreaCilckable = true;
						}

						@Override
						public void loadError(FocusResponseError.CODE errorCode) {

						}
					}).exec();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Fills the city dialog view's list once the reply has data. Cache hits and errors are
     * ignored, so the list stays unfilled if the request fails.
     */
    private void getCityData() {
        try {
            new Request<CityListModel>(mContext).clazz(CityListModel.class).url(ParamManage.getCityInfo(2))
                    .listener(new ResponseListener<CityListModel>() {

                        @Override
                        public void loadFromCache(CityListModel cacheResponse, long dataTime) {

                        }

                        @Override
                        public void loadFinish(CityListModel response, long dataTime) {
                            if (response.getData() != null && mCustomerDetailCityDialogView != null) {
                                mCustomerDetailCityDialogView.setDateList(response.getData());
                            }

                        }

                        @Override
                        public void loadError(FocusResponseError.CODE errorCode) {

                        }
                    }).exec();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final int CUSTOMER_ALL = 2;
    /**
     * This is the cityId value treated as "no city" after the detail loads.
     */
    private final int NOCITY = 0;
    /**
     * This is set by getAreaDate and the detail callback, and read by the area row's click branch.
     */
    private boolean isAreaCilckable = false;
    private final int type = 2;
}
