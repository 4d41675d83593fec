/*
 * Shows the details of one paid or closed deal. newInstance stores a PayDealModel in the
 * arguments. onCreateView reads it back, sets the time label and the title from its client status,
 * and requests the deal details by the model's order number. The returned CardModel fills the
 * order number, house, sale policy, formatted close time and, when present, the card number row. A
 * progress dialog covers the request and is dismissed on both success and error.
 */
package com.sohu.focus.fxb.ui.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.CardModel;
import com.sohu.focus.fxb.mode.CardModelResponse;
import com.sohu.focus.fxb.mode.PayDealModel;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.text.SimpleDateFormat;

public class CustomerStateDetaileFragment extends BaseFragment {
	/**
	 * Argument key shared by newInstance and onCreateView.
	 */
	private static final String PDMODE = "paydealmodel";
	/*布局控件*/
	private TextView cstate_orderno,cstate_build,cstate_favpolic,cstate_dealtime,cstate_cardno,cstate_dealtimetx;
	private 	PayDealModel mModel;
	/**
	 * Stored in onAttach and used by onClick to close the screen.
	 */
	private Activity activity;
	private SimpleProgressDialog mProgressDialog; // 加载条
	/**
	 * Created in onCreateView with the pattern yyyy-MM-dd HH:mm; setView formats the close time
	 * with it.
	 */
	private SimpleDateFormat format;
	private CardModel mCardModel;
	/**
	 * Kept from initTitleView so onCreateView can overwrite the title once the client status is
	 * known.
	 */
	private TitleHelperUtils mTitleHelper;
	/**
	 * The constructor is public so the system can recreate the fragment; other code creates
	 * fragments with newInstance, which always supplies the model argument.
	 */
	@SuppressLint("ValidFragment")
	public CustomerStateDetaileFragment() {}
	/**
	 * setView hides cstate_cardnolayout when the response has no card number.
	 */
	private RelativeLayout cstate_buildlayout,cstate_cardnolayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public static CustomerStateDetaileFragment newInstance(PayDealModel mode) {
		Bundle args = new Bundle();
		args.putParcelable(PDMODE, mode);
		CustomerStateDetaileFragment fragment = new CustomerStateDetaileFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customerstatedetaile,
				null);
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Reads the model that newInstance put into the arguments.
		mModel = getArguments().getParcelable(PDMODE);
		initTitle(view);
		initView(view);
		setListener();
		// This branch uses cstate_dealtimetx from initView and mTitleHelper from initTitleView, so
		// it must come after both. Client status 4 gets one time label and the payedmsg title;
		// every other status gets the other label and a literal title.
		if(mModel.getClientStatus() == 4){
			cstate_dealtimetx.setText("\u8d2d\u5361\u65f6\u95f4");
		    mTitleHelper.setLeftText(getString(R.string.payedmsg));
		}else{
			cstate_dealtimetx.setText("\u6210\u4ea4\u65f6\u95f4");
			mTitleHelper.setLeftText("\u5df2\u6210\u4ea4\u4fe1\u606f");
		}
		// The order number is turned into text with String.valueOf before it is sent.
		getPayCardData(String.valueOf(mModel.getOrderNo()));
		return view;
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		this.mTitleHelper = mTitleHelper;
		// Default title, which onCreateView replaces for any status other than 4.
		mTitleHelper.setLeftText(getString(R.string.payedmsg));
		mTitleHelper.setRightVisibility(View.INVISIBLE);
		mTitleHelper.setLeftOnClickLisenter(this);
	}

	private void initView(View view) {
		cstate_buildlayout = (RelativeLayout) view.findViewById(R.id.cstate_buildlayout);
		cstate_cardno = (TextView) view.findViewById(R.id.cstate_cardno);
		cstate_build = (TextView) view.findViewById(R.id.cstate_build);
		cstate_favpolic = (TextView) view.findViewById(R.id.cstate_favpolic);
		cstate_dealtime = (TextView) view.findViewById(R.id.cstate_dealtime);
		cstate_dealtimetx = (TextView) view.findViewById(R.id.cstate_dealtimetx);
		cstate_orderno = (TextView) view.findViewById(R.id.cstate_orderno);
		cstate_cardnolayout = (RelativeLayout) view.findViewById(R.id.cstate_cardnolayout);
		mProgressDialog = new SimpleProgressDialog(mContext,	R.style.myProgressdialog);
	}

	private void setListener() {
		cstate_buildlayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left) {
			activity.finish();
		}
	}

	private void setView(CardModel mode){
		// A null order number, house name or sale policy shows as empty text; the + "" turns
		// non-string values into text.
		cstate_orderno.setText((mode.getOrderNo() != null) ? mode.getOrderNo() : "");
		cstate_build.setText((mode.getHouseName() != null) ? mode.getHouseName()	+ "" : "");
		cstate_favpolic.setText((mode.getSalePolicy() != null) ? mode.getSalePolicy()+ "" : "");
		// Close time is printed through format in yyyy-MM-dd HH:mm form.
		cstate_dealtime.setText(""+format.format(mode.getCloseTime()));
		// The card number row is shown only for a non-null, non-empty number and hidden otherwise.
		if(mode.getCardNum() != null && !"".equals(mode.getCardNum())){
			cstate_cardno.setText(""+mode.getCardNum());
			cstate_cardnolayout.setVisibility(View.VISIBLE);
		}else{
			cstate_cardnolayout.setVisibility(View.GONE);
		}
	}

	
	private void getPayCardData(String orderNo){
		// Shown before the request; both loadFinish and loadError dismiss it.
		mProgressDialog.show();
		new Request<CardModelResponse>(mContext)
		.url(ParamManage.payDealDetailParams(mContext, orderNo))
		.clazz(CardModelResponse.class)
		.listener(new ResponseListener<CardModelResponse>() {
			@Override
			public void loadFromCache(CardModelResponse cacheResponse,
					long dataTime) {

			}

			@Override
			public void loadFinish(CardModelResponse response, long dataTime) {
				mProgressDialog.dismiss();
				// Error code 0 with data stores the CardModel and renders it; code 2000 stays
				// silent; other codes show the server's error message.
				if (response.getErrorCode() == 0) {
					if (response.getData() != null) {
						mCardModel = response.getData();
						setView(mCardModel);
					}
				} else if (response.getErrorCode() != 2000) {
					 showToast(response.getErrorMessage()+"");
				}
			}

			@Override
			public void loadError(FocusResponseError.CODE errorCode) {
				mProgressDialog.dismiss();
				// Authentication failures get no toast; other errors show the netfaile string.
				if( errorCode != FocusResponseError.CODE.AuthFailureError){
					showToast(getString(R.string.netfaile));
				}
			}
		}).exec();

		
	}

}
