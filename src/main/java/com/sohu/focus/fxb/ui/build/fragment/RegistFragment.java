/*
 * Collects a broker's registration details (name, gender, city, company and store, store code,
 * optional invitation code) and posts them to the register endpoint together with the phone number
 * passed in the arguments. The city dialog sets cityId, and any change of city clears the chosen
 * company and store. The company dialog can only open once a city is set, and it is rebuilt for
 * each new city. On the submit button, validate() must return 0 before postRegsit runs. A
 * successful reply stores the access token, its expiry and the user id, then setContent either
 * opens the appointment screen or closes this fragment.
 */
package com.sohu.focus.fxb.ui.build.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.LoginAndRegistedModel;
import com.sohu.focus.fxb.ui.build.AddAppointmentActivity;
import com.sohu.focus.fxb.utils.AccountManger;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.CompanySortDialog;
import com.sohu.focus.fxb.widget.CustomToast;
import com.sohu.focus.fxb.widget.LoginListenerList;
import com.sohu.focus.fxb.widget.RegCityDialog;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

public class RegistFragment extends BaseFragment {
    /**
     * cityName:城市名
     */
    private String cityName;
    /**
     * Shows the placeholder "必选" until a city is picked; validate() compares against that exact
     * text.
     */
    private TextView cityTV;
    /**
     * compayValue:公司
     */
    private String compayValue;
    private TextView compayTV;
    /**
     * invitationCodeValue:邀请码
     */
    private String invitationCodeValue;
    private EditText inviteTV;
    /**
     * bindCodeValue:门店码
     */
    private String bindCodeValue;
    private EditText bindCode;
    /**
     * <p>
     * name,nameValue:姓名
     * </p>
     * <p>
     * gender 性别 1：男 2：女 默认为男
     * </p>
     */
    private String nameValue;
    private EditText nameTV;
    /**
     * Starts at 1 to match the male button that initView checks before any listener is attached.
     */
    private long gender = 1;
    /**
     * mProgressDialog提醒dialog
     */
    private SimpleProgressDialog mProgressDialog;

    private Button okBtn;
    private RadioGroup mRadioGroup;
    private RadioButton maleBtn;

    private String phone;
    private int mode;
    private long groupid;
    private String groupName;
    private long cityId;
    // 城市选择器
    private RegCityDialog regCityDialog;
    // 公司列表器
    private CompanySortDialog companyDialog;
    /**
     * cityId 0 means no city is chosen yet. currentChoosecityId holds the city the current
     * companyDialog was built for. companyId and storeId are reset to 0 whenever the city changes.
     */
    private long currentChoosecityId, companyId, storeId;
    private CountDownTimer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reg, container, false);
        // Arguments are read first, and views must be found before regListener, which dereferences
        // every view field it registers on.
        initData();
        initView(view);
        regListener();
        initTitle(view);
        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Mode 4 sends the user on to AddAppointmentActivity after registering. groupid and
            // groupName are only kept so they can be passed there.
            mode = bundle.getInt("appoinment_mode");
            groupid = bundle.getLong("group_groupId", 0);
            groupName = bundle.getString("intent_group_name");
            phone = bundle.getString("intent_phone");
        }
    }

    private void regListener() {
        cityTV.setOnClickListener(this);
        compayTV.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.male:
                        gender = 1;
                        break;
                    case R.id.female:
                        gender = 2;
                        break;
                }
            }

        });
    }

    private void initView(View v) {
        nameTV = (EditText) v.findViewById(R.id.reg_name);
        cityTV = (TextView) v.findViewById(R.id.reg_city);
        compayTV = (TextView) v.findViewById(R.id.reg_compay);
        inviteTV = (EditText) v.findViewById(R.id.reg_invite);
        bindCode = (EditText) v.findViewById(R.id.reg_bindcode);
        okBtn = (Button) v.findViewById(R.id.reg_btn);
        mRadioGroup = (RadioGroup) v.findViewById(R.id.sex);
        maleBtn = (RadioButton) v.findViewById(R.id.male);
        // Runs before regListener attaches the change listener, so it does not fire
        // onCheckedChanged; gender keeps its default of 1.
        maleBtn.setChecked(true);
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        if (mTitleHelper != null) {
            mTitleHelper.setLeftText("绑定公司");
            mTitleHelper.setRightVisibility(View.INVISIBLE);
            mTitleHelper.setLeftOnClickLisenter(this);
        }
    }

    /**
     * 校验输入，返回错误数，0表示通过
     *
     * @return
     */
    private int validate() {
        // The checks are nested and stop at the first failure, so count is 0 or 1 and only one
        // toast shows. Passing checks also fill nameValue, cityName, compayValue and
        // bindCodeValue, which the submit path reads afterwards.
        int count = 0;
        nameValue = nameTV.getText().toString().trim();
        if (TextUtils.isEmpty(nameValue)) {
            CustomToast.showToast(mContext, "名字不能为空！", R.drawable.reg_password_error);
            count++;
        } else if (nameValue.length() < 2) {
            CustomToast.showToast(mContext, "经纪人姓名只能输入2-10个字符", R.drawable.reg_password_error);
            count++;
        } else {
            cityName = cityTV.getText().toString().trim();
            if ("必选".equals(cityName)) {
                CustomToast.showToast(mContext, "城市不能为空！", R.drawable.reg_password_error);
                count++;
            } else {
                compayValue = compayTV.getText().toString().trim();
                if ("必选".equals(compayValue)) {
                    CustomToast.showToast(mContext, "所属公司名称不能为空", R.drawable.reg_password_error);
                    count++;
                } else {
                    bindCodeValue = bindCode.getText().toString().trim();
                    if (TextUtils.isEmpty(bindCodeValue)) {
                        CustomToast.showToast(mContext, "门店码不能为空", R.drawable.reg_password_error);
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 注册提交数据
     */
    private void postRegsit(final long cityId, final String name, final long gender, final String phone,
            final long storeId, final long companyId, final String storeCode, final String invitationCode) {
        // A new dialog is created for each submit, and every callback path dismisses it.
        mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
        mProgressDialog.show();
        // Method 1 with postContent sends the form as a POST body, and cache(false) keeps the
        // reply uncached.
        new Request<LoginAndRegistedModel>(mContext).url(UrlManage.REGISTER).cache(false)
                .clazz(LoginAndRegistedModel.class).method(1)
                .postContent(ParamManage.postRegist(mContext, cityId, name, gender, phone, storeId, companyId,
                        storeCode, invitationCode)).listener(new ResponseListener<LoginAndRegistedModel>() {

            @Override
            public void loadFromCache(LoginAndRegistedModel response, long dataTime) {
            }

            @Override
            public void loadFinish(LoginAndRegistedModel response, long dataTime) {
                if (response.getErrorCode() == 0) {
                    showToast("注册成功");
                    String token = response.getData().getAccess_token();
                    // expireIn is relative, so it is added to the current time in seconds: at 1000
                    // s with expireIn 7200, the stored expiry is 8200.
                    long expireTime = response.getData().getExpireIn();
                    AccountManger.getInstance(MyApplication.getInstance()).setAccessToken(token);
                    AccountManger.getInstance(MyApplication.getInstance())
                            .setExpireTime(System.currentTimeMillis() / 1000 + expireTime);
                    // The uid is saved under "user_id" in preferences.
                    PreferenceManager.getInstance(mContext).saveData("user_id", response.getData().getUid());
                    MyApplication.getInstance().setJpushAlias();
                    // Navigation happens before the dismiss below. On a non-zero error code only
                    // the server's message is shown and the form stays open for another try.
                    setContent();
                } else
                    showToast(response.getErrorMessage());
                mProgressDialog.dismiss();
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                // A transport failure closes the dialog without a toast.
                mProgressDialog.dismiss();
            }
        })//
                .exec();
    }

    private void setContent() {
        BindReslut result = new BindReslut();
        // Clears the registered login listeners, then reports success to the application with a
        // new BindReslut and code 3.
        LoginListenerList.getInstances().clearAll();
        MyApplication.getInstance().onBindAndAppoinmentSuccess(result, 3);
        // In appointment mode the group id and name go to AddAppointmentActivity and the host
        // activity finishes; any other mode just closes this fragment.
        if (4 == mode) {
            Bundle bundle = new Bundle();
            bundle.putInt("appoinment_mode", mode);
            bundle.putLong("group_groupId", groupid);
            bundle.putString("intent_group_name", groupName);
            goToOthers(AddAppointmentActivity.class, bundle);
            addTransition();
            mContext.finish();
        } else {
            finishCurrent();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            case R.id.title_left:
                finishCurrent();
                break;
            case R.id.reg_city:
                // The city dialog is built once and reused, so its callback always refers to this
                // fragment's fields.
                if (null == regCityDialog) {
                    regCityDialog = new RegCityDialog(mContext);
                    regCityDialog.setOnCityCallBack(new RegCityDialog.CityCallBack() {

                        @Override
                        public void getCityInfo(String cityInfo) {
                            // The callback string is "<id>_focus_<name>": "21_focus_X" sets cityId
                            // 21 and the label to X.
                            if (!TextUtils.isEmpty(cityInfo) && cityInfo.contains("_focus_")) {
                                String cId = cityInfo.split("_focus_")[0];
                                String cName = cityInfo.split("_focus_")[1];
                                if (!TextUtils.isEmpty(cId)) {
                                    long newCityId = Long.valueOf(cId);
                                    // Picking a different city sets the company label back to the
                                    // placeholder and zeroes companyId and storeId. This way
                                    // validate() fails until a company is chosen for the new city.
                                    if (newCityId != cityId) {
                                        compayTV.setText("必选");
                                        companyId = 0;
                                        storeId = 0;
                                    }
                                    cityId = newCityId;

                                }
                                if (!TextUtils.isEmpty(cName)) {
                                    cityName = cName;
                                    cityTV.setText(cName);
                                }

                            }
                        }
                    });
                }
                regCityDialog.show();
                break;
            case R.id.reg_compay:
                // cityId is still 0 here until a city is picked, and the company list needs it.
                if (cityId == 0) {
                    CustomToast.showToast(mContext, "先选择所属城市", R.drawable.reg_password_error);
                    break;
                }
                // The dialog is rebuilt when the city has changed since it was last built, so its
                // list belongs to the current city.
                if (currentChoosecityId != cityId || null == companyDialog) {
                    currentChoosecityId = cityId;
                    companyDialog = new CompanySortDialog(mContext, cityId);
                    companyDialog.setOnBtnClickListener(new CompanySortDialog.OnBtnClickListener() {

                        @Override
                        public void onbtnOk(String sortStr) {
                            // Expects four parts,
                            // "<companyId>_focus_<companyName>_focus_<storeId>_focus_<storeName>":
                            // "12_focus_A_focus_34_focus_B" shows "AB", with companyId 12 and
                            // storeId 34.
                            if (sortStr.contains("_focus_")) {
                                String[] groupids = sortStr.split("_focus_");
                                // A short or non-numeric string is caught here. Fields assigned
                                // before the failing step keep their new values.
                                try {
                                    compayTV.setText(groupids[1] + groupids[3]);
                                    companyId = Long.valueOf(groupids[0]);
                                    storeId = Long.valueOf(groupids[2]);
                                } catch(Exception e) {
                                    e.getStackTrace();
                                }
                            }
                        }
                    });

                }
                companyDialog.show();
                break;
            case R.id.reg_btn:
                if (validate() == 0) {
                    // The invitation code is optional, so it is read only after validate() passes
                    // and may be empty.
                    invitationCodeValue = inviteTV.getText().toString().trim();
                    postRegsit(cityId, nameValue, gender, phone, storeId, companyId, bindCodeValue,
                            invitationCodeValue);
                }
                break;
        }
    }
}
