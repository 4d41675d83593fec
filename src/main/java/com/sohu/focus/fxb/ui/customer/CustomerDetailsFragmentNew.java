/*
 * Shows one customer's record and lets the user act on it. On view creation it reads the customer
 * id from the arguments, binds views and listeners, then requests the detail record, and the
 * response fills the name, phone, building, status and subscription panels. For status 1 a
 * background thread counts down the time left to the viewing, posting each second's remaining
 * milliseconds to countDownHandler, which renders hours, minutes and seconds or the expired view.
 * The fragment registers with the application for bind and appointment events, reloads the record
 * on modes 14 and 15, and unregisters in onDestroy. Taps go through onClick to other screens, a
 * call or message dialog, or the remark request sent from the editor's send action.
 */
package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.ProxyActivity;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.BaseResponse;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.CustomerDetailInfo;
import com.sohu.focus.fxb.mode.CustomerMode;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.MyCustomerStatus;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements OnBindAndAppoinmentListener so the application can push bind results here through
 * onBindResult while the fragment is registered.
 */
public class CustomerDetailsFragmentNew extends BaseFragment implements
		OnBindAndAppoinmentListener {

	private View infoView, bugHouse;
	private View history;
	private TextView infoName, infoPhone, infoBuildName;
	private MyCustomerStatus mMyCustomerStatus;

	private TextView cd_hour, cd_minute, cd_second;
	private SimpleDateFormat format;

	/**
	 * Boxed times from the loaded record, in epoch milliseconds as formatTime reads them; mPreTime
	 * is what the fixed-time and expired views print.
	 */
	private Long mPreTime, mCurrentTime;

	/**
	 * cid is the customer id from the "customer" argument and stays 0 when no arguments were
	 * given.
	 */
	private long cid,pullCodeMode;
	/**
	 * Set true only for statuses 4 and 5, and gates the state row's click in onClick.
	 */
	private boolean isClickable = false;

	private ImageView cd_arrowicon;

	private TextView cdetaile_statetitle, ordertime;

	private LinearLayout cd_timelayout;
	private LinearLayout cd_timelayout_on;
	
	private CallMsgDialogFragment fragment;
	private EditText edRemaket;
	private FragmentManager fm;
	private RelativeLayout cdetails_sendmsg, cdetails_call;

	private TextView subscription,subView;
	private RelativeLayout subscriptionll;
	private View stateLayout;
	
	private CustomerMode mCustomerMode;

	/**
	 * countTime is shared between the counting thread and the UI thread; volatile makes each side
	 * see the other's latest write, and the synchronized blocks keep the set and the decrement
	 * apart.
	 */
	private volatile long countTime;
	private Thread countDownThread;
	/**
	 * Raised in onDestroyView to end the counting loop at its next check.
	 */
	private volatile boolean exitTag = false;
	private SimpleProgressDialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customerdetails_new,
				container, false);
		// Order matters: initdata sets cid, fm and the progress dialog before anything uses them,
		// views must exist before initListener attaches to them, and the request goes last because
		// its callback writes into those views.
		initdata();
		initView(view);
		initTitle(view);
		initListener();
		getCustomerDetailData(cid);

		return view;
	}

	private void initdata() {
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Bundle.getLong returns 0 when the key is absent, so a missing id requests customer
			// 0.
			cid = arguments.getLong("customer");
			pullCodeMode=getArguments().getLong("intent_push_mode");
		}

		fm = getActivity().getSupportFragmentManager();
		// Paired with the unregister call in onDestroy so the application stops calling back into
		// a destroyed fragment.
		MyApplication.getInstance().registBindAndAppoinmentListener(this);
		mProgressDialog=new SimpleProgressDialog(mContext,R.style.myProgressdialog);
	}

	private void initListener() {
		bugHouse.setOnClickListener(this);
		history.setOnClickListener(this);
		infoView.setOnClickListener(this);
		infoView.setOnClickListener(this);
		subscription.setOnClickListener(this);
		stateLayout.setOnClickListener(this);
		edRemaket.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the send action is handled, and returning false lets the editor carry on
				// with its default handling. The remark is posted only once the record has loaded,
				// because the phone comes from mCustomerMode; before that a send does nothing.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					String strs = edRemaket.getText().toString();
					if (TextUtils.isEmpty(strs)) {
						showToast("请输入备注");
					} else {
						if(mCustomerMode!=null){
							postRemarket(cid, edRemaket.getText().toString(),
									mCustomerMode.getPhone());
						}
						
					}
				}
				return false;
			}
		});
		cdetails_call.setOnClickListener(this);
		cdetails_sendmsg.setOnClickListener(this);
	}

	private void initView(View view) {
		infoView = view.findViewById(R.id.cdetails_layout);
		infoName = (TextView) view.findViewById(R.id.cdetails_name);
		infoBuildName = (TextView) view.findViewById(R.id.cdetails_buildname);
		infoPhone = (TextView) view.findViewById(R.id.cdetails_phone);
		bugHouse = view.findViewById(R.id.bughouse);
		history = view.findViewById(R.id.history);
		mMyCustomerStatus = (MyCustomerStatus) view
				.findViewById(R.id.cdetails_state);
		cd_arrowicon = (ImageView) view.findViewById(R.id.cd_arrowicon);
		cdetaile_statetitle = (TextView) view
				.findViewById(R.id.cdetaile_statetitle);
		cd_hour = (TextView) view.findViewById(R.id.cd_hour);
		cd_minute = (TextView) view.findViewById(R.id.cd_minute);
		cd_second = (TextView) view.findViewById(R.id.cd_second);
		cd_timelayout = (LinearLayout) view.findViewById(R.id.cd_timelayout);
		cd_timelayout_on = (LinearLayout) view
				.findViewById(R.id.cd_timelayout_on);
		ordertime = (TextView) view.findViewById(R.id.ordertime);
		edRemaket = (EditText) view.findViewById(R.id.edRemaket);
		cdetails_call = (RelativeLayout) view.findViewById(R.id.cdetails_call);
		cdetails_sendmsg = (RelativeLayout) view
				.findViewById(R.id.cdetails_sendmsg);
		subscription=(TextView)view.findViewById(R.id.subscription);
		subscriptionll=(RelativeLayout)view.findViewById(R.id.subscriptionll);
		stateLayout=view.findViewById(R.id.cdetails_statelayout);
		subView=(TextView)view.findViewById(R.id.sub_succ);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().unRegisterBindAndAppoinmentListener(this);
	}

	@Override
	protected void initTitleView(TitleHelperUtils titleHelper) {
		super.initTitleView(titleHelper);
		titleHelper.setLeftText("客户详情");
		titleHelper.setRightText("");
		titleHelper.setLeftOnClickLisenter(this);
		
	}

	/**
	 * Sends the remark with the customer id and phone only when a network is connected; otherwise
	 * it just shows a connection-failure toast and makes no request.
	 */
	private void postRemarket(long cId, String remarketStr, String phone) {
		if (CommonUtil.isNetworkConnected(mContext)) {
			new Request<BaseResponse>(mContext)
					.method(1)
					.clazz(BaseResponse.class)
					.postContent(
							ParamManage.postRemark(mContext, cId, remarketStr,
									phone)).url(UrlManage.REMARK)
					.listener(new ResponseListener<BaseResponse>() {

						@Override
						public void loadFromCache(BaseResponse cacheResponse,
								long dataTime) {

						}

						@Override
						public void loadFinish(BaseResponse response,
								long dataTime) {
							// Error code 0 is success and shows the server's message or a default.
							// Codes 1000 and 2000 show nothing here, while any other nonzero code
							// shows the server's message or a default failure text.
							if (response != null && response.getErrorCode() == 0) {
								String str;
								if (TextUtils.isEmpty(response.getErrorMessage())) {
									str = "备注成功";
								} else {
									str = response.getErrorMessage();
								}
								showToast(str);
							} else if (response != null
									&& (response.getErrorCode() != 2000&&response.getErrorCode()!=1000)) {
								String s = TextUtils.isEmpty(response.getErrorMessage()) ? "备注失败"
										: response.getErrorMessage();
								showToast(s);
							}
						}

						@Override
						public void loadError(FocusResponseError.CODE errorCode) {
							// An authentication failure gives no toast; every other transport
							// error shows the failure text.
							if (errorCode != FocusResponseError.CODE.AuthFailureError) {
								showToast("备注失败");
							}
						}
					}).exec();
		} else {
			showToast("网络连接失败");
		}
	}

	private void getCustomerDetailData(long cid) {
		// The progress dialog opened here is dismissed both on finish and on error, so it never
		// stays up after a reply. A null, failed or empty response leaves the screen unfilled and
		// mCustomerMode unchanged.
		mProgressDialog.show();
		new Request<CustomerDetailInfo>(mContext)
				.url(ParamManage.customerDetailParams(mContext, cid))
				.clazz(CustomerDetailInfo.class)
				.listener(new ResponseListener<CustomerDetailInfo>() {

					@Override
					public void loadFromCache(CustomerDetailInfo cacheResponse,
							long dataTime) {

					}

					@Override
					public void loadFinish(CustomerDetailInfo response,
							long dataTime) {
						mProgressDialog.dismiss();
						if (response != null && response.getData() != null
								&& response.getErrorCode() == 0) {
							if (response.getData() != null) {
								mCustomerMode = response.getData();
								setCustomerDetailData(mCustomerMode);
							}

						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						mProgressDialog.dismiss();
					}
				}).exec();
	}

	/**
	 * A house name "X" shows as "(X)", and a null name or phone shows as empty text.
	 */
	private void setCustomerDetailData(CustomerMode cmode) {
		infoName.setText(cmode.getName());
		infoBuildName.setText(cmode.getHouseName()!=null ? "(" + cmode.getHouseName() + ")" : "");
		infoPhone.setText(cmode.getPhone() != null ? cmode.getPhone() : "");
		setCustomerState(cmode);
		dealwithSubscription(cmode);
	}

	private void setCustomerState(CustomerMode cmode) {
		// Each handled status sets the step on MyCustomerStatus and picks one of three layouts:
		// the running countdown, a fixed formatted time, or neither. Status 6 and unknown values
		// fall to default and change nothing.
		switch (cmode.getClientStatus()) {
		case 1:
			//预约状态
			subscriptionll.setVisibility(View.GONE);
			mMyCustomerStatus.setStatus(1);
			mPreTime = cmode.getPreTime();
			mCurrentTime = cmode.getCurrentTime();
			cd_arrowicon.setVisibility(View.INVISIBLE);
			cdetaile_statetitle.setText("距离看房时间还有：");
			synchronized (this) {
				// The gap uses the server's current time, not the device clock. For example, a
				// preTime of 10,000,000 and a currentTime of 6,400,000 give 3,600,000 ms, which is
				// one hour on the countdown.
				countTime = mPreTime - mCurrentTime;
			}
			Date currentDate = new Date(countTime);
			cd_timelayout.setVisibility(View.VISIBLE);
			cd_timelayout_on.setVisibility(View.GONE);
			countDown();
			break;
		case 2:
			//驳回状态
			subscriptionll.setVisibility(View.GONE);
			mMyCustomerStatus.setStatus(2);
			isClickable = false;
			mPreTime = cmode.getPreTime();
			cd_arrowicon.setVisibility(View.INVISIBLE);
			cdetaile_statetitle.setText("驳回时间：");
			cd_timelayout.setVisibility(View.GONE);
			cd_timelayout_on.setVisibility(View.VISIBLE);
			ordertime.setText("" + formatTime(mPreTime));
			
			cd_timelayout.setVisibility(View.GONE);
			cd_timelayout_on.setVisibility(View.VISIBLE);
			break;
		case 3:
			//已带看状态
			subscriptionll.setVisibility(View.VISIBLE);
			mMyCustomerStatus.setStatus(3);
			mPreTime = cmode.getPreTime();
			cd_arrowicon.setVisibility(View.INVISIBLE);
			cdetaile_statetitle.setText("带看时间：");
			cd_timelayout.setVisibility(View.GONE);
			cd_timelayout_on.setVisibility(View.VISIBLE);
			ordertime.setText("" + formatTime(mPreTime));
			break;
		case 4:
			//认筹状态
			subscriptionll.setVisibility(View.VISIBLE);
			mMyCustomerStatus.setStatus(4);
			// Statuses that carry a count, cards bought or deals closed, make the state row open
			// the record list.
			isClickable = true;
			cd_arrowicon.setVisibility(View.INVISIBLE);
			cdetaile_statetitle
					.setText("已购卡数量：" + cmode.getCount());
			cd_timelayout.setVisibility(View.GONE);
			cd_timelayout_on.setVisibility(View.GONE);
			break;
		case 5:
			//成交状态
			subscriptionll.setVisibility(View.VISIBLE);
			mMyCustomerStatus.setStatus(5);
			isClickable = true;
			cd_arrowicon.setVisibility(View.INVISIBLE);
			cdetaile_statetitle
					.setText("已成交数量：" + cmode.getCount());
			cd_timelayout.setVisibility(View.GONE);
			cd_timelayout_on.setVisibility(View.GONE);
			subscriptionll.setVisibility(View.VISIBLE);
			break;
		case 7:
			//无效客户
			subscriptionll.setVisibility(View.VISIBLE);
			mMyCustomerStatus.setStatus(7);
			isClickable = false;
			mPreTime = cmode.getPreTime();
			cd_arrowicon.setVisibility(View.GONE);
			// An invalid customer hides the whole state row along with its title and time layouts.
			stateLayout.setVisibility(View.GONE);
			cdetaile_statetitle.setVisibility(View.GONE);
			cd_timelayout.setVisibility(View.GONE);
			cd_timelayout_on.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	
	private void dealwithSubscription(CustomerMode cmode){
		// Value 1 keeps the button's layout text, values 2 and 3 relabel it and show a result
		// line, and any other value hides the subscription row, overriding the visibility
		// setCustomerState just chose.
		switch (cmode.getIsSubscribe()) {
		case 1:
			//未认筹
			break;
		case 2:
			//认筹成功
			subscription.setText("查看认购");
			subView.setVisibility(View.VISIBLE);
			subView.setText("认购成功");
			break;
		case 3:
			//审核失败
			subscription.setText("审核未通过");
			subView.setVisibility(View.VISIBLE);
			String reason=TextUtils.isEmpty(cmode.getRejectRean())?" ":cmode.getRejectRean();
			subView.setText(reason);
			break;
		default:
			subscriptionll.setVisibility(View.GONE);
			break;
		}
	}

	public void countDown() {

		// Only one counting thread runs at a time. A later reload rewrites countTime, which a
		// running thread reads on its next pass; if none is running, a new one is started. If the
		// new value is not positive, the expired view is shown directly.
		exitTag = false;
		if (countDownThread == null || !countDownThread.isAlive()) {
			countDownThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Each pass sleeps, sends the value before subtracting 1000, then loops. With
					// countTime at 2,500 the screen shows 00:00:02, then 00:00:01, then 00:00:00
					// (500 ms), and once the value reaches -500 the loop ends and COUNTED is sent.
					while (!exitTag && countTime > 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message msg = countDownHandler.obtainMessage();
						msg.what = COUNTING;
						Bundle data = new Bundle();
						data.putLong("time", countTime);
						msg.setData(data);
						countDownHandler.sendMessage(msg);
						synchronized (CustomerDetailsFragmentNew.this) {
							countTime -= 1000;
						}
					}
					// If the loop ended through exitTag with time left, no expiry message is sent.
					if (countTime <= 0) {
						Message msg = countDownHandler.obtainMessage();
						msg.what = COUNTED;
						countDownHandler.sendMessage(msg);
					}

				}
			});
			countDownThread.start();
		} else {
			if (countTime <= 0) {
				showTimeOutView();
			}
		}
	}

	private void showTimeOutView() {
		cdetaile_statetitle.setText("预约已过期，请重新预约！预约时间为：");
		cd_timelayout.setVisibility(View.GONE);
		cd_timelayout_on.setVisibility(View.VISIBLE);
		ordertime.setText("" + formatTime(mPreTime));
	}

	/**
	 * Message codes shared by the counting thread and countDownHandler.
	 */
	private final int COUNTING = 1;
	private final int COUNTED = 2;
	/**
	 * Created during field initialization, so it binds to the looper of the thread that constructs
	 * the fragment, and handleMessage touches views on that thread.
	 */
	public Handler countDownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == COUNTING) {
				// The thread sends a snapshot of countTime in the message, so the display does not
				// depend on the field's later value.
				long t = msg.getData().getLong("time");
				try {
					// Breaks milliseconds into hours, minutes and seconds; whole days count as
					// hours. For example, 3,725,000 ms shows 01:02:05, and 90,000,000 ms
					// (25 hours) shows 25:00:00.
					final long h = t / (1000 * 60 * 60);
					final long m = (t % (1000 * 60 * 60)) / (1000 * 60);
					final long s = (t % (1000 * 60)) / 1000;
					cd_hour.setText(h < 10 ? "0" + h : "" + h);
					cd_minute.setText(m < 10 ? "0" + m : "" + m);
					cd_second.setText(s < 10 ? "0" + s : "" + s);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == COUNTED) {
				showTimeOutView();
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The thread checks the flag only before each sleep, so a tick already sleeping can still
		// post one more message after this.
		exitTag = true;
	}

	/**
	 * Produces a form like "2015年03月07日 下午2:05" from "yyyy-MM-dd HH:mm". Hours from 12 are
	 * labelled 下午 (12:30 gives "下午12:30"), and Integer.valueOf drops the leading zero. Any
	 * exception is swallowed, returning whatever was built so far, possibly an empty string.
	 */
	private String formatTime(long tm) {
		StringBuilder sBuilder = new StringBuilder();
		try {
			// The pattern yields, for example, "2015-03-07 14:05", which is split into the date
			// part and the time part.
			String[] t = format.format(tm).split(" ");
			String[] year = t[0].split("-");
			String[] hour = t[1].split(":");

			sBuilder.append(year[0] + "年" + year[1] + "月" + year[2] + "日");
			int h = Integer.valueOf(hour[0]);
			// 14:05 gives "下午2:05", 09:05 gives "上午9:05", and 00:30 gives "上午0:30", since hours
			// below 12 are printed unchanged.
			if (h >= 12) {
				sBuilder.append(" 下午" + (h > 12 ? h - 12 : h) + ":" + hour[1]);
			} else {
				sBuilder.append(" 上午" + h + ":" + hour[1]);
			}
		} catch ( NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sBuilder.toString();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The base class handles the click first, then each view id is routed here; ids not listed
		// do nothing.
		switch (v.getId()) {
		case R.id.title_left:
			finishCurrent();
			break;
		case R.id.cdetails_layout:
			Bundle intentBund = new Bundle();
			// Passes the record as loaded, which is null if the details have not arrived yet.
			intentBund.putInt("intent_mode", 2);
			intentBund.putParcelable("intent_recommod_mode", mCustomerMode);
			goToOthers(ProxyActivity.class, intentBund);
			addTransition();

			break;
		case R.id.cdetails_statelayout:
			// A status with a count (cards bought, deals) opens its records.
			if (isClickable && mCustomerMode != null && mCustomerMode.getCount() != 0) {
				Bundle stateBundle = new Bundle();
				stateBundle.putParcelable("customer", mCustomerMode);
				goToOthers(CustomerStateListActivity.class, stateBundle);
			}
			break;
		case R.id.cdetails_call:
			playPhoneAndMessage(1);
			break;
		case R.id.cdetails_sendmsg:
			playPhoneAndMessage(0);
			break;
		case R.id.bughouse:
			Bundle intentBund1 = new Bundle();
			intentBund1.putParcelable("intent_recommod_mode", mCustomerMode);
			goToOthers(IntentHouseAcitivity.class, intentBund1);
			addTransition();
			break;
		case R.id.history:
			if(mCustomerMode!=null){
				Bundle bundle = new Bundle();
				bundle.putLong("intent_cid", mCustomerMode.getCid());
				bundle.putString("intent_phone",mCustomerMode.getPhone());
				goToOthers(RecommodHistoryActivity.class, bundle);
				addTransition();
			}else{
				showToast(mContext.getString(R.string.public_new_error));
			}
			
			break;
		case R.id.subscription:
			// Subscription state 1 opens mode 1, states 2 and 3 open mode 3, and any other nonzero
			// state opens the screen with only the customer id. Nothing happens before the record
			// loads.
			if(mCustomerMode!=null&&mCustomerMode.getIsSubscribe()!=0){
				Bundle bundle1=new Bundle();
				if(mCustomerMode.getIsSubscribe()==1){
					bundle1.putInt("intent_mode", 1);
				}else if(mCustomerMode.getIsSubscribe()==2||mCustomerMode.getIsSubscribe()==3){
					bundle1.putInt("intent_mode", 3);
				}
				bundle1.putLong("intent_cid", mCustomerMode.getCid());
				goToOthers(ProxyActivity.class, bundle1);
				addTransition();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog is created with the phone known at that moment, and created again whenever it is
	 * not added, so a later tap uses the loaded phone. It is only shown when it is not already
	 * added.
	 */
	private void playPhoneAndMessage(int type) {
		if (fragment == null || !fragment.isAdded()) {
			fragment = CallMsgDialogFragment
					.newInstance(mCustomerMode!=null ? mCustomerMode.getPhone() : "");
		}
		// The call row passes 1 and the message row passes 0, and the type is set before the
		// dialog is shown.
		if (type == 0) {
			if (!fragment.isAdded() && !fragment.isHidden()) {
				fragment.setType(0);
				fragment.show(fm, null);

			}
		} else if (type == 1) {
			if (!fragment.isAdded() && !fragment.isHidden()) {
				fragment.setType(1);
				fragment.show(fm, null);
			}
		}
	}

	@Override
	public void onBindResult(BindReslut reslut, int mode) {
		// Both modes simply reload the record for the current cid, which may restart or refresh
		// the countdown; any other mode is ignored.
		if (mode == 14) {
			getCustomerDetailData(cid);
		} else if (mode == 15) {
			getCustomerDetailData(cid);
		}
	}
}
