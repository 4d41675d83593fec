/*
 * Resets an account password using a phone number and an SMS code. Tapping btn_vcode runs
 * checkPhone and, if it passes, posts a code request. A successful reply starts a 60-second
 * countdown on the button and registers an SMS receiver that fills in the code. Tapping reset_btn
 * runs validate and, if it passes, posts the reset behind a progress dialog. The checks store the
 * trimmed field text in member strings that onClick then passes on, so each check must run before
 * its request; stopCodeWait cancels the countdown and receiver when the view is destroyed.
 */
package com.sohu.focus.fxb.ui.build.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BaseResponse;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.CustomToast;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReSetPassWordFragment extends BaseFragment {

	private EditText phoneET;
	private EditText mValicodeET;
	private Button mbtnOk;
	private String phoneStr;
	private Button mCodeOk;
	private String valicodeStr;
	private EditText mNewPassWordET;
	private EditText mRePassWordET;
	/**
	 * These strings are filled by validate or checkPhone and read by onClick right after.
	 */
	private String newPassWorldStr;
	private String rePasswordStr;
	private SimpleProgressDialog mProgressDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_repassword, container,
				false);
		initView(view);
		initTitle(view);
		return view;
	}

	private void initView(View view) {

		phoneET = (EditText) view.findViewById(R.id.repassword);
		mValicodeET = (EditText) view.findViewById(R.id.reset_valicode);
		
		mNewPassWordET = (EditText) view.findViewById(R.id.new_password);
		mRePassWordET = (EditText) view.findViewById(R.id.reset_new_password);
		mbtnOk = (Button) view.findViewById(R.id.reset_btn);
		mCodeOk = (Button) view.findViewById(R.id.btn_vcode);
		mbtnOk.setOnClickListener(this);
		mCodeOk.setOnClickListener(this);
		// Pre-fills the phone field when CommonUtil holds a stored number.
		String phone = CommonUtil.getPhone(mContext);
		if(!TextUtils.isEmpty(phone))
			phoneET.setText(phone);
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		mTitleHelper.setLeftText("重置密码");
		mTitleHelper.setRightVisibility(View.INVISIBLE);

		mTitleHelper.setLeftOnClickLisenter(this);
	}

	/**
	 * Counts failed checks, but the checks are nested, so it stops at the first failure with one
	 * toast and returns at most 1. For example, the phone "1380013" has 7 characters and returns 1
	 * before the code is read. It returns 0 only for a phone of at least 11 characters, a
	 * non-empty code, and a non-empty new password equal to the repeat.
	 */
	private int validate() {

		int count = 0;
		phoneStr = phoneET.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr)) {
			CustomToast.showToast(mContext, "请输入手机号", R.drawable.public_warning);
			count++;
		} else if (phoneStr.length() < 11) {
			CustomToast.showToast(mContext, "请输入正确的手机号", R.drawable.public_warning);
			
			count++;
		} else {
			valicodeStr = mValicodeET.getText().toString().trim();
			if (TextUtils.isEmpty(valicodeStr)) {
				CustomToast.showToast(mContext, "请输入验证码", R.drawable.public_warning);
				count++;
			} else {
				newPassWorldStr = mNewPassWordET.getText().toString().trim();
				rePasswordStr = mRePassWordET.getText().toString().trim();
				if (TextUtils.isEmpty(newPassWorldStr)) {
					CustomToast.showToast(mContext, "请输入新的密码", R.drawable.public_warning);
					count++;
				}else if (!newPassWorldStr.equals(rePasswordStr)){
					CustomToast.showToast(mContext, "密码不一致，请重新输入", R.drawable.public_warning);
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Applies the same phone checks as validate but sets only phoneStr.
	 */
	private int checkPhone() {

		int count = 0;
		phoneStr = phoneET.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr)) {
			CustomToast.showToast(mContext, "请输入手机号", R.drawable.public_warning);
			count++;
		} else if (phoneStr.length() < 11) {
			CustomToast.showToast(mContext, "请输入正确的手机号", R.drawable.public_warning);
			
			count++;
		}
		return count;
	}
	
	private void loadingRequstCode(String phone){
		new Request<BaseResponse>(mContext).url(UrlManage.REG_MSGCODE).method(1)
				.postContent(ParamManage.postValidCode(mContext, phone)).cache(false).clazz(
				BaseResponse.class).listener(new ResponseListener<BaseResponse>() {

					@Override
					public void loadFromCache(BaseResponse data, long dataTime) {
					}

					@Override
					public void loadFinish(BaseResponse data, long dataTime) {
						// Only error code 0 starts the countdown; other codes show the server
						// message, and transport errors do nothing, so the button stays usable.
						if (data.getErrorCode() == 0) {
							getVcodeSuccess();
						} else {
							showToast(data.getErrorMessage());
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
					}

				}).exec();
}
	
	private void postReSetPassWord(String phone,String passWord,String passWord2,String msgCode){
		// A new dialog is made for each request; every listener callback dismisses it.
		mProgressDialog = new SimpleProgressDialog(mContext,
				R.style.myProgressdialog);
		mProgressDialog.show();
		new Request<BaseResponse>(mContext)
		.url(UrlManage.RESET)
		.postContent(
						ParamManage.postReset(mContext, phone,
								passWord, passWord2, msgCode))
		.cache(false).clazz(BaseResponse.class)
		.method(1)
				
				.listener(new ResponseListener<BaseResponse>() {
					@Override
					public void loadFromCache(BaseResponse data, long dataTime) {
						mProgressDialog.dismiss();
					}

					@Override
					public void loadFinish(BaseResponse data, long dataTime) {
						if (data.getErrorCode() == 0) {
							showToast("成功");
						}else{
							showToast(data.getErrorMessage());
						}
						mProgressDialog.dismiss();
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						mProgressDialog.dismiss();
					}
				}).exec();
	}
	
	
	private CountDownTimer timer;
	private MySmsReceiver mReceiver;
	
	/**
	 * 60,000 ms, so the button starts at "60" and ticks once per second.
	 */
	private final long countDownTime = 60 * 1000;
	
	private void getVcodeSuccess() {
		mCodeOk.setText(String.valueOf(countDownTime / 1000));
		mCodeOk.setClickable(false);
		mCodeOk.setBackgroundResource(R.drawable.group_btn_shape_gray);
		// Clears any earlier timer and receiver, so a second successful request does not leave two
		// receivers registered.
		stopCodeWait();
		mReceiver = new MySmsReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// A high priority makes this receiver run early among the ordered receivers of the SMS
		// broadcast.
		filter.setPriority(1000);
		mContext.registerReceiver(mReceiver, filter);
		timer = new CountDownTimer(countDownTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds left: 42,500 ms becomes "42".
				mCodeOk.setText(millisUntilFinished / 1000 + "");
			}
			@Override
			public void onFinish() {
				mCodeOk.setClickable(true);
				mCodeOk.setBackgroundResource(R.drawable.group_btn_red);
				mCodeOk.setText(getString(R.string.phone_verification_code));
				// Nulled after unregistering so stopCodeWait does not unregister it a second time,
				// which the platform rejects with IllegalArgumentException.
				if (mReceiver != null) {
					mContext.unregisterReceiver(mReceiver);
					mReceiver = null;
				}
			}
		};
		timer.start();
	}
	
	@Override
	public void onDestroyView() {
		// Runs before the superclass call so the timer stops updating the button and the receiver
		// is removed with the view.
		stopCodeWait();
		super.onDestroyView();
	}

	/** Stops the code countdown and the SMS receiver, where they run. */
	private void stopCodeWait() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_vcode:
			
			// checkPhone has just set phoneStr, which is the value sent.
			if(checkPhone() == 0){
				loadingRequstCode(phoneStr);
			}
			
			break;
		case R.id.reset_btn:
			
			// validate has just set all four strings passed here.
			if(validate() == 0){
				postReSetPassWord(phoneStr, newPassWorldStr, rePasswordStr, valicodeStr);
			}
			
			
			
			break;
		default:
			break;
		}
	}

	/**
	 * Reads incoming SMS broadcasts and copies a verification code into the code field.
	 */
	private class MySmsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();

			if (bundle != null) {

				Object[] myOBJpdus = (Object[]) bundle.get("pdus"); // 获得短信的具体信息
				if (myOBJpdus != null) {

					// 只解析第一段短信
					SmsMessage message = SmsMessage
							.createFromPdu((byte[]) myOBJpdus[0]); // 具体化短信
					if (message != null) {  // 判断短信是否为null
						String content = message.getDisplayMessageBody();
						if (!TextUtils.isEmpty(content)
								&& content.contains("验证码")) {
							// Takes the first run of six digits in a message that contains the
							// word 验证码; "验证码123456" yields "123456".
							String regex = "\\d{6}";
							Pattern compile = Pattern.compile(regex);
							Matcher matcher = compile.matcher(content);
							if (matcher.find()) {
								String vcode = matcher.group();
								mValicodeET.setText(vcode);
							}
						}
					}
				}
			}

		}
	}
	
}
