/*
 * Shows a paged customer list filtered by group and status, loading ten customers per page from
 * the server into a pull-to-refresh list. onCreateView reads the arguments, builds the views and
 * listeners, then shows the progress dialog and requests page 1. Pulling down clears the list and
 * starts again from page 1, and reaching the last row asks for the next page while hasNext is
 * true. The listeners and the response callbacks share isRefreshing, mPageNo, hasNext and list,
 * and each finished response switches between the list and the no-customer layout through
 * setNoMsgView.
 */
package com.sohu.focus.fxb.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.CustomerListAdapter;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.CustomerMode;
import com.sohu.focus.fxb.mode.CustomerUnit;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.util.ArrayList;

public class CusFragment extends BaseFragment {

	private LinearLayout achiv_nocustomer_layout; // 无客户时显示

	private PullToRefreshListView listview;

	private CustomerListAdapter adapter;
	private Activity activity;

	private LinearLayout ad_listview_layout;// 有客户显示

	private CustomerMode cmode;
	private FragmentManager fm;
	/**
	 * Status code from the arguments. It picks the title text for values 1 to 6 and is sent as the
	 * status filter in every request. It stays 0 when there are no arguments.
	 */
	private int mClientStatus = 0;

	/**
	 * Stays -1 unless arguments are present, and is sent as the group filter.
	 */
	private int mGroupId = -1;
	private int mCstate = 1;

	private SimpleProgressDialog mProgressDialog;

	/**
	 * Page last requested. It goes back by one when a later page fails, so the next scroll asks
	 * for that page again.
	 */
	private int mPageNo = 1;
	private int mPageSize = 10;
	/**
	 * Set from each successful response. When it is false, reaching the end only shows a toast.
	 */
	private boolean hasNext = true;

	/**
	 * List shared with the adapter. Pages are appended here and the adapter is then notified.
	 */
	private ArrayList<CustomerMode> list = new ArrayList<CustomerMode>();
	/**
	 * Set by the refresh and last-item listeners and cleared in both response callbacks, so only
	 * one of those loads runs at a time.
	 */
	private boolean isRefreshing = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		fm = getActivity().getSupportFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cuslist, null);
		initData();
		initTitle(view);
		// initView must run before setListenner and the dialog show below, because both use the
		// views and the dialog it creates.
		initView(view);
		setListenner();
		mProgressDialog.show();
		loadCustomerListData(mGroupId, mCstate, mPageNo, mPageSize);
		return view;
	}

	private void initData() {
		if (getArguments() != null) {
			// Bundle.getInt returns 0 for a missing key, so a bundle without group_groupId gives
			// group 0 rather than -1.
			mGroupId = getArguments().getInt("group_groupId");
			mClientStatus = getArguments().getInt("intent_comm_state");
		}
	}

	/**
	 * @category 初始化控件
	 * @param view
	 */
	private void initView(View view) {
		try {
			achiv_nocustomer_layout = (LinearLayout) view.findViewById(R.id.cs_nocustomer_layout);
			listview = (PullToRefreshListView) view.findViewById(R.id.cs_listview);
			ad_listview_layout = (LinearLayout) view.findViewById(R.id.cs_listview_layout);
			adapter = new CustomerListAdapter(mContext, list, fm);
			listview.setAdapter(adapter);
			mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		try {
			mTitleHelper.setRightVisibility(View.INVISIBLE);
			mTitleHelper.setEditViewVisibility(View.INVISIBLE);
			mTitleHelper.setLeftOnClickLisenter(this);
			// Values outside 1 to 6 leave the left text unchanged here.
			switch (mClientStatus) {
				case 1: {
					mTitleHelper.setLeftText("已预约客户");
					break;
				}
				case 2: {
					mTitleHelper.setLeftText("已驳回客户");
					break;
				}
				case 3: {
					mTitleHelper.setLeftText("已带看客户");
					break;
				}
				case 4: {
					mTitleHelper.setLeftText("已购卡客户");
					break;
				}
				case 5: {
					mTitleHelper.setLeftText("已成交客户");
					break;
				}
				case 6: {
					mTitleHelper.setLeftText("已结佣客户");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left) {
			activity.finish();
		}
	}

	/**
	 * @category 设置监听器
	 */
	public void setListenner() {
		try {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position is shifted down by one to map the list view row onto an index
					// in list.
					CustomerMode mode = list.get(position - 1);
					Intent intent = new Intent(mContext, CustomerDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("customer", mode.getCid());
					intent.putExtra("intentData", bundle);
					mContext.startActivity(intent);
				}
			});
			listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					if (!isRefreshing) {
						isRefreshing = true;
						// Clearing first and going back to page 1 makes the response refill list
						// from scratch instead of appending to the old rows.
						list.clear();
						adapter.notifyDataSetChanged();
						mPageNo = 1;
						hasNext = true;
						loadCustomerListData(mGroupId, mCstate, mPageNo, mPageSize);
					}
				}
			});
			listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					if (isRefreshing) {
						return;
					}
					if (hasNext) {
						isRefreshing = true;
						mPageNo += 1;
						loadCustomerListData(mGroupId, mCstate, mPageNo, mPageSize);
					} else {
						Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadCustomerListData(int groupId, int cstatus, final int pageNo, int pageSize) {

		// The URL is built from the mClientStatus and mGroupId fields, together with the pageNo
		// and pageSize arguments.
		new Request<CustomerUnit>(mContext).url(
				ParamManage.customerListParams(mContext, null, mClientStatus, mGroupId, pageNo, pageSize))
				.cache(false).clazz(CustomerUnit.class).clazz(CustomerUnit.class)
				.listener(new ResponseListener<CustomerUnit>() {
					@Override
					public void loadFromCache(CustomerUnit cacheResponse, long dataTime) {
					}

					@Override
					public void loadFinish(CustomerUnit response, long dataTime) {
						isRefreshing = false;
						mProgressDialog.dismiss();
						if (response.getErrorCode() == 0) {
							try {
								if (response.getData() != null) {
									// An empty page appends nothing but still updates hasNext.
									if (response.getData().getClist().size() != 0) {
										list.addAll(response.getData().getClist());
									}
									hasNext = response.getData().isHasNext();
									if (adapter == null) {
										adapter = new CustomerListAdapter(mContext, list, fm);
										listview.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								}
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (NullPointerException e) {
								e.printStackTrace();
							} finally {
								listview.onRefreshComplete();
								adapter.notifyDataSetChanged();
							}
						} else {
							// Rolls back only when no other load has moved mPageNo since. For
							// example, if page 3 fails, mPageNo becomes 2 and the next scroll
							// requests page 3 again. Page 1 is never rolled back.
							if (pageNo > 1 && mPageNo == pageNo) {
								mPageNo -= 1;
							}
							Toast.makeText(mContext, "数据加载失败", Toast.LENGTH_SHORT).show();
						}
						// Runs for success and for error codes alike, so an empty list shows the
						// no-customer layout.
						setNoMsgView(list);
						listview.onRefreshComplete();
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						isRefreshing = false;
						if (pageNo > 1 && mPageNo == pageNo) {
							mPageNo -= 1;
						}
						// A load error leaves list and the current layout visibility as they were.
						listview.onRefreshComplete();
						mProgressDialog.dismiss();
					}
				}).exec();
	}

	/**
	 * A non-empty list shows the list layout and hides the empty view, and an empty list does the
	 * reverse.
	 */
	public void setNoMsgView(ArrayList<CustomerMode> clist) {
		if (clist.size() != 0) {
			achiv_nocustomer_layout.setVisibility(View.GONE);
			ad_listview_layout.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);
		} else {
			achiv_nocustomer_layout.setVisibility(View.VISIBLE);
			ad_listview_layout.setVisibility(View.GONE);
		}
	}

}
