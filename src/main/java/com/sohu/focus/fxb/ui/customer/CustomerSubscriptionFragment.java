/*
 * Collects a subscription form and posts it once the title's right button is pressed; the left
 * button closes the page. onCreateView reads the booking id and starts the gift-card query, whose
 * answer sets packageLayout's visibility; submit later reads that visibility to decide whether the
 * package amounts are sent. onActivityCreated attaches the photo picker, which submit reads the
 * uploaded URLs from, so submit relies on onActivityCreated having run first. A successful submit
 * notifies the application's listeners and closes the page.
 */
package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BaseModel;
import com.sohu.focus.fxb.mode.GiftCardReq;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;
import com.sohu.focus.fxb.widget.album.SelectPicFragment;

/**
 * Submits a customer's subscription (认购): the amounts, and the photos picked and uploaded by
 * SelectPicFragment. The booking id is the customer's cid ("intent_cid"), as in
 * CustomerSubscriptionReviewFragment. The two package rows are shown only when the booking has
 * gift cards.
 */
public class CustomerSubscriptionFragment extends BaseFragment {

	/**
	 * Shown when the submit request starts and dismissed in both its success and error callbacks.
	 */
	private SimpleProgressDialog mProgressDialog;
	/**
	 * Used both as the gift-card query's id and in the submit body; Bundle.getLong gives 0 when
	 * "intent_cid" is missing.
	 */
	private long bookingId;
	private EditText total;
	private EditText direct;
	private EditText channel;
	private EditText retail;
	private EditText dirCompany;
	private EditText packageOnline;
	private EditText packageOffline;
	/**
	 * Its visibility is the only record of whether the booking has gift cards.
	 */
	private View packageLayout;
	/**
	 * Null until onActivityCreated finds or adds the picker.
	 */
	private SelectPicFragment mSelectPicFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customer_subscription, container, false);
		mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
		// getArguments() must not be null here, so the fragment has to be created with an
		// arguments bundle.
		bookingId = getArguments().getLong("intent_cid");
		initTitle(view);
		findViews(view);
		// Runs asynchronously, so the package rows may only appear after the page is already on
		// screen.
		getGiftCard();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The picker goes into the activity's own fragment manager (its container is in this
		// view), so camera and album results reach it through the activity.
		// With saved state the FragmentManager has restored the picker.
		mSelectPicFragment = (SelectPicFragment) getFragmentManager().findFragmentById(R.id.sub_pic_container);
		if (mSelectPicFragment == null) {
			mSelectPicFragment = new SelectPicFragment();
			getFragmentManager().beginTransaction().add(R.id.sub_pic_container, mSelectPicFragment).commit();
		}
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		if (mTitleHelper != null) {
			mTitleHelper.setLeftText(getString(R.string.sub_title));
			mTitleHelper.setLeftOnClickLisenter(this);
			mTitleHelper.setRightVisibility(View.VISIBLE);
			mTitleHelper.setRightText(getString(R.string.sub_submit));
			mTitleHelper.setRightOnClickLisenter(this);
		}
	}

	private void findViews(View view) {
		total = (EditText) view.findViewById(R.id.sub_total_input);
		direct = (EditText) view.findViewById(R.id.sub_direct_input);
		channel = (EditText) view.findViewById(R.id.sub_channel_input);
		retail = (EditText) view.findViewById(R.id.sub_retail_input);
		dirCompany = (EditText) view.findViewById(R.id.sub_dir_company_input);
		packageOnline = (EditText) view.findViewById(R.id.sub_online_input);
		packageOffline = (EditText) view.findViewById(R.id.sub_offline_input);
		packageLayout = view.findViewById(R.id.sub_package);
	}

	/**
	 * 获取认购的礼品卡
	 */
	private void getGiftCard() {
		// Cache is off, so every opening asks the server again; only loadFinish acts on the
		// answer.
		new Request<GiftCardReq>(MyApplication.getInstance()).url(ParamManage.getRankList(MyApplication.getInstance(), bookingId)).cache(false)
				.clazz(GiftCardReq.class).listener(new ResponseListener<GiftCardReq>() {
					@Override
					public void loadFromCache(GiftCardReq response, long dataTime) {
					}

					@Override
					public void loadFinish(GiftCardReq response, long dataTime) {
						// The rows are shown only for errorCode 0 with at least one card; any
						// other answer leaves the visibility as the layout set it.
						if (response.getErrorCode() == 0 && response.getData() != null && response.getData().size() > 0) {
							packageLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
					}
				}).exec();
	}

	/**
	 * 提交认购
	 */
	private void submit() {
		// Only the total is required; the other inputs may be blank and are sent as "".
		if (TextUtils.isEmpty(total.getText().toString().trim())) {
			showToast(getString(R.string.sub_total_empty));
			return;
		}
		// The uploaded photo URLs are sent as one comma-separated string.
		String images = TextUtils.join(",", mSelectPicFragment.getSuceesList());
		// Example: with no gift cards, whatever was typed into the two package inputs is ignored
		// and both go out as "".
		boolean hasPackage = packageLayout.getVisibility() == View.VISIBLE;
		// Argument order is total, direct, channel, retail, online package, offline package,
		// dirCompany, images, so dirCompany follows the package amounts.
		String postContent = ParamManage.getRankList(mContext, bookingId, text(total), text(direct), text(channel), text(retail),
				hasPackage ? text(packageOnline) : "", hasPackage ? text(packageOffline) : "", text(dirCompany), images);
		mProgressDialog.show();
		new Request<BaseModel>(mContext).url(UrlManage.ADDSUBSCRIBE).method(1).cache(false).postContent(postContent)
				.clazz(BaseModel.class).listener(new ResponseListener<BaseModel>() {
					@Override
					public void loadFromCache(BaseModel response, long dataTime) {
					}

					@Override
					public void loadFinish(BaseModel response, long dataTime) {
						mProgressDialog.dismiss();
						if (response.getErrorCode() == 0) {
							showToast(getString(R.string.sub_success));
							// Passes no result and mode 15 to the listeners registered with the
							// application, then closes this page.
							MyApplication.getInstance().onBindAndAppoinmentSuccess(null, 15);
							finishCurrent();
						} else if (response.getErrorCode() == 2000) {
							// Code 2000 gets no toast; it is handed to AppointmentFilter's
							// invalid-token handling.
							AppointmentFilter.getInstance(mContext).doInvalidAceessToken();
						} else {
							showToast(response.getErrorMessage());
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						mProgressDialog.dismiss();
						// The form keeps its input, so the user can press submit again.
						showToast(mContext.getString(R.string.netfaile));
					}
				}).exec();
	}

	private String text(EditText editText) {
		return editText.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finishCurrent();
			break;
		case R.id.title_right:
			submit();
			break;
		}
	}

}
