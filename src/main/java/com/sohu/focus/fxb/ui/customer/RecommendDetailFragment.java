/*
 * Shows one recommended customer's details and lets the user call, leave a remark on and book that
 * customer. The customer model comes from the fragment arguments or, when absent, from a server
 * list request. setContent then fills the item views from the shared mRecommendMode field, which
 * every click handler and request callback also reads. Calling goes through getCustomPhone, which
 * fetches the number, dials it and sets the model's call flag; the appointment button stays
 * blocked until that flag is set. Remarks are posted when the keyboard send action fires, and the
 * fragment listens for application-wide bind/appointment results for its view's lifetime, closing
 * on mode 4.
 */
package com.sohu.focus.fxb.ui.customer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.BaseResponse;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.CustomerPhoneReq;
import com.sohu.focus.fxb.mode.RecommendMode;
import com.sohu.focus.fxb.mode.RecommendModeReq;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.fxb.widget.CustomerDetailItemLayout;
import com.sohu.focus.fxb.widget.GroupListDialog;
import com.sohu.focus.fxb.widget.GroupMoreSingleDialog;
import com.sohu.focus.fxb.widget.RecommendNameLayout;
import com.sohu.focus.fxb.widget.RecommodPlayPhoned;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements the application-wide listener so onBindResult can close this screen when a mode-4
 * result is reported.
 */
public class RecommendDetailFragment extends BaseFragment implements
        OnBindAndAppoinmentListener {

    private LinearLayout callLL, remaketLL;
    private TextView phone;
    private EditText edRemaket;
    private RecommendNameLayout recommendName;
    private CustomerDetailItemLayout intentHouseName,intentPrice,intentArea,intentTime,
    intentHouseType,intentProperty,intentDirection;
    private String groupIdStr;
    private SimpleDateFormat sdf;

    private GroupMoreSingleDialog mGroupMoreSingleDialog;
    private GroupListDialog groupListDialog;
    /**
     * Customer on screen; null until the arguments supply it or loadService returns, so click
     * handlers check it first, and getCustomPhone writes the call flag and visible phone back into
     * it.
     */
    private RecommendMode mRecommendMode;
    private RecommodPlayPhoned mRecommodPlayPhoned;
    private TextView record;
    /**
     * state, buildId and cityId are only used to request the customer when no model came in the
     * arguments.
     */
    private int state;
    private long buildId;
    /**
     * Single dialog shared by every request: shown before each one and dismissed in its finish and
     * error callbacks.
     */
    private SimpleProgressDialog mProgressDialog;
    // 获取城市id
    private long cityId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View conentView = inflater.inflate(R.layout.recommend_detail, container, false);
        // Registered here and removed in onDestroy; between the two, application broadcasts reach
        // onBindResult.
        MyApplication.getInstance().registBindAndAppoinmentListener(this);
        getIntentData();
        initTitle(conentView);
        findViews(conentView);
        setOnlicLister();
        // sdf and cityId must be set before showContent, because setContent formats with sdf and
        // loadService sends cityId.
        sdf = new SimpleDateFormat("yyyy.MM");
        // Falls back to city 1 when no city id has been stored.
        cityId = PreferenceManager.getInstance(mContext).getLongData(
                "local_city_id", 1L);
        mRecommodPlayPhoned = new RecommodPlayPhoned(mContext);
        // Runs last so the views, the progress dialog and sdf already exist.
        showContent();
        return conentView;
    }

    private void setOnlicLister() {
        record.setOnClickListener(this);
        callLL.setOnClickListener(this);
        remaketLL.setOnClickListener(this);
        edRemaket.setOnEditorActionListener(new TextView.OnEditorActionListener() {
               
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Only the send action posts; an empty remark shows a prompt, and nothing happens
                // while the model is still null.
                if(actionId == EditorInfo.IME_ACTION_SEND){
                    if(mRecommendMode != null){
                        String strs = edRemaket.getText().toString();
                        if(TextUtils.isEmpty(strs)){
                            showToast("请输入备注");
                        }else{
                        postRemarket(mRecommendMode.getCid(), edRemaket.getText()
                                .toString(), mRecommendMode.getReal_phone());
                        }
                    }
                }
                // Returning false lets the system still apply its default handling for the action.
                return false;
            }
        });
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setLeftText("客户详情");
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setRightVisibility(View.GONE);
    }

    private void getIntentData() {
        // getArguments() must be non-null here; a value that is not a RecommendMode leaves the
        // model null, which later makes showContent load it from the server.
        Serializable seria = getArguments().getSerializable(
                "intent_recommod_mode");
        if (seria instanceof RecommendMode) {
            mRecommendMode = (RecommendMode) seria;
        }

        // Missing int and long keys read as 0.
        state = getArguments().getInt("intent_comm_state");
        buildId = getArguments().getLong("intent_buildId");
    }

    private void findViews(View view) {

        recommendName = (RecommendNameLayout) view
                .findViewById(R.id.recommendName);
        phone = (TextView) view.findViewById(R.id.phone);
        intentHouseName = (CustomerDetailItemLayout) view.findViewById(R.id.intentHouseName);
        intentPrice = (CustomerDetailItemLayout) view.findViewById(R.id.intentPrice);
        intentTime = (CustomerDetailItemLayout) view.findViewById(R.id.intentTime);
        intentHouseType = (CustomerDetailItemLayout) view.findViewById(R.id.intentHouseType);
        intentArea = (CustomerDetailItemLayout) view.findViewById(R.id.intentArea);
        intentDirection = (CustomerDetailItemLayout) view.findViewById(R.id.intentDirection);
        intentProperty = (CustomerDetailItemLayout) view.findViewById(R.id.intentProperty);
        record = (TextView) view.findViewById(R.id.record);
        edRemaket = (EditText) view.findViewById(R.id.edRemaket);
        callLL = (LinearLayout) view.findViewById(R.id.callLL);
        remaketLL = (LinearLayout) view.findViewById(R.id.remaketLL);
        // The dialog is created here, so findViews must run before any request is made.
        mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
    }
    
    private void showContent(){
        if(mRecommendMode == null){
            loadService(state,buildId,cityId);
        }else{
            setContent();        
        }
    }

    private void setContent() {
        phone.setText(mRecommendMode.getPhone());
        intentHouseName.setContent(R.string.recommod_group_name, mRecommendMode.getIntentHouseName());
        intentPrice.setContent(R.string.recommod_price, mRecommendMode.getIntentPrice());
        intentArea.setContent(R.string.recommod_aere, mRecommendMode.getIntentArea());
        // The time is epoch milliseconds; 0 means no time and leaves the row blank instead of
        // showing the epoch month, and any other value prints as year.month through the yyyy.MM
        // pattern.
        long time = mRecommendMode.getIntentTime();
        String timeStr = "";
        if(time != 0){
            Date data = new Date(time);
            timeStr = sdf.format(data);
        }
        intentTime.setContent(R.string.recommod_time, timeStr);
        intentHouseType.setContent(R.string.recommod_type, mRecommendMode.getIntentHouseType());
        intentPrice.setContent(R.string.recommod_price, mRecommendMode.getIntentPrice());
        intentProperty.setContent(R.string.recommod_property, mRecommendMode.getIntentProperty());
        intentProperty.setLineViewVisible(false);
        intentDirection.setContent(R.string.recommod_dire, mRecommendMode.getIntentDirection());
        recommendName.setmContent(mRecommendMode.getName(),
                mRecommendMode.getGender(),
                mRecommendMode.getCityName(),
                mRecommendMode.getDistrictName());
    }


    /**
     * 推荐客户列表
     * 
     * @param buildId
     * @param cityId
     */
    private void loadService(int state, long buildId, long cityId) {
        // Offline, only a toast appears and the model stays null, so every click handler that
        // needs it does nothing.
        if (CommonUtil.isNetworkConnected(mContext)) {
            mProgressDialog.show();
            Request<RecommendModeReq> requests = new Request<RecommendModeReq>(mContext);
            requests.url(ParamManage.getrecommendList(mContext, state, buildId,
                    cityId, 0)).cache(false).clazz(RecommendModeReq.class)
                    .listener(new ResponseListener<RecommendModeReq>() {

                        @Override
                        public void loadFromCache(RecommendModeReq response,
                                long dataTimeFromCache) {

                        }

                        @Override
                        public void loadFinish(RecommendModeReq response,
                                long dataTime) {
                            mProgressDialog.dismiss();
                            // Error code 0 replaces the model and fills the views; codes 2000 and
                            // 3000 end silently, and any other code shows the server message.
                            if (response.getErrorCode() == 0) {
                                mRecommendMode = response.getData();
                                setContent();
                            } else if(response.getErrorCode() != 2000 && response.getErrorCode() != 3000) {
                                showToast(response.getErrorMessage());
                            }
                        }

                        @Override
                        public void loadError(FocusResponseError.CODE errorCode) {
                            // Network errors only close the dialog, with no toast.
                            mProgressDialog.dismiss();
                        }
                    }).exec();
        } else {
            showToast("网络连接失败");
        }
    }
    
    private void createGroupMoreSingleDialog() {
        // The dialog is built once, bound to the house id the model has at that moment; later
        // calls reload its group list for the current house id and show it again.
        if (mGroupMoreSingleDialog == null) {
            mGroupMoreSingleDialog = new GroupMoreSingleDialog(mContext,
                    mRecommendMode.getHouseId());
            mGroupMoreSingleDialog
                    .setBtnClickSingleListener(new GroupMoreSingleDialog.OnBtnClickSingleListener() {

                        @Override
                        public void onbtnOk(String groupInfoStr) {
                            // 确认
                            if (!TextUtils.isEmpty(groupInfoStr)
                                    && groupInfoStr.contains("_focus_")) {
                                // Keeps the text before the first "_focus_" and drops its final
                                // character: "5,7,_focus_x" gives "5,7," and then "5,7", which is
                                // sent as the booking's id string.
                                groupIdStr = groupInfoStr.split("_focus_")[0];
                                groupIdStr = groupIdStr.substring(0,groupIdStr.length() - 1);
                                oneKeyBooking(mRecommendMode.getCid(), groupIdStr);
                            }
                        }
                    });
        }
        mGroupMoreSingleDialog.getGroupListByGroupId(mRecommendMode.getHouseId());
        mGroupMoreSingleDialog.show();
    }

    /**
     * 一键约访
     */
    private void oneKeyBooking(long cid, String stringIds) {
        if (CommonUtil.isNetworkConnected(mContext)) {
            mProgressDialog.show();
            Request<BaseResponse> request = new Request<BaseResponse>(mContext);
            request.url(ParamManage.getOneKeyBook(mContext, cid, stringIds))
                    .cache(false).clazz(BaseResponse.class)
                    .listener(new ResponseListener<BaseResponse>() {

                        @Override
                        public void loadFromCache(BaseResponse response,
                                long dataTimeFromCache) {

                        }

                        @Override
                        public void loadFinish(BaseResponse response,
                                long dataTime) {
                            mProgressDialog.dismiss();

                            // Success broadcasts mode 12 with no result before closing the screen;
                            // failures show the server message, or a default text when it is
                            // empty.
                            if (response.getErrorCode() == 0) {
                                showToast("报备成功");
                                MyApplication.getInstance().onBindAndAppoinmentSuccess(null,12);
                                finishCurrent();
                            } else {
                                String message = TextUtils.isEmpty(response
                                        .getErrorMessage()) ? "报备失败" : response
                                        .getErrorMessage();
                                Toast.makeText(mContext, message,
                                        Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void loadError(FocusResponseError.CODE errorCode) {
                            mProgressDialog.dismiss();
                            // Auth failures stay silent here, as in the other requests.
                            if (errorCode != FocusResponseError.CODE.AuthFailureError) {
                                showToast("报备失败");
                            }
                        }
                    }).exec();
        } else {
            showToast("网络连接失败");
        }
    }

    /**
     * 带看客户
     */
    private void appointCustomer(long groupId, String phone) {
        // Hands the booking to the shared AppointmentFilter; onClick passes the house id and the
        // phone revealed by the call step.
        AppointmentFilter.getInstance(mContext).appoinmentByGroup(groupId,
                null, phone, "");
    }

    /**
     * 添加备注
     * 
     * @param cId
     * @param remarketStr
     * @param mobile
     */
    private void postRemarket(long cId, String remarketStr, String mobile) {
        if (CommonUtil.isNetworkConnected(mContext)) {
            mProgressDialog.show();
            Request<BaseResponse> request = new Request<BaseResponse>(mContext);
            // 1 为 POST 请求
            request.method(1)
                    .clazz(BaseResponse.class)
                    .postContent(
                            ParamManage.postRemark(mContext, cId, remarketStr,
                                    mobile)).url(UrlManage.REMARK)
                    .listener(new ResponseListener<BaseResponse>() {

                        @Override
                        public void loadFinish(BaseResponse response,
                                long dataTime) {
                            mProgressDialog.dismiss();
                            // Success shows the server message if any, otherwise a default text; a
                            // null response, or codes 2000 and 1000, show nothing.
                            if(response != null && response.getErrorCode() == 0){
                                String str = "";
                                if(TextUtils.isEmpty(response.getErrorMessage())){
                                    str = "备注成功";
                                }else{
                                    str = response.getErrorMessage();
                                }
                                showToast(str);
                            }else if(response != null && response.getErrorCode() != 2000 && response.getErrorCode() != 1000){
                                String str = TextUtils.isEmpty(response.getErrorMessage()) ? "备注失败"
                                        : response.getErrorMessage();
                                showToast(str);
                            }
                            
                        }

                        @Override
                        public void loadFromCache(BaseResponse cacheResponse,
                                long dataTime) {
                            // Unlike the other requests, a cached delivery here also closes the
                            // dialog.
                            mProgressDialog.dismiss();
                        }

                        @Override
                        public void loadError(FocusResponseError.CODE errorCode) {
                            mProgressDialog.dismiss();
                            if (errorCode == FocusResponseError.CODE.AuthFailureError) {
                                return;
                            } else {
                                showToast("备注失败");
                            }
                        }
                    }).exec();

        } else {
            showToast("网络连接失败");
        }
    }

    /**
     * 拨号
     */
    private void playPhone(String phone) {
        // Empty numbers are ignored. Dashes are stripped and each "转" becomes two commas, which
        // dialers treat as pauses: "010-1234转56" becomes "0101234,,56". ACTION_CALL dials at once
        // and needs the call-phone permission.
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.replaceAll("-", "");
            phone = phone.replaceAll("转", ",,");
            Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + phone));
            startActivity(mIntent);
        }
    }

    /**
     * 获取客户手机号
     * 
     * @param cid
     */
    private void getCustomPhone(long cid) {
        if (CommonUtil.isNetworkConnected(mContext)) {
            mProgressDialog.show();
            Request<CustomerPhoneReq> request = new Request<CustomerPhoneReq>(
                    mContext);
            request.url(ParamManage.getCustomphoneList(mContext, cid))
                    .cache(false).clazz(CustomerPhoneReq.class)
                    .listener(new ResponseListener<CustomerPhoneReq>() {

                        @Override
                        public void loadFromCache(CustomerPhoneReq response,
                                long dataTimeFromCache) {

                        }

                        @Override
                        public void loadFinish(CustomerPhoneReq response,
                                long dataTime) {
                            mProgressDialog.dismiss();
                            if (response.getErrorCode() == 0) {
                                // Sets the flag that unlocks the appointment button in onClick.
                                mRecommendMode.setIsOnclikPhoneBtn(true);
                                String phones = "";
                                // Falls back to the model's own phone when the server returns
                                // none.
                                if (TextUtils.isEmpty(response.getData()
                                        .getPhone())) {
                                    phones = mRecommendMode.getPhone();
                                } else {
                                    phones = response.getData().getPhone();
                                }
                                playPhone(phones);
                                BindReslut resluts = new BindReslut();
                                resluts.setValue(phones);
                                // Broadcasts mode 11 with the dialed number; this fragment's own
                                // onBindResult does nothing for that mode.
                                MyApplication.getInstance().onBindAndAppoinmentSuccess(resluts,11);
                                // Stored so appointCustomer gets the number that was actually
                                // dialed.
                                mRecommendMode.setVisiablePhone(phones);
                            } else {
                                String str = TextUtils.isEmpty(response
                                        .getErrorMessage()) ? "拨打电话失败" : response
                                        .getErrorMessage();
                                Toast.makeText(mContext, str,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void loadError(FocusResponseError.CODE errorCode) {
                            mProgressDialog.dismiss();
                            if (errorCode != FocusResponseError.CODE.AuthFailureError) {
                                showToast("拨打电话失败");
                            }
                        }
                    }).exec();
        } else {
            showToast("网络连接失败");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.title_left:
            finishCurrent();
            break;
        case R.id.record:
            if (mRecommendMode != null) {
                Bundle bundle = new Bundle();
                bundle.putLong("intent_cid", mRecommendMode.getCid());
                // The history screen receives the customer id and the real phone, not the
                // displayed one.
                bundle.putString("intent_phone",
                        mRecommendMode.getReal_phone());
                goToOthers(RecommodHistoryActivity.class, bundle);
            }
            break;
        case R.id.callLL:
            if (mRecommendMode != null) {
                getCustomPhone(mRecommendMode.getCid());
            }
            break;
        case R.id.remaketLL:
            if (mRecommendMode != null) {
                // Booking needs a successful call first, tracked on the model; until then only a
                // prompt shows.
                if (!mRecommendMode.isOnclikPhoneBtn()) {
                    showToast("请先联系客户");
                } else {
                    appointCustomer(mRecommendMode.getHouseId(),
                            mRecommendMode.getVisiablePhone());
                }
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().unRegisterBindAndAppoinmentListener(this);
    }
    

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Only mode 4 closes the screen; modes 11 and 12, sent by this fragment, fall to default.
        switch (mode) {
        case 4:
            finishCurrent();
            break;
        default:
            break;
        }
    }

}
