/*
 * Shows the recommendation history of one customer as an expandable list of parent entries. The
 * customer id and phone come from the arguments set by newInstance. onCreateView reads them, finds
 * the views, creates the progress dialog and then requests the history. A successful, non-empty
 * response becomes a new ExpandAdapter, and any other outcome hides the list and shows the no-data
 * view.
 */
package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.ExpandAdapter;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.RecommodCustomerHistoryReq;
import com.sohu.focus.fxb.mode.RecommodCustomerParent;
import com.sohu.focus.fxb.mode.RecommodDataInfo;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.util.ArrayList;

/**
 * 推荐客户的历史记录
 */
public class CustomHistoryFragment extends BaseFragment {

	private ExpandableListView mExpandableListView;
	private ExpandAdapter mExpandAdapter;
	private ArrayList<RecommodCustomerParent> mRecommodCustomerParentlist;
	private long cid;
	private String phoneStr;
	private SimpleProgressDialog mProgressDialog;
	private View nodataView;

	/**
	 * Callers must pass a bundle holding intent_cid and intent_phone, because initData reads the
	 * arguments without a null check.
	 */
	public static CustomHistoryFragment newInstance(Bundle mbundle) {
		CustomHistoryFragment mCustomHistoryFragment = new CustomHistoryFragment();
		mCustomHistoryFragment.setArguments(mbundle);
		return mCustomHistoryFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recommod_custoner_history, container, false);
		initData();
		iniview(view);
		// initLister must come before loadService, which shows the dialog that initLister creates.
		initLister();
		loadService(cid);
		return view;
	}

	private void initData() {
		cid = getArguments().getLong("intent_cid");
		phoneStr = getArguments().getString("intent_phone");
	}

	private void initLister() {
		mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
	}

	/**
	 * 请求后台数据
	 */
	private void loadService(long cid) {
		// Without a connection, only a toast is shown and no request is made, so the views keep
		// their layout visibility.
		if (CommonUtil.isNetworkConnected(mContext)) {
			mProgressDialog.show();
			new Request<RecommodCustomerHistoryReq>(mContext)
					.url(ParamManage.getRemaketStoryList(mContext, cid, phoneStr))
					.cache(false)
					.clazz(RecommodCustomerHistoryReq.class)
					.listener(new ResponseListener<RecommodCustomerHistoryReq>() {

						@Override
						public void loadFromCache(RecommodCustomerHistoryReq response, long dataTime) {

						}

						@Override
						public void loadFinish(RecommodCustomerHistoryReq response, long dataTime) {
							mProgressDialog.dismiss();
							// Resets to the list-visible state first. The branches below switch
							// back to the no-data view when there is nothing to show.
							nodataView.setVisibility(View.GONE);
							mExpandableListView.setVisibility(View.VISIBLE);
							if (response.getErrorCode() == 0) {
								if (response.getData() != null && response.getData().getDataInfo().size() != 0) {
									setContent(response.getData());
								} else {
									nodataView.setVisibility(View.VISIBLE);
									mExpandableListView.setVisibility(View.GONE);
								}

							} else {
								// Codes 2000 and 3000 skip the toast but still show the no-data
								// view. Other codes show the server message, or the default text
								// when that message is empty.
								if (response.getErrorCode() != 2000 && response.getErrorCode() != 3000) {
									String errstr = "请求失败";
									if (TextUtils.isEmpty(response.getErrorMessage())) {
										errstr = "请求失败";
									} else {
										errstr = response.getErrorMessage();
									}
									showToast(errstr);
								}

								nodataView.setVisibility(View.VISIBLE);
								mExpandableListView.setVisibility(View.GONE);
							}
						}

						@Override
						public void loadError(FocusResponseError.CODE errorCode) {
							mProgressDialog.dismiss();
							nodataView.setVisibility(View.VISIBLE);
							mExpandableListView.setVisibility(View.GONE);
						}
					}).exec();
		} else {
			showToast("网络连接失败");
		}
	}

	private void iniview(View view) {
		mExpandableListView = (ExpandableListView) view.findViewById(R.id.exPandlist);
		nodataView = (View) view.findViewById(R.id.lib_no_data);
	}

	/**
	 * Each call builds a new adapter over the returned parent list instead of updating the old
	 * one. A null info leaves the list unchanged.
	 */
	private void setContent(RecommodDataInfo mRecommodDataInfo) {
		if (mRecommodDataInfo != null) {
			mRecommodCustomerParentlist = mRecommodDataInfo.getDataInfo();
			mExpandAdapter = new ExpandAdapter(mContext, mRecommodCustomerParentlist);
			mExpandableListView.setAdapter(mExpandAdapter);
		}
	}

}
