/*
 * Lets the user bind to a store by entering a store code, checking it locally and posting it to
 * the bind-store endpoint. onCreateView reads mode and groupId from the arguments, wires the
 * buttons and sets the title. A bind-button click either shows the bind-info dialog or calls
 * postDataService. On a zero error code, the code and the returned access token, expiry and uid
 * are saved to preferences, and setContent either opens the add-appointment screen or closes. A
 * failed check, a nonzero error code or a network error all show the same reusable dialog.
 */
package com.sohu.focus.fxb.ui.build.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.Constants;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.BindStoreMode;
import com.sohu.focus.fxb.mode.BindStoreModeResponse;
import com.sohu.focus.fxb.ui.build.AddAppointmentActivity;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.ShowBindInfoDialog;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

/**
 * 绑定门店
 * 
 */
public class BindStoreFragment extends BaseFragment {

	private Button mbindBtn;
	private Button mCancleBtn;

	private EditText mbindTV;

	
	private BindStoreMode mBindStoreMode;
	private ShowBindInfoDialog mShowBindInfoDialog;
	private SimpleProgressDialog mProgressDialog;	//正在加载中....
	/**
	 * Read from the "appoinment_mode" argument; 4 sends a successful bind on to
	 * AddAppointmentActivity, and it stays 0 when no arguments are set.
	 */
	private int mode;
	/**
	 * Carried unchanged to the add-appointment screen; defaults to 0.
	 */
	private long groupId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bind, container, false);
		initData();
		initView(view);
		initTitle(view);

		return view;
	}

	private void initData() {
		if (getArguments() != null) {
			mode = getArguments().getInt("appoinment_mode");
			groupId = getArguments().getLong("group_groupId", 0);
		}
	}

	private void initView(View view) {
		mbindBtn = (Button) view.findViewById(R.id.bind_btn);
		mCancleBtn = (Button) view.findViewById(R.id.btn_cancle);
		mbindTV = (EditText) view.findViewById(R.id.bind_et);
		mbindBtn.setOnClickListener(this);
		mCancleBtn.setOnClickListener(this);
	}

	// 校验数据
	private int validata() {
		int count = 0;
		if (CommonUtil.isEmpty(mbindTV.getText().toString().trim())) {
			count++;
		}

		if (mbindTV.getText().toString().trim().length() > 6) {
			count++;
		}

		return count;
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		if (mTitleHelper != null) {
			mTitleHelper.setLeftText("绑定门店");
			mTitleHelper.setRightVisibility(View.INVISIBLE);
			mTitleHelper.setLeftOnClickLisenter(this);
		}
	}


	/**
	 * Shows a progress dialog, then sends the code as a POST (method 1) with caching off; each
	 * listener path dismisses the dialog.
	 */
	private void postDataService(final String codes) {
		mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
		mProgressDialog.show();
		new Request<BindStoreModeResponse>(mContext)
				.url(UrlManage.BINDSTORE)
				.cache(false)
				.clazz(BindStoreModeResponse.class)
				.method(1)
				.postContent(
						ParamManage.postBindStore(mContext, codes, Constants.IGOREMARK))
				.listener(new ResponseListener<BindStoreModeResponse>() {

					@Override
					public void loadFromCache(BindStoreModeResponse data, long creatTime) {

					}

					@Override
					public void loadFinish(BindStoreModeResponse data, long creatTime) {
						// Only error code 0 counts as success; any other code shows the bind-info
						// dialog instead.
						if (data.getErrorCode() == 0) {

							mBindStoreMode = data.getData();

							// The entered code is stored before setContent runs, so it is saved
							// even if the response carries no data.
							PreferenceManager.getInstance(mContext).saveData(
									"store_code", codes);

							showToast("绑定成功");
							setContent();
						} else {
							showDailog();
						}
						mProgressDialog.dismiss();
					}

					@Override
					public void loadError(FocusResponseError.CODE error) {
						mProgressDialog.dismiss();
						showDailog();
					}
				}).exec();
	}

	/**
	 * Persists the token, expiry and uid from the response and notifies the application with code
	 * 3. When the response had no data object it only shows a failure toast.
	 */
	private void setContent() {
		if (mBindStoreMode != null) {
			PreferenceManager.getInstance(mContext).saveData(
					"access_token",
					mBindStoreMode.getAccessToken());
			PreferenceManager.getInstance(mContext).saveData(
					"expire_in",
					mBindStoreMode.getExpireIn());
			PreferenceManager.getInstance(mContext).saveData(
					"uid",
					mBindStoreMode.getUid());
			
			BindReslut result = new BindReslut();
			MyApplication.getInstance().onBindAndAppoinmentSuccess(
					result, 3);
			// Mode 4 forwards mode and groupId to the add-appointment screen, plays the transition
			// and finishes the hosting activity.
			if (4 == mode) {
			
				// 进入添加预约界面
				Bundle bundle = new Bundle();
				bundle.putInt("appoinment_mode",
						mode);
				bundle.putLong("group_groupId", groupId);
				goToOthers(AddAppointmentActivity.class,
						bundle);
				addTransition();
				mContext.finish();
			}else{
				result.setAccessToken(mBindStoreMode.getAccessToken());
				finishCurrent();
			}
		}else{
			showToast("绑定失败");
		}
	}

	/**
	 * The dialog is built on first use and then reused. Its submit button only dismisses it so the
	 * user can edit and retry, while its cancel button closes this screen.
	 */
	private void showDailog() {

		if (mShowBindInfoDialog == null) {
			mShowBindInfoDialog = new ShowBindInfoDialog(mContext);
			mShowBindInfoDialog
					.setOnBtnClickListener(new ShowBindInfoDialog.OnBtnClickListener() {
						@Override
						public void onSubmittn() {
							mShowBindInfoDialog.dismiss();

						}

						@Override
						public void onCancelBtn() {
							finishCurrent();

						}

					});
		}
		mShowBindInfoDialog.show();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finishCurrent();
			break;
		case R.id.bind_btn:
			// The trimmed text is what gets sent; validata reads and trims the field again itself.
			String content = mbindTV.getText().toString().trim();
			if (validata() > 0) {
				showDailog();
			} else {
				postDataService(content);
			}
			break;
		case R.id.btn_cancle:
			finishCurrent();
			break;
		default:
			break;
		}
	}
	
	

}
