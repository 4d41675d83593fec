/*
 * Shows the detail page for one property group, whose id comes from the fragment arguments and
 * whose city id comes from preferences. onCreateView reads the arguments, binds the views and
 * click handlers, and then requests the group detail. While the request runs, a loading view is
 * shown. On success, setConstent fills every section from the returned GroupInfo and swaps in the
 * success view; any failure swaps in a failure view whose reload button repeats the request. Later
 * clicks, page swipes and sharing all read the same stored groupInfo, so they rely on the load
 * having finished.
 */
package com.sohu.focus.fxb.ui.build.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.GroupDetailAdapter;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.BuildDetailPic;
import com.sohu.focus.fxb.mode.GroupDetailResponse;
import com.sohu.focus.fxb.mode.GroupInfo;
import com.sohu.focus.fxb.mode.TimeObj;
import com.sohu.focus.fxb.ui.HomeActivity;
import com.sohu.focus.fxb.ui.build.BuildDetailPicture;
import com.sohu.focus.fxb.ui.build.LinkageDetailActivity;
import com.sohu.focus.fxb.ui.build.MapActivity;
import com.sohu.focus.fxb.ui.customer.CustomerActivity;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.fxb.widget.BuildInfoLayout;
import com.sohu.focus.fxb.widget.ShareManager;

import java.util.ArrayList;

/**
 * Implements the bind and appointment callback so the application can notify it, and the
 * page-change callback so it can track the picture pager.
 */
public class GroupDetailFragment extends BaseFragment implements OnBindAndAppoinmentListener, ViewPager.OnPageChangeListener {
    /**
     * City id read from preferences in initData, with a default of 1; it is sent with the detail
     * request and passed to the picture screen.
     */
    private long cityID;
    /**
     * Group id from the "group_groupId" argument. It stays 0 when the fragment has no arguments.
     */
    private long groupId;
    private TextView bookTV;
    private TextView infoGroupname;
    private TextView infoAreaname;
    private BuildInfoLayout agantInfoLayout;
    private BuildInfoLayout avgBuildInfoLayout;
    private TextView infoCall;
    private TextView mMunTV;
    private TextView phoneBook;
	private ViewPager mViewPager;
    private LinearLayout clearCountl;
    private LinearLayout cusllApped;
    private TextView cusApporTV;
    private LinearLayout cusllSaw;
    private TextView custTvsaw;
    private LinearLayout cusllBuy;
    private TextView custtvBug;
    private LinearLayout cusllCompl;
    private TextView custvCompl;
    private TextView custvclear;
    private TextView ruleCotime;
    private TextView rulePreferential;
    private TextView ruleCommission;
    private GroupDetailAdapter mAdvertImagePagerAdapter;
    private TextView paramBuildarea;//建筑面积
    private TextView paramBuiltype;//建筑类型
    private TextView paramCapacityratio;//容积率
    private TextView paramCheckintime;//入住时间
    private TextView paramGreeningratio;//绿化率
    private TextView paramkfsname;//开发商
    private TextView paramManagementcompany;//物业公司
    private TextView paramManagementcosts;//物业费
    private TextView paramOpentime;//开盘时间
    private TextView paramParking;//停车位
    private TextView paramStandard;//装修标准
    private TextView paramPropertyyear;//产权年限
    private ImageView collectionIV;
    private TextView collectionHousetip;
    private TextView collectionSkill;
    private TextView collectionTargetcustomer;
    private LinearLayout collectionLL;
    private ShareManager mCustomShareBoard;
    private TextView map;
    private TextView pic;
	// 失败
	private View failureView;
	// 加载中
	private View refreshView;
	// 成功
	private View successView;
	/**
	 * Set only when a response has error code 0; null until then.
	 */
	private GroupInfo groupInfo;
    private LinearLayout paramMore;
    private View paramView;
    private ImageView paramIV;
    /**
     * Joined opening-time text built by setparamContent and kept so showAllParam can rebuild the
     * label when the section expands or collapses.
     */
    private String opentime="";
    /**
     * Joined check-in-time text, built and reused in the same way as opentime.
     */
    private String checkinTime = "";
    /**
     * Expanded state of the parameter section, flipped by the param_ll click.
     */
    private boolean isShowAllAparam = false;
    /**
     * Expanded state of the collection section, flipped by the collection_ll click.
     */
    private boolean isShowAllCollect = false;
    /**
     * Value of the "intent_push_mode" argument. A value of 5 makes the back button open
     * HomeActivity before finishing.
     */
    private long pullCodeMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of the calls below matters: fields must be read before the request uses them,
        // and views must be bound before listeners are attached or data is shown.
        View view = inflater.inflate(R.layout.activity_build_detail, container, false);
        initData();
        initView(view);
        initTitle(view);
        setListener(view);
        loadData();
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without arguments, groupId and pullCodeMode keep their default of 0 and the request is
        // still sent.
        if (getArguments() != null) {
            groupId = getArguments().getLong("group_groupId");
            pullCodeMode = getArguments().getLong("intent_push_mode");
            LogUtils.i("jomes", groupId + " goupiD");
            cityID = PreferenceManager.getInstance(mContext).getLongData("local_city_id", 1L);

        }
    }

    private void loadData() {

        // Hides the success and failure views until a callback decides which one to show.
        showloadingView();

        // cache(false) disables caching for this request, so only loadFinish or loadError are
        // expected to carry the result and loadFromCache is left empty.
        new Request<GroupDetailResponse>(mContext).url(ParamManage.getGroupDetail(mContext, groupId, cityID))
            .cache(false).clazz(GroupDetailResponse.class).listener(new ResponseListener<GroupDetailResponse>() {

                @Override
                public void loadFromCache(GroupDetailResponse response, long dataTime) {

                }

                @Override
                public void loadFinish(GroupDetailResponse response, long dataTime) {
                    // An error code other than 0 is treated as a failure even though the request
                    // itself completed.
                    if (response.getErrorCode() == 0) {
                        groupInfo = response.getData();
                        setConstent();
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

    protected void setConstent() {
        // A successful response with null data reaches the else branch and shows the failure view.
        if ( groupInfo != null ) {

            infoGroupname.setText(groupInfo.getHouseName());

            avgBuildInfoLayout.setContent(pareStr(R.string.group_hone_avg_single, groupInfo.getHousePrice()), pareStr(R.string.group_hone_type_single, groupInfo.getHouseType()));

            infoAreaname.setText(groupInfo.getDistrictName());

            String agentStr = pareStr(R.string.group_hone_agant_single, groupInfo.getAgentCount()+"");

            String customerStr = pareStr(R.string.group_hone_customer_single, groupInfo.getIntentCount()+"");

            agantInfoLayout.setContent(agentStr, customerStr);

            infoCall.setText(groupInfo.getPhone400());

            //规则
            setRuleContent();
            //参数
            setparamContent();
            //地图
            map.setText(groupInfo.getHouseLocation());
            // When the latitude is empty or equals the placeholder text checked here, the map row
            // gets a trailing drawable and stops responding to clicks. setListener already
            // attached a click listener earlier in onCreateView, so this later setClickable(false)
            // is what turns the row off.
            if ( TextUtils.isEmpty(groupInfo.getHouseLat()) || "暂无".equals(groupInfo.getHouseLat())) {
                CommonUtil.setTextDrawable(mContext, map, R.drawable.group_detail_more, 3);
                map.setClickable(false);
            }

            //客户数据
            showCustomerView();
            //收藏
            setCollection();
            // Reached only after every section has been filled, so the success view never appears
            // half empty.
            showSuccessView();
        } else {
            showFailureView();
        }
        // Runs on both branches; setViewPager returns at once when groupInfo is null.
        setViewPager();
    }

    private void setCollection() {
        // Each string resource is a format string with one placeholder that receives the field
        // value through pareStr.
        collectionHousetip.setText(pareStr(R.string.group_detail_collection_housetip, groupInfo.getHouseTip()));
        collectionTargetcustomer.setText(pareStr(R.string.group_detail_collection_targetcustomer, groupInfo.getTargetCustomer()));
        collectionSkill.setText(pareStr(R.string.group_detail_collection_skill, groupInfo.getSkill()));
    }

    private void setRuleContent() {
        ruleCotime.setText(groupInfo.getCoTime());
        rulePreferential.setText(groupInfo.getPreferential());
        ruleCommission.setText(groupInfo.getCommissionRule());
    }

    /**
     * Joins each TimeObj's date and name, putting a newline between entries but none after the
     * last. For example, two entries give "d1n1\nd2n2". The results are kept in the opentime and
     * checkinTime fields for later reuse.
     */
    private void setparamContent() {

        // Either list may be null, and then its joined text is left unchanged.
        ArrayList<TimeObj> openTimelist = groupInfo.getOpenTime();
        ArrayList<TimeObj> checkinTimeList = groupInfo.getCheckinTime();

        if ( openTimelist != null ) {
            for (int i = 0; i< openTimelist.size() ; i++) {
                if (i == openTimelist.size() - 1){
                    opentime = opentime + openTimelist.get(i).getDate() + openTimelist.get(i).getName();
                } else {
                    opentime = opentime + openTimelist.get(i).getDate() + openTimelist.get(i).getName() + "\n";
                }
            }
        }

        if ( checkinTimeList != null ) {
            for (int i = 0; i< checkinTimeList.size() ; i++) {
                if (i == checkinTimeList.size() - 1) {
                    checkinTime = checkinTime +checkinTimeList.get(i).getDate() + checkinTimeList.get(i).getName();
                } else {
                    checkinTime = checkinTime +checkinTimeList.get(i).getDate() + checkinTimeList.get(i).getName() + "\n";
                }
            }
        }
        // The layout's own line limit decides how much of the multi-line text shows while
        // collapsed; showAllParam sets that limit explicitly to 1.
        paramOpentime.setText(pareStr(R.string.group_detail_param_open_time, opentime));

        paramCheckintime.setText(pareStr(R.string.group_detail_param_check_time, checkinTime));

        paramkfsname.setText(pareStr(R.string.group_detail_param_kfsname, groupInfo.getKfsName()));

        paramBuiltype.setText(pareStr(R.string.group_detail_param_builtype, groupInfo.getBuildingType()));

        paramBuildarea.setText(pareStr(R.string.group_detail_param_buildarea, groupInfo.getBuildingArea()));

        paramStandard.setText(pareStr(R.string.group_detail_param_standard, groupInfo.getDecoratingStandard()));

        paramManagementcompany.setText(pareStr(R.string.group_detail_param_managementcompany, groupInfo.getManagementCompany()));

        paramManagementcosts.setText(pareStr(R.string.group_detail_param_managementcosts, groupInfo.getManagementCosts()));

        paramParking.setText(pareStr(R.string.group_detail_param_parking, groupInfo.getParking()));

        paramCapacityratio.setText(pareStr(R.string.group_detail_param_capacityratio, groupInfo.getCapacityRatio()));

        paramGreeningratio.setText(pareStr(R.string.group_detail_param_greeningratio, groupInfo.getGreeningRatio()));

        paramPropertyyear.setText(pareStr(R.string.group_detail_param_propertyyear, groupInfo.getPropertyYear()));

    }

    /**
     * Expanding reveals the extra parameter rows, swaps the icon, and removes the line limit on
     * the two time labels. Collapsing reverses all three and limits those labels to one line, so
     * only the first joined entry shows.
     */
    private void showAllParam(boolean isshowAllParam) {
        if (isshowAllParam) {
            paramMore.setVisibility(View.VISIBLE);

            paramIV.setImageResource(R.drawable.group_close);

            // The leading newline pushes the joined list onto the line below the label text while
            // the section is expanded.
            paramOpentime.setText(pareStr(R.string.group_detail_param_open_time, "\n" + opentime));

            paramCheckintime.setText(pareStr(R.string.group_detail_param_check_time, "\n" + checkinTime));
            paramOpentime.setMaxLines(Integer.MAX_VALUE);
            paramCheckintime.setMaxLines(Integer.MAX_VALUE);

        } else {
            paramMore.setVisibility(View.GONE);

            paramIV.setImageResource(R.drawable.group_detail_all);
            paramOpentime.setText(pareStr(R.string.group_detail_param_open_time, opentime));

            paramCheckintime.setText(pareStr(R.string.group_detail_param_check_time, checkinTime));
            paramOpentime.setMaxLines(1);
            paramCheckintime.setMaxLines(1);

        }
    }
    /**
     * Toggles the three collection texts between an unlimited line count and a single line, and
     * swaps the toggle icon to match.
     */
    private void showCollectAll(boolean isshowAllCollect) {
        if (isshowAllCollect) {
                collectionHousetip.setMaxLines(Integer.MAX_VALUE);
                collectionSkill.setMaxLines(Integer.MAX_VALUE);
                collectionTargetcustomer.setMaxLines(Integer.MAX_VALUE);
                collectionIV.setImageResource(R.drawable.group_close);
        } else {
                collectionHousetip.setMaxLines(1);
                collectionSkill.setMaxLines(1);
                collectionTargetcustomer.setMaxLines(1);
                collectionIV.setImageResource(R.drawable.group_detail_all);
        }
    }

    private void setViewPager() {
        if ( groupInfo == null ) {
            return;
        }
        // When the picture list is null, the counter and pager are left as they are.
        ArrayList<BuildDetailPic.BuildDetailPictureBean> picInfos = groupInfo.getPicInfos();
        if ( picInfos != null ) {
            // The counter starts at the first page. Its total comes from getPicCount, not from the
            // size of the list.
            mMunTV.setText("1/" + groupInfo.getPicCount());
            setAutoScollerViewPager(picInfos);
        }
    }


    /**
     * Each row is switched to visible only when its count is non-zero. A zero count leaves the row
     * in whatever visibility the layout gives it. Each count is formatted into its own string
     * resource.
     */
    private void showCustomerView() {
        if (groupInfo.getReserveCount() != 0 ) {
            cusllApped.setVisibility(View.VISIBLE);
            String str = mContext.getString(R.string.group_hone_detail_customer_appoied);
            String format = String.format(str, groupInfo.getReserveCount());
            cusApporTV.setText(format);
        }
        if (groupInfo.getCustomerCount() != 0 ) {
            cusllSaw.setVisibility(View.VISIBLE);
            String str = mContext.getString(R.string.group_hone_detail_customer_saw);
            String format = String.format(str, groupInfo.getCustomerCount());
            custTvsaw.setText(format);
        }

        if (groupInfo.getBuyCardCount() != 0 ) {
            cusllBuy.setVisibility(View.VISIBLE);
            String str = mContext.getString(R.string.group_hone_detail_customer_bug);
            String format = String.format(str, groupInfo.getBuyCardCount());
            custtvBug.setText(format);
        }

        if (groupInfo.getBuyCount() != 0 ) {
            cusllCompl.setVisibility(View.VISIBLE);
            String str = mContext.getString(R.string.group_hone_detail_customer_compl);
            String format = String.format(str, groupInfo.getBuyCount());
            custvCompl.setText(format);
        }
    }


    /**
     * Every click here is routed to onClick, which tells the views apart by id. The
     * application-level registration must be paired with the unregister call in onDestroy.
     */
    private void setListener(View view) {
        //点击预约客户
        bookTV.setOnClickListener(this);
        cusllApped.setOnClickListener(this);
        cusllSaw.setOnClickListener(this);
        cusllBuy.setOnClickListener(this);
        cusllCompl.setOnClickListener(this);
        clearCountl.setOnClickListener(this);
        infoCall.setOnClickListener(this);
        paramView.setOnClickListener(this);
        collectionLL.setOnClickListener(this);
        map.setOnClickListener(this);
        pic.setOnClickListener(this);
        ruleCommission.setOnClickListener(this);
        phoneBook.setOnClickListener(this);
        MyApplication.getInstance().registBindAndAppoinmentListener(this);
    }

    /**
     * The adapter is created only once. If this method runs again, it keeps the first list and
     * ignores the new one.
     */
    private void setAutoScollerViewPager(ArrayList<BuildDetailPic.BuildDetailPictureBean> urlList) {

            if ( mAdvertImagePagerAdapter == null ) {
                mAdvertImagePagerAdapter = new GroupDetailAdapter(mContext, urlList);
                // Tapping an image opens the picture detail screen at that image's index.
                mAdvertImagePagerAdapter.setOnImageViewOnlic(new GroupDetailAdapter.OnGetPosition() {

                    @Override
                    public void getPosition(int position) {
                        gotoBuildDetailPic(position);

                    }

                });
                mViewPager.setAdapter(mAdvertImagePagerAdapter);
                // Lets onPageSelected keep the page counter in step with the pager.
                mViewPager.setOnPageChangeListener(this);
            }
    }



    private void initView(View view) {
        bookTV = (TextView) view.findViewById(R.id.tv_book);
        infoGroupname = (TextView) view.findViewById(R.id.tv_group_name);
        infoAreaname = (TextView) view.findViewById(R.id.eare_name);
        avgBuildInfoLayout = (BuildInfoLayout) view.findViewById(R.id.buildinfo_avg);
        agantInfoLayout = (BuildInfoLayout) view.findViewById(R.id.buildinfo_agent);
        phoneBook = (TextView) view.findViewById(R.id.tv_phone_book);
        infoCall = (TextView) view.findViewById(R.id.group_phone);
        mMunTV = (TextView) view.findViewById(R.id.tv_num);
        // Lowers the opacity of the counter's background drawable to 70 on the 0 to 255 scale.
        mMunTV.getBackground().setAlpha(70);
		mViewPager = (ViewPager) view.findViewById(R.id.group_page);
        cusllApped = (LinearLayout) view.findViewById(R.id.ll_apped);
        cusApporTV = (TextView) view.findViewById(R.id.tv_appoimen_custome_appor);

        cusllSaw = (LinearLayout) view.findViewById(R.id.ll_saw);
        custTvsaw = (TextView) view.findViewById(R.id.tv_appoimen_saw);

        cusllBuy = (LinearLayout) view.findViewById(R.id.ll_buy);
        custtvBug = (TextView) view.findViewById(R.id.tv_bug);

        cusllCompl = (LinearLayout) view.findViewById(R.id.ll_compl);
        custvCompl = (TextView) view.findViewById(R.id.tv_compl);

        clearCountl = (LinearLayout) view.findViewById(R.id.ll_clearcount);
        custvclear = (TextView) view.findViewById(R.id.tv_clearcount);

        ruleCotime = (TextView) view.findViewById(R.id.rule_cotime);
        rulePreferential = (TextView) view.findViewById(R.id.rule_preferential);
        ruleCommission = (TextView) view.findViewById(R.id.rule_commission);

        paramBuildarea = (TextView) view.findViewById(R.id.param_buildarea);
        paramBuiltype = (TextView) view.findViewById(R.id.param_builtype);
        paramCapacityratio = (TextView) view.findViewById(R.id.param_capacityratio);
        paramCheckintime = (TextView) view.findViewById(R.id.param_checkintime);
        paramGreeningratio = (TextView) view.findViewById(R.id.param_greeningratio);
        paramkfsname = (TextView) view.findViewById(R.id.param_kfsname);
        paramManagementcompany = (TextView) view.findViewById(R.id.param_managementcompany);
        paramManagementcosts = (TextView) view.findViewById(R.id.param_managementcosts);
        paramOpentime = (TextView) view.findViewById(R.id.param_opentime);
        paramParking = (TextView) view.findViewById(R.id.param_parking);
        paramStandard = (TextView) view.findViewById(R.id.param_standard);
        paramPropertyyear = (TextView) view.findViewById(R.id.param_propertyyear);
        paramView = view.findViewById(R.id.param_ll);
        paramMore = (LinearLayout) view.findViewById(R.id.show_more);
        paramIV = (ImageView) view.findViewById(R.id.param_iv);

        map = (TextView) view.findViewById(R.id.map);
        pic = (TextView) view.findViewById(R.id.pic);

        collectionHousetip = (TextView) view.findViewById(R.id.collection_housetip);
        collectionSkill = (TextView) view.findViewById(R.id.collection_skill);
        collectionTargetcustomer = (TextView) view.findViewById(R.id.collection_targetcustomer);
        collectionIV = (ImageView) view.findViewById(R.id.collection_iv);
        collectionLL = (LinearLayout) view.findViewById(R.id.collection_ll);

		failureView = view.findViewById(R.id.lib_failure);
		refreshView = view.findViewById(R.id.lib_refresh);
		successView = view.findViewById(R.id.sl_success);
        // The reload button starts a fresh request. loadData itself switches back to the loading
        // view before sending it.
        failureView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showloadingView();
                loadData();
            }
        });

    }

    /**
     * Loads a format string resource and fills its two placeholders in order.
     */
    private String pareStr(int str, String value1,String value2) {
        String agentStr = mContext.getString(str);

        String formatStr = String.format(agentStr, value1, value2);

        return formatStr;
    }
    /**
     * Single-placeholder form, used for every labelled value on this page.
     */
    private String pareStr(int str, String value) {
        String agentStr = mContext.getString(str);

        String formatStr = String.format(agentStr, value);
        return formatStr;
    }



	/**
     * 数据正常
     */
    private void showSuccessView() {
    	// dismissanimation and displayanimation are not declared in this class, so they come from
    	// the base fragment. The loading view animates out while the success view gets an entry
    	// animation.
    	successView.setVisibility(View.VISIBLE);
    	refreshView.setVisibility(View.GONE);
    	failureView.setVisibility(View.GONE);
    	refreshView.startAnimation(dismissanimation);
    	successView.setAnimation(displayanimation);
    }

    /**
     * 加载中
     */
    private void showloadingView() {
    	// Exactly one of the three state views is visible after each of these helpers runs.
    	refreshView.setVisibility(View.VISIBLE);
    	successView.setVisibility(View.GONE);
    	failureView.setVisibility(View.GONE);
    }

    /**
     * 加载失败
     */
    private void showFailureView() {
    	failureView.setVisibility(View.VISIBLE);
    	successView.setVisibility(View.GONE);
    	refreshView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in setListener, so the application stops calling back
        // into a destroyed fragment.
        MyApplication.getInstance().unRegisterBindAndAppoinmentListener(this);
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        // The right title button shows only the share icon, with its text cleared. Clicks on both
        // title buttons are handled by the title_left and title_right cases in onClick.
        if (mTitleHelper != null) {
            mTitleHelper.setLeftText("楼盘详情");
            mTitleHelper.setLeftOnClickLisenter(this);
            mTitleHelper.setRightDrawable(R.drawable.group_detail_share);
            mTitleHelper.setRightOnClickLisenter(this);
            mTitleHelper.setRightText("");
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, and then the id switch below handles the cases
        // specific to this page.
        super.onClick(v);
        switch (v.getId()) {
            // The book button and the phone-book button share the same appointment call.
            case R.id.tv_book:
            case R.id.tv_phone_book:
                AppointmentFilter.getInstance(mContext).appoinmentByGroup(groupId, groupInfo.getHouseName(), "", "");
            break;
            case R.id.ll_apped:
                Bundle bundleapped = new Bundle();
                // The long house id is narrowed to int by the cast. The state number sent with it
                // is the only difference between the customer-list cases below.
                bundleapped.putInt("group_groupId", (int)groupInfo.getHouseId());
                bundleapped.putInt("intent_comm_state", 1);
                goToOthers(CustomerActivity.class, bundleapped);
                addParentTransition();
                break;
            case R.id.ll_saw:
                Bundle bundlesaw = new Bundle();
                bundlesaw.putInt("group_groupId", (int)groupInfo.getHouseId());
                bundlesaw.putInt("intent_comm_state", 3);
                goToOthers(CustomerActivity.class, bundlesaw);
                addParentTransition();
                break;
            case R.id.ll_buy:
                Bundle bundlebuy = new Bundle();
                bundlebuy.putInt("group_groupId", (int)groupInfo.getHouseId());
                bundlebuy.putInt("intent_comm_state", 4);
                goToOthers(CustomerActivity.class, bundlebuy);
                addParentTransition();
                break;
            case R.id.ll_compl:
                Bundle bundlecompl = new Bundle();
                bundlecompl.putInt("group_groupId", (int)groupInfo.getHouseId());
                bundlecompl.putInt("intent_comm_state", 5);
                goToOthers(CustomerActivity.class, bundlecompl);
                addParentTransition();
                break;
            case R.id.ll_clearcount:
                Bundle bundleclear = new Bundle();
                bundleclear.putInt("group_groupId", (int)groupInfo.getHouseId());
                bundleclear.putInt("intent_comm_state", 6);
                goToOthers(CustomerActivity.class, bundleclear);
                addParentTransition();
                break;
            case R.id.collection_ll:
                // Flips the flag and applies the new state. The order of these steps does not
                // matter because showCollectAll takes the state as its argument.
                if (!isShowAllCollect) {
                    isShowAllCollect = true;
                    showCollectAll(true);
                } else {
                    showCollectAll(false);
                    isShowAllCollect = false;
                }
                break;
            case R.id.pic:
                // The picture button always opens the gallery at its first image.
                gotoBuildDetailPic(0);
                break;
            case R.id.group_phone:
                // Builds a dialable number by removing dashes and turning the extension marker
                // into two commas, which dialers treat as pauses. For example, "400-123-4567"
                // followed by the marker and "890" becomes "tel:4001234567,,890". ACTION_CALL
                // places the call directly, with no dialer screen in between.
                Intent mIntent = new Intent( Intent.ACTION_CALL, Uri.parse( "tel:" +groupInfo.getPhone400().replaceAll("-", "").replaceAll("转", ",,"))); 
                startActivity( mIntent );
                break;
            case R.id.map:
                Bundle bundles = new Bundle();
                // The location, coordinates and name are passed as strings; the raw latitude is
                // passed even when it is the placeholder, but in that case the map row was made
                // unclickable in setConstent.
                bundles.putString("intent_map_local", groupInfo.getHouseLocation());
                bundles.putString("intent_map_lat", groupInfo.getHouseLat());
                bundles.putString("intent_map_lon", groupInfo.getHouseLon());
                bundles.putString("intent_group_name", groupInfo.getHouseName());
                goToOthers(MapActivity.class, bundles);
                break;
            case R.id.param_ll:
                if ( !isShowAllAparam ) {
                    isShowAllAparam = true;
                    showAllParam(true);
                } else {
                    showAllParam(false);
                    isShowAllAparam = false;
                }
                break;
            // Opens the commission rule text on its own screen.
            case R.id.rule_commission:

                Bundle bundleRull = new Bundle();
                bundleRull.putString("intent_rule_detail", groupInfo.getCommissionRule());
                goToOthers(LinkageDetailActivity.class, bundleRull);
                addParentTransition();
                break;
            case R.id.title_left:
                LogUtils.i("jomes", pullCodeMode+"");
                // Opens HomeActivity first when pullCodeMode is 5, so finishing this page does not
                // leave the user without a screen behind it.
                if (pullCodeMode == 5L) {
                    goToOthers(HomeActivity.class);
                    finishCurrent();
                } else {
                    finishCurrent();
                }
                break;
            case R.id.title_right:
                shareGroup();
                break;
            default:
                break;
        }

    }

    /**
     * Does nothing until groupInfo has loaded. The title and message are built from the house
     * name, and the message ends with the share URL.
     */
    private void shareGroup() {
        if ( groupInfo != null ) {

            String title = groupInfo.getHouseName() +"项目好房推荐";
            String contenxt = "能找到这样的好楼盘也是蛮拼的，好东西一定要分享，" + groupInfo.getHouseName() + "项目正火热发售中！" + groupInfo.getShareUrl();
            String pic = groupInfo.getShareUrl();
            // The share board is built once and reused, so the text and image from the first share
            // stay fixed. The share image is the first picture's URL when pictures exist;
            // otherwise the share URL is passed as the image too.
            if (mCustomShareBoard == null) {
                if (groupInfo.getPicInfos() == null || groupInfo.getPicInfos().size() <= 0) {
                    mCustomShareBoard = new ShareManager(mContext, title, contenxt,pic, pic);
                } else {
                    mCustomShareBoard = new ShareManager(mContext, title, contenxt,groupInfo.getPicInfos().get(0).getPicUrl(), pic);
                }
            }
            mCustomShareBoard.showShare();
        }
    }

    /**
     * Opens the picture detail screen at the given index, passing the city and house ids as
     * strings.
     */
    private void gotoBuildDetailPic(int num) {
        Bundle bundlecompl = new Bundle();
        bundlecompl.putString("intent_city_id", String.valueOf(cityID));
        bundlecompl.putString("intent_buildId", String.valueOf(groupInfo.getHouseId()));
        bundlecompl.putInt("intent_number", num);
        goToOthers(BuildDetailPicture.class, bundlecompl);
        addParentTransition();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share board when one exists, so the share flow can
        // finish.
        if (mCustomShareBoard != null) {
            mCustomShareBoard.showInResultSina(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Only mode 4 gives visible feedback here, in the form of a toast.
        if (mode == 4) {
            showToast("预约成功");
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager index starts at 0, so index 0 shows "1/N".
        mMunTV.setText((position+1) + "/" + groupInfo.getPicCount());
        // 滑到第五页时打开图片详情
        if ((position+1) == 5) {
            gotoBuildDetailPic(position);
        }
    }

    /**
     * A click listener bound to a fixed picture index; each click opens the picture detail screen
     * at that index.
     */
    class MyOnClickListener implements View.OnClickListener {
        private final int position;

        MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            gotoBuildDetailPic(position);
        }

    }


}
