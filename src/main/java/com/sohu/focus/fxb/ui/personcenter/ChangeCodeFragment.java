/*
 * Lets the user replace the stored store code: the current code from preferences is shown, and the
 * action button posts the typed code to the bind-store URL. On success, the new code and the
 * returned access token and expiry are saved to preferences. AppointmentFilter then refreshes its
 * binding and the host activity finishes. A failure code or network error shows a toast and keeps
 * the screen. The left title button calls the ChangeCodeBackListener set by the host, and the
 * fragment stays registered as a bind/appointment listener until onDestroy.
 */
package com.sohu.focus.fxb.ui.personcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.Constants;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.BindStoreMode;
import com.sohu.focus.fxb.mode.BindStoreModeResponse;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.AppointmentFilter;

public class ChangeCodeFragment extends BaseFragment implements
		OnBindAndAppoinmentListener {
	private Activity activity;
	private EditText input;
	private TextView nowcode;
	private RelativeLayout change_action;
	private TextView btn_text;

	/**
	 * Code saved under "store_code", read once in onCreateView and shown as the current code.
	 */
	private String mCode;
	private ProgressDialog mProgressDialog;
	private BindStoreMode mBindStoreMode;
	/**
	 * Set by the host through the setter; onClick calls back() on it when the title's left button
	 * is pressed.
	 */
	private ChangeCodeBackListener mChangeCodeBackListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_changecode, null);
		MyApplication.getInstance().registBindAndAppoinmentListener(this);
		mCode = PreferenceManager.getInstance(mContext).getStringData(
				"store_code", "");
		initTitle(view);
		initView(view);
		setListener();
		return view;
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		mTitleHelper.setLeftText(getString(R.string.change_code));
		mTitleHelper.setRightVisibility(View.INVISIBLE);
		mTitleHelper.setLeftOnClickLisenter(this);
	}

	private void initView(View view) {
		input = (EditText) view.findViewById(R.id.input_newcode);
		nowcode = (TextView) view.findViewById(R.id.nowcode);
		change_action = (RelativeLayout) view.findViewById(R.id.change_action);
		btn_text = (TextView) view.findViewById(R.id.btn_text);
		btn_text.setText(getString(R.string.bindnow));

		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgress(0);

		nowcode.setText(mCode);
	}

	private void setListener() {
		change_action.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.change_action) {
			// Only empty input is rejected; unlike the feedback form, spaces are not trimmed and
			// are sent as typed.
			if (input.getText().toString() == null
					|| input.getText().toString().equals("")) {
				showToast(getString(R.string.codenonull));
			} else {
				changCode(input.getText().toString());
			}
		}
		if (v.getId() == R.id.title_left) {
			mChangeCodeBackListener.back();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		MyApplication.getInstance().unRegisterBindAndAppoinmentListener(this);
	}

	private void changCode(String inputCode) {
		// The dialog stays up until one of the two callbacks dismisses it.
		mProgressDialog.show();
		new Request<BindStoreModeResponse>(mContext).url(UrlManage.BINDSTORE)
				.cache(false).clazz(BindStoreModeResponse.class).method(1)
				.postContent(ParamManage.postBindStore(mContext, inputCode, Constants.IGOREMARK))
				.listener(new ResponseListener<BindStoreModeResponse>() {

					@Override
					public void loadFinish(BindStoreModeResponse response,
							long updateTime) {
						mProgressDialog.dismiss();
						if (response.getErrorCode() == 0) {
							mBindStoreMode = response.getData();
							// The input is read again here, so any text edited while the request
							// ran is what gets shown and saved.
							nowcode.setText(input.getText().toString());
							PreferenceManager.getInstance(mContext).saveData(
									"store_code",
									input.getText().toString());
							// Token and expiry from the response are stored before refreshBind is
							// called and the activity finishes.
							PreferenceManager.getInstance(mContext).saveData(
									"access_token",
									mBindStoreMode.getAccessToken());
							PreferenceManager.getInstance(mContext).saveData(
									"expire_in",
									mBindStoreMode.getExpireIn());
							AppointmentFilter.getInstance(mContext)
									.refreshBind();
							// Finishes the host activity directly rather than going through
							// mChangeCodeBackListener.
							activity.finish();
						} else {
							showToast("门店码验证失败！");
						}
					}

					@Override
					public void loadFromCache(BindStoreModeResponse response,
							long updateTime) {

					}

					@Override
					public void loadError(FocusResponseError.CODE code) {
						mProgressDialog.dismiss();
						showToast(mContext.getString(R.string.netfaile));

					}
				}).exec();
	}

	public ChangeCodeBackListener getmChangeCodeBackListener() {
		return mChangeCodeBackListener;
	}

	public void setmChangeCodeBackListener(
			ChangeCodeBackListener mChangeCodeBackListener) {
		this.mChangeCodeBackListener = mChangeCodeBackListener;
	}

	/**
	 * Implemented by the host to handle the title's back button.
	 */
	public interface ChangeCodeBackListener {
		void back();
	}

	/**
	 * Bind results are ignored by this screen.
	 */
	@Override
	public void onBindResult(BindReslut result, int iBindOriginType) {

	}
}
