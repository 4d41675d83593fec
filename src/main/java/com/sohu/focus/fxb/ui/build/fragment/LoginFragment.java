/*
 * Runs a sign-in screen that uses a phone number and an SMS code. A tap on the code button checks
 * the number and asks the server to send a code. On success, getVcodeSuccess starts a 60-second
 * countdown on the button and registers a receiver that copies a five-digit code from incoming SMS
 * into the code field. A tap on the main button validates both fields; requestCookie then trades
 * phone and code for a cookie pair, which requestLogin sends to the login endpoint. An unbound
 * account goes on to registration, while a bound one has its token, expiry and user id stored
 * before setContent closes the screen. The countdown, stopCodeWait, onDestroy and onEventResult
 * share the timer and receiver fields, and each one sets a field to null after releasing it.
 */
package com.sohu.focus.fxb.ui.build.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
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
import com.sohu.focus.fxb.mode.BaseResponse;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.LoginAndRegistedModel;
import com.sohu.focus.fxb.mode.LoginCookieBean;
import com.sohu.focus.fxb.ui.build.AddAppointmentActivity;
import com.sohu.focus.fxb.ui.build.LoginActivity;
import com.sohu.focus.fxb.ui.build.RegistActivity;
import com.sohu.focus.fxb.utils.AccountManger;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.CustomToast;
import com.sohu.focus.fxb.widget.LoginListenerList;
import com.sohu.focus.fxb.widget.LoginTipsTextView;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment implements LibEventCallBackListener {

	private EditText phoneET;
	private TextView mErrorTV;
	/**
	 * Filled by validate or checkPhone and read by onClick right after, so it always holds the
	 * latest trimmed input.
	 */
	private String phoneStr;
	private Button mCodeOk;
	private Button mbtnOk;
	private EditText mValicodeET;
	/**
	 * Non-null only while a countdown runs; stopCodeWait sets it to null.
	 */
	private CountDownTimer timer;
	/**
	 * With the 1000 ms tick in getVcodeSuccess, this gives a countdown of about 60 seconds shown
	 * on the code button.
	 */
	private final long countDownTime = 60000;
	private String valiCodeStr;
	/**
	 * Registered only during a countdown; every path that unregisters it also sets it to null, so
	 * it is never unregistered twice.
	 */
	private MySmsReceiver mReceiver;
	private LoginTipsTextView mLoginTipsTextView;
	private SimpleProgressDialog mProgressDialog;
	/**
	 * Read by initTitleView to pick the labels and whether the tips view shows.
	 */
	private int loginType = 0; //默认0：登录，1：注册
	/**
	 * Together with groupid and groupName, passed on unchanged to every screen this fragment
	 * opens.
	 */
	private int mode;
	private long groupid;
	private String groupName;
	/**
	 * Built on the thread that creates the fragment, so handleMessage hides the error text there
	 * even though animationForEorrView posts from a background thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mErrorTV.setVisibility(View.INVISIBLE);
			mErrorTV.setAnimation(dismissanimation);
		};
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initTitleView reads loginType and the views found in initView, so data and views are set
		// up before initTitle.
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		// Registers this fragment in the shared listener list; setContent clears that list after a
		// successful login.
		LoginListenerList.getInstances().add(this);
		initData();
		initView(view);
		initTitle(view);
		return view;
	}

	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Keys missing from the bundle give 0, so loginType stays in login mode and groupid is
			// 0.
			mode = bundle.getInt("appoinment_mode");
			loginType = bundle.getInt("intent_login_type");
			groupid = bundle.getLong("group_groupId", 0);
			groupName = bundle.getString("intent_group_name");
		}
	}

	private void initView(View view) {
		phoneET = (EditText) view.findViewById(R.id.login_phone);
		mErrorTV = (TextView) view.findViewById(R.id.login_error);
		mCodeOk = (Button) view.findViewById(R.id.btn_vcode);
		mbtnOk = (Button) view.findViewById(R.id.login_btn);
		mValicodeET = (EditText) view.findViewById(R.id.reset_valicode);
		mbtnOk.setOnClickListener(this);
		mCodeOk.setOnClickListener(this);
		mLoginTipsTextView = (LoginTipsTextView) view.findViewById(R.id.lt);
		mLoginTipsTextView.setOnClickKeyListenner(new LoginTipsTextView.OnClickKeyListenner() {

			@Override
			public void setOnClickKeyListenner() {
				// Reopens LoginActivity with login type 1, carrying mode and group, so the new
				// screen shows the register labels and hides this tips view.
				Bundle bundle = new Bundle();
				bundle.putInt("appoinment_mode", mode);
				bundle.putLong("group_groupId", groupid);
				bundle.putString("intent_group_name", groupName);
				bundle.putInt("intent_login_type", 1);
				goToOthers(LoginActivity.class, bundle);
				addTransition();
			}
		});
		// Prefills the number from CommonUtil.getPhone when it returns a non-empty value.
		String phone = CommonUtil.getPhone(mContext);
		if (!TextUtils.isEmpty(phone)) phoneET.setText(phone);
		mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		//user未注册，引导注册，隐藏Tips
		if (loginType == 1) {
			mTitleHelper.setLeftText("注册");
			mbtnOk.setText("注册");
			mLoginTipsTextView.setVisibility(View.GONE);
		} else {
			mTitleHelper.setLeftText("登录");
			mbtnOk.setText("登录");
			mLoginTipsTextView.setVisibility(View.VISIBLE);
		}
		mTitleHelper.setRightVisibility(View.INVISIBLE);
		mTitleHelper.setLeftOnClickLisenter(this);
	}

	/**
	 * Returns the number of problems found, which is 0 or 1 because the checks are chained; it
	 * shows one toast and stops at the first failure. The code field is read only once the phone
	 * passes; for example, a 10-character number gives 1 and leaves valiCodeStr as it was.
	 */
	private int validate() {
		int count = 0;

		phoneStr = phoneET.getText().toString().trim();

		if (TextUtils.isEmpty(phoneStr)) {
			CustomToast.showToast(mContext, "请输入手机号", R.drawable.reg_password_error);
			count++;
		} else if (phoneStr.length() < 11) {
			CustomToast.showToast(mContext, "请输入正确的手机号", R.drawable.reg_password_error);
			count++;
		} else {
			valiCodeStr = mValicodeET.getText().toString().trim();
			if (TextUtils.isEmpty(valiCodeStr)) {
				CustomToast.showToast(mContext, "请输入验证码", R.drawable.reg_password_error);
				count++;
			}
		}
		return count;
	}

	private void requestCookie(final String phone, final String code) {
		// The dialog stays up into requestLogin when type is 0; otherwise this callback or
		// loadError closes it.
		mProgressDialog.show();
		new Request<LoginCookieBean>(getActivity()).url(UrlManage.REQUESTCOOKIE).cache(false).clazz(LoginCookieBean.class).method(1).postContent(ParamManage.postCookie(mContext, phone, code)).listener(new ResponseListener<LoginCookieBean>() {
			@Override
			public void loadFromCache(LoginCookieBean response, long dataTime) {
			}

			@Override
			public void loadFinish(LoginCookieBean response, long dataTime) {
				int type = response.getType();
				// Only type 0 goes on to the login request; every other type shows a message and
				// ends the flow.
				switch (type) {
				case -3:
					CustomToast.showToast(mContext, mContext.getString(R.string.submit_type_erroe), R.drawable.public_warning);
					break;
				case -1:
					CustomToast.showToast(mContext, mContext.getString(R.string.submit_type_erroe), R.drawable.public_warning);
					break;
				case 0:
					requestLogin(response.getData(), phone);
					break;
				case 1:
					CustomToast.showToast(mContext, mContext.getString(R.string.submit_type_1), R.drawable.public_warning);
					break;
				case 2:
					CustomToast.showToast(mContext, mContext.getString(R.string.submit_type_2), R.drawable.public_warning);
					break;
				case 3:
					CustomToast.showToast(mContext, mContext.getString(R.string.submit_type_3), R.drawable.public_warning);
					break;
				case 4:
					CustomToast.showToast(mContext, mContext.getString(R.string.submit_type_4), R.drawable.public_warning);
					break;
				case 5:
					CustomToast.showToast(mContext, mContext.getString(R.string.submit_type_5), R.drawable.public_warning);
					break;
				case 7:
					CustomToast.showToast(mContext, mContext.getString(R.string.submit_type_7), R.drawable.public_warning);
					break;

				default:
					CustomToast.showToast(mContext, "登录失败", R.drawable.public_warning);
					mProgressDialog.dismiss();
					break;
				}
				// Closes the dialog for every non-zero type; for type 0, requestLogin's callbacks
				// close it instead.
				if (type != 0) mProgressDialog.dismiss();
			}

			@Override
			public void loadError(FocusResponseError.CODE errorCode) {
				// A network error closes the dialog without showing any message.
				mProgressDialog.dismiss();
			}
		}).exec();
	}

	private void requestLogin(LoginCookieBean.Cookie data, final String phone) {
		// Builds the cookie header from the two returned values; for example, ppinf "a" and pprdig
		// "b" give "ppinf=a;pprdig=b".
		String cookie = "ppinf=" + data.getPpinf() + ";" + "pprdig=" + data.getPprdig();
		new Request<LoginAndRegistedModel>(mContext).url(UrlManage.LOGIN).cache(false).clazz(LoginAndRegistedModel.class).method(1).postContent(ParamManage.postLoginByCookis(mContext, phone)).setCookies(cookie).listener(new ResponseListener<LoginAndRegistedModel>() {
			@Override
			public void loadFromCache(LoginAndRegistedModel response, long dataTime) {
			}

			@Override
			public void loadFinish(LoginAndRegistedModel response, long dataTime) {
				if (0 == response.getErrorCode()) {
					if (null != response.getData()) {
						// A bind flag of 0 sends the phone and group data to RegistActivity and
						// leaves this screen open, without storing a token.
						if (0 == response.getData().getIsBind()) {//未绑定，跳转注册
							Bundle bundle = new Bundle();
							bundle.putString("intent_phone", phone);
							bundle.putInt("appoinment_mode", mode);
							bundle.putLong("group_groupId", groupid);
							bundle.putString("intent_group_name", groupName);
							goToOthers(RegistActivity.class, bundle);
							addTransition();
						} else {//已绑定，保存登录信息
							String token = response.getData().getAccess_token();
							long expireTime = response.getData().getExpireIn();
							AccountManger.getInstance(MyApplication.getInstance()).setAccessToken(token);
							// Stores the expiry as absolute seconds; for example, 5,000,000 ms now
							// gives 5,000 s, and adding an expireIn of 3,600 stores 8,600.
							AccountManger.getInstance(MyApplication.getInstance()).setExpireTime((System.currentTimeMillis() / 1000 + expireTime));
							PreferenceManager.getInstance(mContext).saveData("user_id", response.getData().getUid());
							MyApplication.getInstance().setJpushAlias();
							showToast("登录成功");
							setContent();
						}
					}
				} else {
					// A non-zero error code shows the server message, which animationForEorrView
					// hides again after three seconds.
					mErrorTV.setText("登录失败:" + response.getErrorMessage());
					animationForEorrView(mErrorTV);
				}
				// Runs on every finished response, including an error code 0 with null data, where
				// nothing else happens.
				mProgressDialog.dismiss();
			}

			@Override
			public void loadError(FocusResponseError.CODE errorCode) {
				mProgressDialog.dismiss();
			}
		}).exec();
	}


	private void setContent() {
		BindReslut result = new BindReslut();
		// Empties the shared listener list before leaving, including this fragment's own entry.
		LoginListenerList.getInstances().clearAll();
		// Mode 4 first opens AddAppointmentActivity with the group data; both branches report
		// success with 3 and finish the current screen.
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

	private void getVcodeSuccess() {
		mCodeOk.setText(60 + "");
		// Disables the button so no other code can be requested during the countdown.
		mCodeOk.setClickable(false);
		mCodeOk.setBackgroundResource(R.drawable.group_btn_shape_gray);
		// Clears any earlier timer and receiver, so at most one of each is active.
		stopCodeWait();
		mReceiver = new MySmsReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Sets the highest usual priority so this receiver is among the first to get the SMS
		// broadcast.
		filter.setPriority(1000);
		mContext.registerReceiver(mReceiver, filter);
		timer = new CountDownTimer(countDownTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division of the remaining time; for example, 42,500 ms shows "42".
				mCodeOk.setText("" + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// When the countdown ends, the button comes back and the receiver is removed, so
				// autofill works only within the 60-second window.
				mCodeOk.setClickable(true);
				mCodeOk.setBackgroundResource(R.drawable.group_btn_red);
				mCodeOk.setText(getString(R.string.phone_verification_code));
				if (mReceiver != null) {
					mContext.unregisterReceiver(mReceiver);
					mReceiver = null;
				}
			}
		};
		timer.start();
	}

	/**
	 * Shows the view at once, then a new thread sleeps three seconds and posts message 0, which
	 * mHandler handles by hiding the error text. Each call starts its own thread and sends its own
	 * message.
	 */
	private void animationForEorrView(View v) {
		v.setVisibility(View.VISIBLE);

		new Thread() {
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(0);
			}
		}.start();
	}

	private class MySmsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Object[] myOBJpdus = (Object[]) bundle.get("pdus"); // 获得短信消息
				if (myOBJpdus != null) {
					// Only the first PDU is parsed, so only the first part of a multi-part SMS is
					// searched.
					SmsMessage msg = SmsMessage.createFromPdu((byte[]) myOBJpdus[0]);
					if (msg != null) {
						String usercontent = msg.getDisplayMessageBody();
						// Needs the message to contain the word 验证码. The pattern then takes the
						// first five digits in a row; for example, a message with "12345678" fills
						// in "12345".
						if (!TextUtils.isEmpty(usercontent) && usercontent.contains("验证码")) {
							String regex = "\\d{5}";
							Pattern pat = Pattern.compile(regex);
							Matcher matcher = pat.matcher(usercontent);
							if (matcher.find()) {
								String usercode = matcher.group();
								mValicodeET.setText(usercode);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Applies the same phone rules as validate but skips the code field. It also fills phoneStr
	 * for onClick and returns 0 when the number is usable.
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

	private void loadingRequstCode(String mobile) {
		new Request<BaseResponse>(mContext).url(UrlManage.REG_MSGCODE).cache(false).clazz(BaseResponse.class).method(1).postContent(ParamManage.postValidCode(mContext, mobile)).listener(new ResponseListener<BaseResponse>() {
			@Override
			public void loadFromCache(BaseResponse response, long dataTime) {

			}

			@Override
			public void loadFinish(BaseResponse response, long dataTime) {

				// Error code 0 starts the countdown and SMS listening; otherwise a message is
				// chosen by type, and unknown types get the same text as -2.
				if (0 == response.getErrorCode()) {
					getVcodeSuccess();
				} else {
					int type = response.getType();
					switch (type) {

					case -2:
						CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_phone), R.drawable.public_warning);
						break;
					case 1:
						CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_1), R.drawable.public_warning);
						break;
					case 2:
						CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_2), R.drawable.public_warning);
						break;
					case 3:
						CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_3), R.drawable.public_warning);
						break;
					case 4:
						CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_4), R.drawable.public_warning);
						break;
					case 5:
						CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_5), R.drawable.public_warning);
						break;
					case 6:
						CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_6), R.drawable.public_warning);
						break;
					case 7:
						CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_7), R.drawable.public_warning);
						break;

					default:
						CustomToast.showToast(mContext, mContext.getString(R.string.sendcode_type_phone), R.drawable.public_warning);
						break;
					}
				}
			}

			// Network errors are not handled here, so the button stays enabled and no countdown
			// starts.
			@Override
			public void loadError(FocusResponseError.CODE errorCode) {

			}
		}).exec();
	}


	@Override
	public void onClick(View v) {
		// The superclass handles the click first, and then this fragment acts on its own ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finishCurrent();
			break;
		case R.id.btn_vcode:
			// checkPhone fills phoneStr, so the request uses the trimmed number it just checked.
			if (checkPhone() == 0) loadingRequstCode(phoneStr);
			break;
		case R.id.login_btn:
			// validate fills both phoneStr and valiCodeStr before they are passed on.
			if (validate() == 0) requestCookie(phoneStr, valiCodeStr);
			break;
		default:
			break;
		}
	}


	@Override
	public void onDestroy() {
		// Stops the timer and unregisters the receiver so neither outlives the fragment.
		stopCodeWait();
		super.onDestroy();
	}

	/** Stops the code countdown and the SMS receiver, where they run. */
	private void stopCodeWait() {
		if (timer != null) {
			// Setting the field to null after release lets later calls see that nothing is active;
			// unregistering the same receiver twice would throw IllegalArgumentException.
			timer.cancel();
			timer = null;
		}
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	public void onEventResult(Object obj, int jobId) {
		switch (jobId) {
		// Job id 10 removes the SMS receiver and finishes the host activity; all other ids are
		// ignored.
		case 10:
			if (mReceiver != null) {
				mContext.unregisterReceiver(mReceiver);
				mReceiver = null;
			}
			if (mContext != null) mContext.finish();
			break;
		default:
			break;
		}
	}
}
