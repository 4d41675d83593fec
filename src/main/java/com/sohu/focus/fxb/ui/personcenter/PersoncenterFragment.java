/*
 * Registers with the application's listener list in onCreateView and leaves it in onDestroy. Each
 * onResume runs initData, which uses the stored access token to choose between the content and
 * log-in layouts. When logged in, initData shows the cached name and company, then requests the
 * profile, which overwrites them and stores them again. refreshTips follows in both cases.
 * mProfileModel is shared between that request and goToProfile(0), so the profile page can receive
 * null when it is opened before the first answer or after logout.
 */
package com.sohu.focus.fxb.ui.personcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.Constants;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.ProxyActivity;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.ProfileModeUnit;
import com.sohu.focus.fxb.mode.ProfileModel;
import com.sohu.focus.fxb.ui.HomeActivity;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;

/**
 * The fourth home tab: the person centre. Logged in, it shows the name and company from v2/me/info
 * and the entries of the person centre (ProfileActivity pages by "goto", the 400-call records in
 * ProxyActivity); logged out, the log-in prompt. The message dot (here and on the tab) follows the
 * "message_tips" flag.
 */
public class PersoncenterFragment extends BaseFragment implements OnBindAndAppoinmentListener {

    private View mContentLayout;
    private View mNoLoginLayout;
    private TextView mName;
    private TextView mCompany;
    private View mMessageTips;
    /**
     * Holds the last successful profile answer; it is cleared when initData finds no token.
     */
    private ProfileModel mProfileModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_center, container, false);
        // Paired with the unregister call in onDestroy; login (3), logout (5), store code (6) and
        // message dot (7) events arrive through onBindResult.
        MyApplication.getInstance().registBindAndAppoinmentListener(this);
        initTitle(view);
        initView(view);
        return view;
    }

    /** Shown again (also back from the profile pages, which change name, phone and store): reloads. */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the application would keep calling onBindResult on a destroyed fragment.
        MyApplication.getInstance().unRegisterBindAndAppoinmentListener(this);
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        // As a tab it has no back button; the title is centred and the right area kept INVISIBLE.
        mTitleHelper.setLeftVisibility(View.GONE);
        mTitleHelper.setCenterVisibility(View.VISIBLE);
        mTitleHelper.setCenterText(getString(R.string.tab_name_seting));
        mTitleHelper.setRightVisibility(View.INVISIBLE);
    }

    private void initView(View view) {
        mContentLayout = view.findViewById(R.id.pc_content);
        mNoLoginLayout = view.findViewById(R.id.pc_nologin);
        mName = (TextView) view.findViewById(R.id.pc_name);
        mCompany = (TextView) view.findViewById(R.id.pc_company);
        mMessageTips = view.findViewById(R.id.pc_message_tips);
        // Every entry routes through onClick, which maps its id to a page.
        view.findViewById(R.id.pc_profile).setOnClickListener(this);
        view.findViewById(R.id.pc_message).setOnClickListener(this);
        view.findViewById(R.id.pc_wallet).setOnClickListener(this);
        view.findViewById(R.id.pc_rank).setOnClickListener(this);
        view.findViewById(R.id.pc_dynamic).setOnClickListener(this);
        view.findViewById(R.id.pc_telephone).setOnClickListener(this);
        view.findViewById(R.id.pc_advice).setOnClickListener(this);
        view.findViewById(R.id.pc_about).setOnClickListener(this);
    }

    private void initData() {
        // Login is decided only by a non-empty stored access token.
        if (CommonUtil.islogin(getActivity())) {
            mNoLoginLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
            // Shows what was stored last time until the profile request answers.
            mName.setText(PreferenceManager.getInstance(mContext).getStringData("profile_name", ""));
            mCompany.setText(PreferenceManager.getInstance(mContext).getStringData("profile_company", ""));
            // Requested on every resume, so the cached text is refreshed each time the tab is
            // shown.
            loadProfile();
        } else {
            // Dropped so the profile page does not get a previous user's data after logout.
            mProfileModel = null;
            mContentLayout.setVisibility(View.GONE);
            mNoLoginLayout.setVisibility(View.VISIBLE);
        }
        // Runs in both branches; when logged out the token is empty, so the dot is hidden.
        refreshTips();
    }

    /**
     * 个人资料: on success the model is kept for the profile page, and name, company and invite
     * code are stored under the keys ProfileFragment falls back on; phone and companyId under the
     * keys the password and store-code dialogs read.
     */
    private void loadProfile() {
        new Request<ProfileModeUnit>(mContext).url(ParamManage.profileParams(mContext)).cache(false)
                .clazz(ProfileModeUnit.class).listener(new ResponseListener<ProfileModeUnit>() {
                    @Override
                    public void loadFromCache(ProfileModeUnit response, long dataTime) {
                    }

                    @Override
                    public void loadFinish(ProfileModeUnit response, long dataTime) {
                        // Only errorCode 0 with data replaces the cached text; anything else
                        // leaves it as shown.
                        if (response.getErrorCode() == 0 && response.getData() != null) {
                            mProfileModel = response.getData();
                            mName.setText(mProfileModel.getName());
                            mCompany.setText(mProfileModel.getCompanyName());
                            // Null name, company, invite code and phone are stored as "" so the
                            // readers get an empty string.
                            PreferenceManager.getInstance(mContext).saveData("profile_name", mProfileModel.getName() == null ? "" : mProfileModel.getName());
                            PreferenceManager.getInstance(mContext).saveData("profile_company", mProfileModel.getCompanyName() == null ? "" : mProfileModel.getCompanyName());
                            PreferenceManager.getInstance(mContext).saveData("profile_code", mProfileModel.getInviteCode() == null ? "" : mProfileModel.getInviteCode());
                            PreferenceManager.getInstance(mContext).saveData("phone", mProfileModel.getPhone() == null ? "" : mProfileModel.getPhone());
                            PreferenceManager.getInstance(mContext).saveData("companyId", mProfileModel.getCompanyId());
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                    }
                }).exec();
    }

    /**
     * The dot shows when a message notice is unread and a user is logged in, the same rule as the
     * message icon of BuildFragment.
     */
    private void refreshTips() {
        String token = PreferenceManager.getInstance(mContext).getStringData("access_token", "");
        // Example: "message_tips" true but access_token "" gives false, so the dot is hidden.
        boolean show = PreferenceManager.getInstance(mContext).getBoolData("message_tips", false) && !TextUtils.isEmpty(token);
        mMessageTips.setVisibility(show ? View.VISIBLE : View.GONE);
        // The tab dot is updated only when the host is HomeActivity.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).showTips(show);
        }
    }

    private void goToProfile(int page) {
        Bundle bundle = new Bundle();
        bundle.putInt("goto", page);
        // Only page 0, the profile page, receives the model, which may be null.
        if (page == 0) {
            bundle.putParcelable("profile", mProfileModel);
        }
        goToOthers(ProfileActivity.class, bundle);
        addTransition();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pc_profile:
                goToProfile(0);
                break;
            case R.id.pc_message:
                goToProfile(1);
                break;
            case R.id.pc_advice:
                goToProfile(2);
                break;
            case R.id.pc_about:
                goToProfile(3);
                break;
            case R.id.pc_dynamic:
                goToProfile(4);
                break;
            case R.id.pc_wallet:
                goToProfile(5);
                break;
            case R.id.pc_rank:
                goToProfile(6);
                break;
            case R.id.pc_telephone:
                // Call records open in ProxyActivity instead of ProfileActivity, selected by
                // intent_mode.
                Bundle bundle = new Bundle();
                bundle.putInt("intent_mode", Constants.PROXY_PERCENTER_PHONE);
                goToOthers(ProxyActivity.class, bundle);
                addTransition();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindResult(BindReslut result, int mode) {
        // Modes 3, 5 and 6 rerun initData, including a new profile request, while 7 only redraws
        // the dot; other modes, such as the 15 sent after a subscription, are ignored.
        switch (mode) {
            case 3:
            case 5:
            case 6:
                initData();
                break;
            case 7:
                refreshTips();
                break;
            default:
                break;
        }
    }
}
