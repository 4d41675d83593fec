/*
 * Runs the login screen: it checks that the phone and password are filled in, posts them to the
 * login endpoint, and on success stores the access token, its expiry in seconds and the user id
 * before moving on. The mode, group id and group name arguments are passed on both to the
 * registration screen and, when mode is 4, to the appointment screen. On view creation the
 * fragment adds itself to LoginListenerList so that event 10 can close its host, and a successful
 * login clears that list. A failed response shows an error text that a background timer hides
 * after three seconds through MyHandler.
 */
package com.sohu.focus.fxb.ui.build.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.upgrade.LibEventCallBackListener;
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
import com.sohu.focus.fxb.ui.build.RegistActivity;
import com.sohu.focus.fxb.utils.AccountManger;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.CustomToast;
import com.sohu.focus.fxb.widget.LoginListenerList;
import com.sohu.focus.fxb.widget.LoginTipsTextView;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

public class LoginNewFragment extends BaseFragment implements LibEventCallBackListener {

    private TextView mErrorTV;
    private SimpleProgressDialog mProgressDialog;
    private EditText phoneET;
    private EditText mPasswordET;
    private Button mbtnOk;
    /**
     * Read from the arguments; only the value 4 changes the flow after login, and every value is
     * passed on unchanged.
     */
    private int mode;
    private long groupid;
    private String groupName;
    private LoginTipsTextView mLoginTipsTextView;
    
    /**
     * Filled by validate and read by postLogin, so validate must run first on each login attempt.
     */
    private String phoneStr, passWordStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_new, container, false);
        // Registering here lets onEventResult reach this fragment for as long as it stays in the
        // list.
        LoginListenerList.getInstances().add(this);
        // Runs before initView so the argument fields already hold their values when the
        // registration link copies them.
        initData();
        initView(view);
        initTitle(view);
        return view;
    }
    
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getInt("appoinment_mode");
            // Falls back to 0 when no group id was passed; the other two keys fall back to 0 and
            // null.
            groupid = bundle.getLong("group_groupId", 0);
            groupName = bundle.getString("intent_group_name");
           
        }
    }

    private void initView(View view) {
        phoneET = (EditText) view.findViewById(R.id.login_phone);
        mErrorTV = (TextView) view.findViewById(R.id.login_error);
        mbtnOk = (Button) view.findViewById(R.id.login_btn);
        mPasswordET = (EditText) view.findViewById(R.id.password);
        mbtnOk.setOnClickListener(this);
        mLoginTipsTextView = (LoginTipsTextView) view.findViewById(R.id.lt);
        // The registration link forwards the same three arguments, so the flow can go on to the
        // same place after registering.
        mLoginTipsTextView.setOnClickKeyListenner(new LoginTipsTextView.OnClickKeyListenner() {
            
            @Override
            public void setOnClickKeyListenner() {
                Bundle bundle = new Bundle();
                bundle.putInt("appoinment_mode", mode);
                bundle.putLong("group_groupId", groupid);
                bundle.putString("intent_group_name", groupName);
                goToOthers(RegistActivity.class, bundle);
                addTransition();
            }
        });
        mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setLeftText("登录");
        // Uses mbtnOk and mLoginTipsTextView, so it depends on onCreateView calling initView
        // before initTitle.
        mbtnOk.setText("登录");
        mLoginTipsTextView.setVisibility(View.VISIBLE);
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        // Left title clicks reach onClick, where the title_left case closes the screen.
        mTitleHelper.setLeftOnClickLisenter(this);
    }

    // Hides the error text once the delay posted by animationForEorrView has passed
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            mErrorTV.setVisibility(View.INVISIBLE);
            mErrorTV.setAnimation(dismissanimation);
        }
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that builds the fragment, so
     * messages from the timer thread run there, where the error view can be changed.
     */
    private Handler mHandler = new MyHandler();
    
    private void postLogin() {
        mProgressDialog.show();
        // cache(false) means results come only from the network, which is why loadFromCache does
        // nothing.
        new Request<LoginAndRegistedModel>(mContext).url(UrlManage.LOGINNEW).cache(false).clazz(LoginAndRegistedModel.class).method(1)
                .postContent(ParamManage.postLoginNew(mContext, phoneStr, passWordStr))
                .listener(new ResponseListener<LoginAndRegistedModel>() {
                    @Override
                    public void loadFinish(LoginAndRegistedModel response, long dataTime) {
                        // A zero error code with null data shows no message and only closes the
                        // progress dialog.
                        if (response.getErrorCode() == 0) {
                            if (response.getData() != null) {
                                String token = response.getData().getAccess_token();
                                long expireTime = response.getData().getExpireIn();
                                AccountManger.getInstance(MyApplication.getInstance()).setAccessToken(token);
                                // The expiry is stored as absolute epoch seconds: at a current
                                // time of 1000 s and expireIn 7200, the stored value is 8200.
                                AccountManger.getInstance(MyApplication.getInstance()).setExpireTime((System.currentTimeMillis() / 1000) + expireTime);
                                PreferenceManager.getInstance(mContext).saveData("user_id", response.getData().getUid());
                                MyApplication.getInstance().setJpushAlias();
                                showToast("登录成功");
                                setContent();
                            }
                        } else {
                            mErrorTV.setText("登录失败:"+response.getErrorMessage());
                            animationForEorrView(mErrorTV);
                        }
                        // Reached on both the success and the error-code paths, after setContent
                        // has already started finishing the screen.
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // A network failure only closes the dialog, and the user gets no error
                        // text.
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void loadFromCache(LoginAndRegistedModel response, long dataTime) {

                    }
                }).exec();
    }

    /**
     * Returns the number of missing fields, which is 0 or 1. The password is read only when the
     * phone is present, so an empty phone returns 1 without checking the password.
     */
    private int validate() {
        int count = 0;
        phoneStr = phoneET.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            CustomToast.showToast(mContext, "请输入账号", R.drawable.reg_password_error);
            count++;
        } else {
            passWordStr = mPasswordET.getText().toString().trim();
            if (TextUtils.isEmpty(passWordStr)) {
                CustomToast.showToast(mContext, "请输入密码", R.drawable.reg_password_error);
                count++;
            }
        }
        return count;
    }
    
    private void setContent() {
        BindReslut result = new BindReslut();
        // Clearing the list also removes this fragment, so a later event 10 no longer reaches it.
        LoginListenerList.getInstances().clearAll();
        // When mode is 4 the appointment screen opens with the same arguments. Both branches then
        // report success and finish the screen.
        if (4 == mode) {
            Bundle bundle = new Bundle();
            bundle.putInt("appoinment_mode", mode);
            bundle.putLong("group_groupId", groupid);
            bundle.putString("intent_group_name", groupName);
            goToOthers(AddAppointmentActivity.class, bundle);
            addTransition();
            MyApplication.getInstance().onBindAndAppoinmentSuccess(result, 3);
            finishCurrent();
        } else {
            MyApplication.getInstance().onBindAndAppoinmentSuccess(result, 3);
            finishCurrent();
        }
    }
    
    /**
     * The three-second wait runs on a new thread so the UI thread is not blocked.
     */
    private void animationForEorrView(final View v) {
        v.setVisibility(View.VISIBLE);
        Thread ss = new Thread() {
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Sent even when the sleep is interrupted, which hides the error text early.
                mHandler.sendEmptyMessage(0);
            }
        };

        ss.start();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.title_left:
            finishCurrent();
            break;
        case R.id.login_btn:
            // postLogin is called only when validate found nothing missing, so it always gets a
            // non-empty phone and password.
            int num = validate();
            if (num == 0) {
                postLogin();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onEventResult(Object obj, int mode) {
        switch (mode) {
        case 10:
            if (mContext != null) {
                mContext.finish();
            }
            break;
    }
  }
}
