/*
 * Searches customers by keyword and shows the results in a paged list. onSearch and updateList
 * clear clist, reset paging to page 1 and call getCustomerData. The scroll listener asks for the
 * next page once the list comes to rest at its end. Each successful response is appended to clist,
 * which the adapter shares, and the adapter is then notified. hasNext, isRefreshing, isLast and
 * mPageNo form paging state read and written by the scroll listener, the request callbacks and the
 * reset paths; tapping a row opens CustomerDetailsActivity with that customer's cid.
 */
package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.sohu.focus.fxb.widget.SimpleSearchView;

import java.util.ArrayList;

public class CustomerSearchFragment extends BaseFragment implements SimpleSearchView.SearchListener{

	/**
	 * Taken from the host activity in onCreateView and handed to CustomerListAdapter.
	 */
	private FragmentManager fm;
	// 刷新标识
	private boolean hasNext = true, isRefreshing = false, isLast = false;
	// 客户列表数据集合
	private ArrayList<CustomerMode> clist = new ArrayList<CustomerMode>();
	// ListView
	private ListView listview;
	// 加载条
	private SimpleProgressDialog mProgressDialog;
	// 带设置适配器
	private CustomerListAdapter adapter;
	private SimpleSearchView mSimpleSearchView; // 搜索查询
	/**
	 * Pages are 1-based with 10 rows each; scrolling moves mPageNo forward, loadError moves it
	 * back, and a new search resets it to 1.
	 */
	private int mPageNo = 1,mPageSize = 10;
	/**
	 * Last searched keyword; null until the first search, and reused for every further page.
	 */
	private String mKey = null;
	/**
	 * Status and group filters sent with each request; nothing in this class changes them, though
	 * updateList can send other values for one request.
	 */
	private int mClientStatus = 0;
	private int mGroupId = -1;
	
	public static CustomerSearchFragment newInstance() {
		CustomerSearchFragment fragment = new CustomerSearchFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.customersearchfragment, null);
		fm = getActivity().getSupportFragmentManager();
		initView(view);
		initTitle(view);
		setListener();
		return view;
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		mTitleHelper.setRightVisibility(View.INVISIBLE);
		mTitleHelper.setLeftText(getString(R.string.tab_name_customer));
		mTitleHelper.setLeftOnClickLisenter(this);
	}

	/**
	 * 初始化布局
	 */
	private void initView(View view) {
		listview = (ListView) view.findViewById(R.id.search_listview);
		mSimpleSearchView = (SimpleSearchView) view.findViewById(R.id.cus_searchview);
		mSimpleSearchView.setmSearchListener(this);
		mProgressDialog = new SimpleProgressDialog(mContext,R.style.myProgressdialog);
		// The adapter holds clist itself, so later code changes clist in place and calls
		// notifyDataSetChanged rather than swapping lists.
		adapter = new  CustomerListAdapter(mContext,clist,fm);
		listview.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.title_left) {
			mContext.finish();
		}
	}

	private void setListener() {
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging needs more pages on the server, stopped scrolling, the last row on screen
				// and no request in flight. isRefreshing is set before the request so a second
				// idle event cannot fetch the same page twice.
				if (hasNext && scrollState == SCROLL_STATE_IDLE && isLast && !isRefreshing) {
					isLast = false;
					isRefreshing = true;
					mPageNo++;
					loadData(mKey,mClientStatus);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the final item is on screen; with 20 items, first visible 14 and 6
				// visible, 20 == 14 + 6 holds.
				isLast = totalItemCount == firstVisibleItem + visibleItemCount;
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				view.setSelected(true);
				Bundle cdBundle = new Bundle();
				// position indexes clist directly, which lines up with the rows because the
				// adapter shares the same list.
				cdBundle.putLong("customer", clist.get(position).getCid());
				goToOthers(CustomerDetailsActivity.class, cdBundle);
			}
		});
	}
	
	/**
	 * @title 描述 客户列表信息获取
	 */
	public void getCustomerData(final String key, int clientStatus,int groupId,final int pageNo,int pageSize) {
		// Requests go out with cache(false), and loadFromCache does nothing.
		new Request<CustomerUnit>(mContext)
		.url(ParamManage.customerListParams(mContext,key,clientStatus,groupId,pageNo,pageSize))
		.cache(false).clazz(CustomerUnit.class)
		.listener(new ResponseListener<CustomerUnit>() {
			@Override
			public void loadFromCache(CustomerUnit cacheResponse, long dataTime) {}

			@Override
			public void loadFinish(CustomerUnit response, long dataTime) {
				mProgressDialog.dismiss();
				isRefreshing = false;
				// Error code 0 appends the page and takes hasNext from the server; code 2000 is
				// ignored silently; any other code shows a failure toast.
				if(response.getErrorCode() == 0){
					try {
						if (response.getData() != null) {
							// An empty page adds nothing but still updates hasNext.
							if (response.getData().getClist().size() != 0)
								clist.addAll(response.getData().getClist());
							hasNext = response.getData().isHasNext();
							// The adapter normally exists from initView, so this path usually just
							// notifies it.
							if (adapter == null) {
								adapter = new CustomerListAdapter(mContext,clist,fm);
								listview.setAdapter(adapter);
							}else
								adapter.notifyDataSetChanged();
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}else if(response.getErrorCode() != 2000){
					showToast("\u5ba2\u6237\u4fe1\u606f\u52a0\u8f7d\u5931\u8d25");
				}
				mProgressDialog.dismiss();
			}

			@Override
			public void loadError(FocusResponseError.CODE errorCode) {
				mProgressDialog.dismiss();
				isRefreshing = false;
				// Undoes the increment for a failed follow-up page so the next scroll retries it:
				// if page 3 fails while mPageNo is still 3, mPageNo drops to 2. The equality check
				// skips the rollback when a new search has already reset mPageNo.
				if (pageNo > 1 && mPageNo == pageNo) {
					mPageNo = pageNo - 1;
				}
			}
		}).exec();

	}

	@Override
	public void onSearch() {
		if(mSimpleSearchView.getTemp().toString() != null){
			// A new search discards the earlier results and notifies the adapter before fetching.
			clist.clear();
			adapter.notifyDataSetChanged();
			mKey = mSimpleSearchView.getTemp().toString();
			// 新的搜索从第一页开始
			mPageNo = 1;
			hasNext = true;
			loadData(mKey,mClientStatus);
		}
	}

	private void loadData(String key,int clientStatus){
		// The key and clientStatus parameters are not used; the request always takes mKey,
		// mClientStatus, mGroupId, mPageNo and mPageSize from the fields.
		getCustomerData(mKey,mClientStatus,mGroupId,mPageNo,mPageSize);
	}

	@Override
	public void onSearchBack() {
		// Leaving search reloads page 1 with the current keyword and client status 0.
		updateList(mKey, 0, mGroupId);
	}

	/**
	 * 清除原来的数据,重新拉去新的数据
	 */
	public void updateList(String mKey,int mClientStatus,int mGroupId){
		// The parameters shadow the fields of the same names, so the given status and group apply
		// to this one request only, while paging still uses mPageNo.
		if (clist.size() != 0) {
			clist.clear();
			adapter.notifyDataSetChanged();
		}
		mPageNo = 1;
		hasNext = true;
		getCustomerData(mKey,mClientStatus,mGroupId,mPageNo,mPageSize);
	}
}
