/*
 * Shows the user's profile (name, company, phone and invite code) and offers rows for changing
 * store code, password, name, sex and phone, plus a logout entry. The profile data comes from the
 * "profile" argument or, failing that, from saved preferences, and is pushed into the views once
 * they are bound. Each editable row opens a new CustomerDialogFragment around a content view that
 * is built once in initView and reused. Only the store-code, name and sex views report back
 * through profileCallBack. Invite-code saving and logout are network requests whose replies either
 * toggle the invite-code views or close the activity. The fragment is registered with the
 * application for bind and appointment events from onCreateView until onDestroy.
 */
package com.sohu.focus.fxb.ui.personcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.BaseModel;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.CodeListMode;
import com.sohu.focus.fxb.mode.ProfileModel;
import com.sohu.focus.fxb.mode.SendIvnitionModel;
import com.sohu.focus.fxb.ui.customer.CustomerDialogFragment;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.fxb.widget.ChangeCodeDialogView;
import com.sohu.focus.fxb.widget.ChangeNameDialogView;
import com.sohu.focus.fxb.widget.ChangePassWordDialogView;
import com.sohu.focus.fxb.widget.ChangePhoneDialogView;
import com.sohu.focus.fxb.widget.ChangeSexDialogView;
import com.sohu.focus.fxb.widget.SimpleDialogView;

/**
 * 个人信息的显示 
 * 
 */
public class ProfileFragment extends BaseFragment implements  OnBindAndAppoinmentListener, IDialogViewCallBack,SimpleDialogView.IDialogCallbacks {

    private final String MALE = "男";
    private final String FEMALE = "女";

    private TextView profile_name_input;
    private TextView profile_company_input;
    private TextView profile_phonenumber_input;
    private TextView mShowIvnitionCode;
    private RelativeLayout exit;
    private RelativeLayout profile_name_layout;
    private RelativeLayout profile_sex_layout;
    private RelativeLayout profile_phone_layout;
    private RelativeLayout profile_bind_layout;
    private RelativeLayout profile_changepassword_layout;
    /**
     * Replaced on every row click, so only the most recently opened editing dialog is referenced
     * here.
     */
    private CustomerDialogFragment mCustomerDialogFragment;
    private ChangeCodeDialogView mChangeCodeDialogView;
    private ChangePassWordDialogView mChangePassWordDialogView;
    /**
     * Fills the views. It is set in onCreateView from the arguments, or rebuilt from preferences
     * when none was passed.
     */
    private ProfileModel mProfileModel;
    /**
     * Rebuilt on each exit click. cancelCallback dismisses whichever instance was built last.
     */
    private SimpleDialogView mExitSimpleDialogView;
    /**
     * The host activity's support fragment manager, obtained in initView. Every dialog in this
     * fragment is shown through it, so initView must run before any click is handled.
     */
    private FragmentManager fm;
    private ChangeNameDialogView mChangeNameDialogView;
    private ChangeSexDialogView mChangeSexDialogView;
    private ChangePhoneDialogView mChangePhoneDialogView;
    /**
     * Editable invite-code field. It is visible only while no code is stored, and it submits on
     * the IME send action.
     */
    private EditText mIvnitionCode;

    private ChangeCodeFragmentListener mChangeCodeFragmentListener;

    /**
     * Host activity captured in onAttach. It is used to finish the screen from the title back
     * button and after a successful logout.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = context;
    }

    public ProfileFragment() {
       
    }

    /**
     * Stores the model as a Parcelable under "profile", the key onCreateView reads back. A null
     * model makes onCreateView rebuild the profile from preferences instead.
     */
    public static ProfileFragment newInstance(ProfileModel mode) {
        Bundle args = new Bundle();
        args.putParcelable("profile", mode);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the container's layout params are not applied to the
        // returned view.
        View view = inflater.inflate(R.layout.fragment_profile, null);
        try {
            // Paired with the unregister call in onDestroy. The application holds this fragment as
            // a listener between the two calls.
            MyApplication.getInstance().registBindAndAppoinmentListener(this);
            mProfileModel = getArguments().getParcelable("profile");
            // Fallback when no model was passed. Each field is read from preferences, defaulting
            // to empty strings and uid 0 when nothing was saved.
            if (mProfileModel == null) {
                mProfileModel = new ProfileModel();
                mProfileModel.setCompanyName(PreferenceManager.getInstance(mContext).getStringData("profile_company", ""));
                mProfileModel.setName(PreferenceManager.getInstance(mContext).getStringData("profile_name", ""));
                mProfileModel.setUid((PreferenceManager.getInstance(mContext).getIntData("profile_uid", 0)));
                mProfileModel.setInviteCode(PreferenceManager.getInstance(mContext).getStringData("profile_code", ""));
            }
            // Order matters here: initProfileData and setListener both dereference the views bound
            // by initView.
            initTitle(view);
            initView(view);
            if (mProfileModel != null) {
                initProfileData(mProfileModel);
            }
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().unRegisterBindAndAppoinmentListener(this);
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        mTitleHelper.setLeftText(getString(R.string.baseinfo));
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        // Left title clicks are routed to onClick, which finishes the activity when the id is
        // R.id.title_left.
        mTitleHelper.setLeftOnClickLisenter(this);
    }

    private void initView(View view) {
        try {
            exit = (RelativeLayout) view.findViewById(R.id.exit_layout);
            profile_name_input = (TextView) view.findViewById(R.id.profile_name);
            profile_company_input = (TextView) view.findViewById(R.id.profile_company_input);
            profile_phonenumber_input = (TextView) view.findViewById(R.id.profile_phone_input);
            profile_bind_layout = (RelativeLayout) view.findViewById(R.id.profile_bind_layout);
            profile_changepassword_layout = (RelativeLayout) view.findViewById(R.id.profile_changepassword_layout);
            profile_name_layout = (RelativeLayout) view.findViewById(R.id.profile_name_layout);
            profile_sex_layout = (RelativeLayout) view.findViewById(R.id.profile_sex_layout);
            profile_phone_layout = (RelativeLayout) view.findViewById(R.id.profile_phone_layout);
            
            // The content views below are created once and the same instances are reused each time
            // onClick opens a dialog.
            fm = getActivity().getSupportFragmentManager();
            mChangeCodeDialogView = new ChangeCodeDialogView(mContext, null);
            // Only the code, name and sex views get this fragment as their callback. The password
            // and phone views report nothing back here.
            mChangeCodeDialogView.setIProfileCallBack(this);
            mChangePassWordDialogView = new ChangePassWordDialogView(mContext, null);
            
            mChangeNameDialogView = new ChangeNameDialogView(mContext, null);
            mChangeSexDialogView = new ChangeSexDialogView(mContext, null);
            mChangeNameDialogView.setIProfileCallBack(this);
            mChangeSexDialogView.setIProfileCallBack(this);
            mChangePhoneDialogView = new ChangePhoneDialogView(mContext, null);
            
            mIvnitionCode = (EditText) view.findViewById(R.id.invation_code); 
            mShowIvnitionCode = (TextView) view.findViewById(R.id.showivnitioncode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty invite code on the model or in preferences switches to the read-only label.
     * Otherwise the input field is shown. The text displayed is the model's invite code when
     * non-empty, otherwise preferences "profile_code".
     */
    private void initProfileData(ProfileModel model) {
        if (model != null) {
            try {
                profile_name_input.setText(model.getName());
                profile_company_input.setText(model.getCompanyName());
                // The phone number comes from the "phone" preference, not from the model.
                profile_phonenumber_input.setText(PreferenceManager.getInstance(mContext).getStringData("phone", ""));
                // The second test uses "".endsWith(s), which is true only when s is empty, so its
                // negation also means "non-empty". Example: an empty model code and a stored
                // preference "abc" show "abc" as a label.
                if((model.getInviteCode() != null && !"".equals(model.getInviteCode())) || (PreferenceManager.getInstance(mContext).getStringData("profile_code", "") != null && !"".endsWith(PreferenceManager.getInstance(mContext).getStringData("profile_code", "")))){
                    showInputViewOrNot(false,(model.getInviteCode() != null && !"".equals(model.getInviteCode())) ? model.getInviteCode() : PreferenceManager.getInstance(mContext).getStringData("profile_code", ""));
                } else {
                    // Input mode. showInputViewOrNot ignores the text argument when isinput is
                    // true.
                    showInputViewOrNot(true,PreferenceManager.getInstance(mContext).getStringData("profile_code", ""));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setListener() {
        try {
            exit.setOnClickListener(this);
            profile_name_layout.setOnClickListener(this);
            profile_sex_layout.setOnClickListener(this);
            profile_phone_layout.setOnClickListener(this);
            profile_bind_layout.setOnClickListener(this);
            profile_changepassword_layout.setOnClickListener(this);
            // Submission happens only on the IME send action. The listener returns false for every
            // action, so default editor handling still runs.
            mIvnitionCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                
                @Override
                public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
                    if( actionId == EditorInfo.IME_ACTION_SEND)
                    {
                        ((InputMethodManager) arg0.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)) .hideSoftInputFromWindow( arg0.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
                        // Empty input shows a toast and sends nothing.
                        if(mIvnitionCode.getText().toString() == null || "".equals(mIvnitionCode.getText().toString())){
                            showToast("验证码不能为空！");
                        } else {
                            saveIvnitionCode(mIvnitionCode.getText().toString());
                        }
                       
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // These are independent ifs on the clicked id. An id that matches none of them does
            // nothing.
            if (v.getId() == R.id.exit_layout) {
                // Confirming calls ensureCallback, which sends the logout request. Cancelling
                // calls cancelCallback.
                mExitSimpleDialogView = new SimpleDialogView.Builder()
                .setTitle("提示").setContent("您确定退出房销宝?").Creator();
                mExitSimpleDialogView.setIDialogCallbacks(this);
                if (mExitSimpleDialogView != null && !mExitSimpleDialogView.isAdded()) {
                    mExitSimpleDialogView.show(fm, null);
                }
            }
            if (v.getId() == R.id.title_left) {
                activity.finish();
            }
            if (v.getId() == R.id.profile_bind_layout) {
                // The store list is requested for the "companyId" preference (0 when unset). The
                // dialog is shown at once, and its list is filled later when the reply arrives.
                getStoreCodeData(PreferenceManager.getInstance(mContext).getIntData("companyId", 0));
                mCustomerDialogFragment = new CustomerDialogFragment.Builder().setDialogTitle("更改门店码").setDialogDescription("选择公司门店").setContentView(mChangeCodeDialogView).setCallBack(mChangeCodeDialogView).create();
                // 显示对话框
                mCustomerDialogFragment.show(fm, null);
            }
            // The password, name, sex and phone rows follow the same pattern: a new
            // CustomerDialogFragment wraps the shared content view, which also acts as the
            // dialog's callback.
            if (v.getId() == R.id.profile_changepassword_layout) {
                mCustomerDialogFragment = new CustomerDialogFragment.Builder().setDialogTitle("修改密码").setDialogDescription("").setContentView(mChangePassWordDialogView).setCallBack(mChangePassWordDialogView).create();
                // 显示对话框
                mCustomerDialogFragment.show(fm, null);
            }
            if(v.getId() == R.id.profile_name_layout){
                mCustomerDialogFragment = new CustomerDialogFragment.Builder().setDialogTitle("更改姓名").setDialogDescription("").setContentView(mChangeNameDialogView).setCallBack(mChangeNameDialogView).create();
                // 显示对话框
                mCustomerDialogFragment.show(fm, null);
            }
            if(v.getId() == R.id.profile_sex_layout){
                mCustomerDialogFragment = new CustomerDialogFragment.Builder().setDialogDescription("").setDialogTitle("修改性别").setContentView(mChangeSexDialogView).setCallBack(mChangeSexDialogView).create();
                mCustomerDialogFragment.show(fm, null);
            }
            if(v.getId() == R.id.profile_phone_layout){
                mCustomerDialogFragment = new CustomerDialogFragment.Builder().setDialogTitle("修改手机号").setDialogDescription("").setContentView(mChangePhoneDialogView).setCallBack(mChangePhoneDialogView).create();
                mCustomerDialogFragment.show(fm, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the logout parameters. Only a reply with error code 0 logs out locally through
     * AppointmentFilter and closes the activity. A nonzero code changes nothing on screen, and a
     * transport error shows the network-failure toast.
     */
    private void exit() {
        try {
            Request<BaseModel> request = new Request<BaseModel>(mContext);
            request.url(UrlManage.EXITURL).postContent(ParamManage.exitParams(mContext)).clazz(BaseModel.class).listener(new ResponseListener<BaseModel>() {

                @Override
                public void loadFromCache(BaseModel cacheResponse, long dataTime) {

                }

                @Override
                public void loadFinish(BaseModel response, long dataTime) {
                    if (response.getErrorCode() == 0) {
                        AppointmentFilter.getInstance(mContext).logout();
                        activity.finish();
                    }
                }

                @Override
                public void loadError(FocusResponseError.CODE errorCode) {
                    showToast(mContext.getString(R.string.netfaile));
                }
            }).exec();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
    }

    public ChangeCodeFragmentListener getmChangeCodeFragmentListener() {
        return mChangeCodeFragmentListener;
    }

    public void setmChangeCodeFragmentListener(ChangeCodeFragmentListener mChangeCodeFragmentListener) {
        this.mChangeCodeFragmentListener = mChangeCodeFragmentListener;
    }

    public interface ChangeCodeFragmentListener {
        void change();
    }

    /**
     * Only type 0 is handled, writing non-null text into the name label. Every other type is
     * ignored, so this screen stays unchanged for those results.
     */
    @Override
    public void profileCallBack(String data, int type) {
        switch (type) {
        case 0:
            if(data != null ){
                try {
                    
                    profile_name_input.setText(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
             
            }
            break;
        }
    }

    /**
     * Fetches store codes for companyId. The list is handed to the store-code dialog view only
     * when the error code is 0 and the data is non-null. Cached replies and errors are dropped
     * silently.
     */
    private void getStoreCodeData(int companyId) {
        try {
            Request<CodeListMode> mRequest = new Request<CodeListMode>(mContext);
            mRequest.clazz(CodeListMode.class)
                    .url(ParamManage.getCodeList(companyId))
                    .listener(new ResponseListener<CodeListMode>() {

                        @Override
                        public void loadFromCache(CodeListMode cacheResponse, long dataTime) {

                        }

                        @Override
                        public void loadFinish(CodeListMode response, long dataTime) {
                            if (response.getErrorCode() == 0 && response.getData() != null) {
                                mChangeCodeDialogView.setDateList(response.getData());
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
    
    /**
     * Posts the typed invite code. On error code 0 it switches to label mode and saves the code
     * under "profile_code", the key initProfileData checks, so the label reappears on the next
     * visit. On any other code the input stays visible. Transport errors are ignored.
     */
    private void saveIvnitionCode(final String ivnitionCode){
        new Request<SendIvnitionModel>(mContext)
        .url(UrlManage.SAVE_CODE).postContent(ParamManage.saveIvnitionCode(mContext, ivnitionCode)).clazz(SendIvnitionModel.class)
        .listener(new ResponseListener<SendIvnitionModel>() {

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
            }
            @Override
            public void loadFinish(SendIvnitionModel response, long responseTime) {
                if(response.getErrorCode() == 0){
                    showInputViewOrNot(false,ivnitionCode);
                    PreferenceManager.getInstance(mContext).saveData("profile_code", ivnitionCode);
                } else {
                    showInputViewOrNot(true,mIvnitionCode.getText().toString() != null ? mIvnitionCode.getText().toString() : "");
                }
                // The server message is shown for both outcomes. String concatenation turns a null
                // message into the text "null".
                showToast(""+response.getErrorMessage());
            }

            @Override
            public void loadFromCache(SendIvnitionModel cacheResponse, long responseTime) {
            }
        }).exec();
      
    }
    
    /**
     * Exactly one of the label and the input is visible at a time. Text is written only to the
     * label, and only in label mode.
     */
    private void showInputViewOrNot(boolean isinput,String ivitionCode){
        if(isinput){
            mShowIvnitionCode.setVisibility(View.GONE);
            mIvnitionCode.setVisibility(View.VISIBLE);
        } else {
            mShowIvnitionCode.setVisibility(View.VISIBLE);
            mIvnitionCode.setVisibility(View.GONE);
            mShowIvnitionCode.setText(ivitionCode);
        }
    }

    @Override
    public void ensureCallback() {
        // Called on confirm in the exit dialog. The activity closes only after the logout reply
        // succeeds.
        exit();
    }

    @Override
    public void cancelCallback() {
        // Dismisses the latest exit dialog built in onClick.
        mExitSimpleDialogView.dismiss();
    }

}
