/*
 * Shows the subscription details of one card. onCreateView reads the card id from the "intent_cid"
 * argument, binds the views and requests the data without cache. A successful response fills seven
 * value fields, each paired with a unit label that is hidden when its value is empty, and adds one
 * square image per path in the response's ext list, hiding the picture area when there are none.
 * Errors and non-zero codes only dismiss the progress dialog and leave the views unchanged.
 */
package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.SubscribeMode;
import com.sohu.focus.fxb.mode.SubscribeReq;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.util.ArrayList;

public class CustomerSubscriptionReviewFragment extends BaseFragment {

	private SimpleProgressDialog mProgressDialog;
	private long cardId;
	private TextView dirCompany;
	private TextView dirCompanyY;
	private TextView dirChannel;
	private TextView dirChannelY;
	private TextView dirRetail;
	private TextView dirRetailY;
	private TextView packOnline;
	private TextView packOnlineY;
	private TextView packageOffline;
	private TextView packageOfflineY;
	private TextView direct;
	private TextView directY;
	private TextView all;
	private TextView allY;
	private LinearLayout picParent;
	private TextView tipstb;
	private RelativeLayout picRl;
	private final String spistStr = ",";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_subscriptuib_review, container, false);
		// Created before getSubscrubeData, which shows it.
		mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
		cardId = getArguments().getLong("intent_cid");
		initTitle(view);
		// Must run before the request, because setContent writes into these fields.
		findViews(view);
		getSubscrubeData();
		return view;
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		if (mTitleHelper != null) {
			mTitleHelper.setLeftText("客户信息");
			mTitleHelper.setLeftOnClickLisenter(this);
			mTitleHelper.setRightVisibility(View.INVISIBLE);
		}
	}

	private void setContent(SubscribeMode mSubscribeMode) {
		showItemInfo(dirCompany, dirCompanyY, mSubscribeMode.getDirect());
		showItemInfo(dirChannel, dirChannelY, mSubscribeMode.getChannel());
		showItemInfo(dirRetail, dirRetailY, mSubscribeMode.getRetail());
		showItemInfo(packOnline, packOnlineY, mSubscribeMode.getOnline());
		showItemInfo(packageOffline, packageOfflineY, mSubscribeMode.getOffline());
		showItemInfo(all, allY, mSubscribeMode.getTotal());
		showItemInfo(direct, directY, mSubscribeMode.getDir_company());

		// With no paths the picture block and its tips are hidden; otherwise each path gets a new
		// ImageView appended to picParent, loaded with group_no_pic as both placeholder and error
		// image.
		if (mSubscribeMode.getExt() == null || mSubscribeMode.getExt().size() == 0) {
			picRl.setVisibility(View.GONE);
			tipstb.setVisibility(View.GONE);
		} else {
			ArrayList<String> list = mSubscribeMode.getExt();
			for (String path : list) {
				ImageView img = createImage();
				picParent.addView(img);
				RequestLoader.getInstance(mContext).displayImage(path, img, ImageView.ScaleType.FIT_XY, R.drawable.group_no_pic, R.drawable.group_no_pic,
						"FIT_XY", null);
			}
		}
	}

	private void showItemInfo(TextView infoV, TextView unitsV, String info) {
		// A null or empty value shows "无" and hides the unit label so no unit dangles beside it; a
		// real value shows the unit again.
		if (TextUtils.isEmpty(info)) {
			unitsV.setVisibility(View.GONE);
			infoV.setText("无");
		} else {
			infoV.setText(info);
			unitsV.setVisibility(View.VISIBLE);
		}

	}

	private ImageView createImage() {
		ImageView mImageView = new ImageView(mContext);
		// Width and height both use upload_img_w converted to pixels, so each thumbnail is square;
		// the margins of 10 are raw pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getDimens(com.sohu.focus.fxb.R.dimen.upload_img_w), getDimens(com.sohu.focus.fxb.R.dimen.upload_img_w));
		params.setMargins(10, 0, 10, 0);
		mImageView.setLayoutParams(params);
		return mImageView;
	}

	public int getDimens(int resId) {
		return mContext.getResources().getDimensionPixelSize(resId);
	}

	private void findViews(View view) {
		picRl = (RelativeLayout) view.findViewById(R.id.pic_rl);
		tipstb = (TextView) view.findViewById(R.id.pic_tips);
		picParent = (LinearLayout) view.findViewById(R.id.pic_parent);
		dirCompany = (TextView) view.findViewById(R.id.dir_company);
		dirCompanyY = (TextView) view.findViewById(R.id.dir_company_y);
		dirChannel = (TextView) view.findViewById(R.id.dir_channel);
		dirChannelY = (TextView) view.findViewById(R.id.dir_channel_y);
		dirRetail = (TextView) view.findViewById(R.id.dir_retail);
		dirRetailY = (TextView) view.findViewById(R.id.dir_retail_y);
		packOnline = (TextView) view.findViewById(R.id.pack_online);
		packOnlineY = (TextView) view.findViewById(R.id.pack_online_y);
		packageOffline = (TextView) view.findViewById(R.id.package_offline);
		packageOfflineY = (TextView) view.findViewById(R.id.package_offline_y);
		direct = (TextView) view.findViewById(R.id.direct);
		directY = (TextView) view.findViewById(R.id.direct_y);
		all = (TextView) view.findViewById(R.id.all);
		allY = (TextView) view.findViewById(R.id.all_y);
	}

	/**
	 * 获取认购详情数据
	 */
	private void getSubscrubeData() {
		// The dialog is touched only while mContext is set, both here and in the callbacks.
		if (mContext != null) {
			mProgressDialog.show();
		}
		new Request<SubscribeReq>(MyApplication.getInstance()).url(ParamManage.getSubscribe(MyApplication.getInstance(), cardId)).cache(false).clazz(SubscribeReq.class)
				.listener(new ResponseListener<SubscribeReq>() {
					@Override
					public void loadFromCache(SubscribeReq response, long dataTime) {
					}

					@Override
					public void loadFinish(SubscribeReq response, long dataTime) {
						if (mContext != null) {
							mProgressDialog.dismiss();
						}
						// A non-zero code or null data leaves the screen as laid out, with no
						// message shown.
						if (response.getErrorCode() == 0) {
							if (response.getData() != null) {
								setContent(response.getData());
							}
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						if (mContext != null) {
							mProgressDialog.dismiss();
						}
					}
				}).exec();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			// A click on the title's left item closes the host through mContext.
			mContext.finish();
			break;
		}

	}

}
