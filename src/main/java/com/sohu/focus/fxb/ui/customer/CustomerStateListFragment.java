/*
 * Shows a paged, pull-to-refresh list of deal records for one customer, whose id, house id and
 * status come from a CustomerMode passed in the fragment arguments. onCreateView unpacks those
 * arguments, builds the title and views, wires the listeners and requests page 1. Later pages are
 * requested when the last item becomes visible, and pull-to-refresh clears the list and starts
 * again at page 1. Every request goes through getStateListData, whose callbacks append results to
 * mPDList, update hasNext and the page counter, and switch between the list and an empty-state
 * layout; tapping a row opens a detail screen for that record.
 */
package com.sohu.focus.fxb.ui.customer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.CustomerstateListAdapter;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.CustomerMode;
import com.sohu.focus.fxb.mode.PayDealModel;
import com.sohu.focus.fxb.mode.PayDealResponse;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.util.ArrayList;

public class CustomerStateListFragment extends BaseFragment {

	private PullToRefreshListView listview;
	private LinearLayout customerstatelistview_layout;
	private LinearLayout nocustomerstatelist_layout;
	/**
	 * Holds every page loaded since the last refresh; the adapter is built over this same list, so
	 * changes appear after notifyDataSetChanged.
	 */
	private ArrayList<PayDealModel> mPDList = new ArrayList<PayDealModel>();
	private int mState = 0;
	private long mCid = -1L;
	private int mGroupId = -1;
	/**
	 * 1-based page of the latest request; it is advanced before a load-more request and rolled
	 * back if that request fails.
	 */
	private int mPageNo = 1;
	private int mPageSize = 0;
	/**
	 * Taken from each successful response; when false, reaching the end shows a toast instead of
	 * sending a request.
	 */
	private boolean hasNext = true;
	/**
	 * Set while a load-more request is in flight, so repeated last-item events do not request
	 * pages twice; both request callbacks clear it.
	 */
	private boolean isLoadingMore = false;
	private static final String CUSTOMERTAG = "customer";

	private CustomerstateListAdapter adapter;
	private CustomerMode mCutomerModel;
	private SimpleProgressDialog mProgressDialog;
	private Activity activity;
	private TitleHelperUtils mTitleHelper;
	private Bundle mBunble;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Stores the customer under CUSTOMERTAG in the arguments, which onCreateView reads back.
	 */
	public static CustomerStateListFragment newInstance(CustomerMode CutomerMode) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(CUSTOMERTAG, CutomerMode);
		CustomerStateListFragment mCustomerStateListFragment = new CustomerStateListFragment();
		mCustomerStateListFragment.setArguments(bundle);
		return mCustomerStateListFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customerstatelist, null);
		// Arguments are unpacked first because the title, the views' first request and the paging
		// all use the id, house id and status.
		mCutomerModel = (CustomerMode) getArguments().getParcelable(CUSTOMERTAG);
		mCid = mCutomerModel.getCid();
		mGroupId = mCutomerModel.getHouseId();
		mState = mCutomerModel.getClientStatus();
		initTitle(view);
		initView(view);
		setListener();
		// Runs after initView because the progress dialog this request shows is created there.
		getStateListData(mCid, mState, mGroupId, mPageNo, mPageSize);
		return view;
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		this.mTitleHelper = mTitleHelper;
		mTitleHelper.setLeftText(setTitle(mState));
		mTitleHelper.setRightVisibility(View.INVISIBLE);
		mTitleHelper.setLeftOnClickLisenter(this);

	}

	private void initView(View view) {

		listview = (PullToRefreshListView) view.findViewById(R.id.customerstatelistview);
		customerstatelistview_layout = (LinearLayout) view.findViewById(R.id.customerstatelistview_layout);
		nocustomerstatelist_layout = (LinearLayout) view.findViewById(R.id.nocustomerstatelist_layout);
		mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
	}

	private void setListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				view.setSelected(true);
				Bundle paydealBundle = new Bundle();
				// The list index is position minus one, so the first row (position 1) maps to
				// mPDList index 0.
				paydealBundle.putParcelable("paddeal", (Parcelable) mPDList.get(position - 1));
				goToOthers(CustomerStateDetaileActivity.class, paydealBundle);

			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Refresh restarts at page 1 and empties the list, notifying the adapter so stale
				// rows disappear before the new data arrives.
				mPageNo = 1;
				mPDList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getStateListData(mCid, mState, mGroupId, mPageNo, mPageSize);
			}
		});
		listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			public void onLastItemVisible() {
				if (isLoadingMore) {
					return;
				}
				if (hasNext) {
					isLoadingMore = true;
					mPageNo++;
					getStateListData(mCid, mState, mGroupId, mPageNo, mPageSize);
				} else {
					showToast(getString(R.string.nomoremsg));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left:
			activity.finish();
			break;

		}

	}

	private String setTitle(int state) {
		String title = "";
		// Reads mState: status 1, 3, 4 and 5 map to title strings, and any other value, such as 2,
		// leaves the title empty.
		switch (mState) {
		case 1:
			title = getString(R.string.ordered);
			break;
		case 3:
			title = getString(R.string.taked);
			break;
		case 4:
			title = getString(R.string.payed);
			break;
		case 5:
			title = getString(R.string.dealed);
			break;
		}
		return title;

	}

	/**
	 * 获取跟单列表
	 * 
	 * @param cid
	 *            客户id
	 * 
	 */
	private void getStateListData(long cid, int state, int groupid, final int pageNum, int pageSize) {
		mProgressDialog.show();
		// Caching is enabled but loadFromCache does nothing, so only network results change the
		// list.
		new Request<PayDealResponse>(mContext).url(ParamManage.payDealListParams(mContext, cid, state, groupid, pageNum, pageSize)).cache(true).clazz(PayDealResponse.class)
				.listener(new ResponseListener<PayDealResponse>() {
					@Override
					public void loadFromCache(PayDealResponse response, long dataTime) {
					}

					@Override
					public void loadFinish(PayDealResponse response, long dataTime) {
						mProgressDialog.dismiss();
						isLoadingMore = false;
						// Code 0 appends the page; code 2000 is silent; any other code toasts the
						// server message, where appending "" turns a null message into the text
						// "null".
						if (response.getErrorCode() == 0) {
							try {
								if (response.getData() != null) {
									// An empty page adds nothing but still updates hasNext and the
									// adapter.
									if (response.getData().getCardList().size() != 0) {
										mPDList.addAll(response.getData().getCardList());
									}
									hasNext = response.getData().isHasNext();
									// The adapter is created on the first successful response and
									// only notified afterwards.
									if (adapter == null) {
										adapter = new CustomerstateListAdapter(mContext, mPDList);
										listview.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								}

							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} finally {
								listview.onRefreshComplete();
							}

						} else if (response.getErrorCode() != 2000) {
							showToast(response.getErrorMessage() + "");
						}
						setNoMsgView(mPDList);
						listview.onRefreshComplete();
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						mProgressDialog.dismiss();
						isLoadingMore = false;
						// 请求出错
						if (pageNum > 1 && mPageNo == pageNum) {
							mPageNo--;
						}
						setNoMsgView(mPDList);
						listview.onRefreshComplete();
					}

				})
				.exec();

	}

	public void setNoMsgView(ArrayList<PayDealModel> mList) {

		// A non-empty list shows the list layout; an empty one shows the placeholder and hides the
		// list with INVISIBLE, which keeps its space in the layout.
		if (mList.size() != 0) {
			nocustomerstatelist_layout.setVisibility(LinearLayout.GONE);
			customerstatelistview_layout.setVisibility(LinearLayout.VISIBLE);
		} else {

			nocustomerstatelist_layout.setVisibility(LinearLayout.VISIBLE);
			customerstatelistview_layout.setVisibility(LinearLayout.INVISIBLE);
		}
	}

}
