/*
 * Shows a paged, pull-to-refresh list of dynamic entries for the city id stored under
 * "local_city_id". A pull-down, a network check or certain bind results call updateList.
 * updateList clears the list, raises a load generation and fetches page 1. Reaching the last row
 * fetches the next page while hasNext holds. Each response is checked against the generation it
 * was issued under, so answers to an older reset are dropped, and a failed page request rolls the
 * page counter back; after a load the list, empty or no-network panel is shown.
 */
package com.sohu.focus.fxb.ui.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.DynamicAdapter;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.DynamicMode;
import com.sohu.focus.fxb.mode.DynamicResponse;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.AppointmentFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Registers with the application as a bind/appointment listener in onCreateView and unregisters in
 * onDestroy, which lets onBindResult trigger reloads.
 */
public class DynamictFragment extends BaseFragment implements
		OnBindAndAppoinmentListener {
	private PullToRefreshListView dynamic_listview;
	private LinearLayout noachi_layout;
	private RelativeLayout achi_list_layout;
	private LinearLayout nonet_layout;
	private RelativeLayout relink;
	private TextView btn_text;
	private DynamicAdapter adapter;
	private SimpleDateFormat format;

	/**
	 * Backing list shared with the adapter; each page is appended in arrival order and only
	 * updateList clears it.
	 */
	private ArrayList<DynamicMode> list = new ArrayList<DynamicMode>();
	/**
	 * Taken from each successful response; updateList resets it to true so page 1 is always
	 * requested.
	 */
	private boolean hasNext = true;

	private int mPageNo = 1;
	private int mPageSize = 10;
	private long cityId;
	/**
	 * Blocks overlapping loads: it is set when a load starts and cleared when a current-generation
	 * answer arrives or a load fails.
	 */
	private boolean isRefreshing = false;
	/**
	 * Raised by each updateList. A request captures the value when it is issued, and loadFinish
	 * ignores the answer if the value has changed since, for example a page-3 answer arriving
	 * after a pull-down reset.
	 */
	private int mLoadGeneration = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_achievement, container,
				false);
		MyApplication.getInstance().registBindAndAppoinmentListener(this);
		// Falls back to 1 when no city is stored; updateList rereads it, so a changed city applies
		// on the next reset.
		cityId = PreferenceManager.getInstance(mContext).getLongData(
				"local_city_id", 1);
		initView(view);
		setListener();
		return view;
	}

	public void initView(View view) {
		try {
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			dynamic_listview = (PullToRefreshListView) view
					.findViewById(R.id.dynamic_listview);
			noachi_layout = (LinearLayout) view
					.findViewById(R.id.noachi_layout);
			achi_list_layout = (RelativeLayout) view
					.findViewById(R.id.achi_list_layout);
			initTitle(view);

			nonet_layout = (LinearLayout) view.findViewById(R.id.nonet_layout);
			relink = (RelativeLayout) view.findViewById(R.id.relink);
			btn_text = (TextView) view.findViewById(R.id.btn_text);
			btn_text.setText("重新加载");

			adapter = new DynamicAdapter(mContext, list, format);
			dynamic_listview.setAdapter(adapter);

			// Starts the first load once the views exist, or shows the no-network panel when
			// offline.
			checkNet();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setListener() {
		try {
			dynamic_listview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// A pull-down starts a reset only when no load is running.
							if (!isRefreshing) {
								updateList();
								isRefreshing = true;
							}

						}
					});
			dynamic_listview
					.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

						@Override
						public void onLastItemVisible() {
							if (isRefreshing) {
								return;
							}
							// Example: after page 2 with hasNext true, mPageNo becomes 3 and page
							// 3 is requested. If that fails, restorePageNo returns the counter to
							// 2, so the next scroll asks for page 3 again.
							if (hasNext) {
								isRefreshing = true;
								mPageNo++;
								loadDynamicData(cityId, mPageNo, mPageSize);

							} else {
								showToast(getString(R.string.nomoremsg));
							}

						}
					});

			relink.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		mTitleHelper.setLeftText("动态");
		mTitleHelper.setRightVisibility(View.INVISIBLE);
		mTitleHelper.setLeftOnClickLisenter(this);
	}

	@Override
	public void onClick(View v) {
		try {
			// This case does not return, so the later id checks still run, though none of them
			// match relink.
			if (v.getId() == R.id.relink) {
				checkNet();
			}
			if (v.getId() == R.id.gettokenbtn) {
				AppointmentFilter.getInstance(mContext).login();
				return;
			}
			if (v.getId() == R.id.dynamic_house_layout) {
				return;
			}
			if (v.getId() == R.id.title_left) {
				mContext.finish();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void loadDynamicData(long ciyt_id, int pageNo, int pageSize) {
		// Captured so the callbacks know which reset and which page they belong to.
		final int generation = mLoadGeneration;
		final int requestedPage = pageNo;
		new Request<DynamicResponse>(mContext)
				.url(ParamManage.dynamicParams(mContext, ciyt_id, pageNo,
						pageSize)).clazz(DynamicResponse.class)
				.listener(new ResponseListener<DynamicResponse>() {

					@Override
					public void loadFinish(DynamicResponse response,
							long updateTime) {
						try {
							// An answer from before the last updateList is dropped without
							// touching isRefreshing, the list or the views.
							if (generation != mLoadGeneration) {
								return;
							}
							isRefreshing = false;
							// Any non-zero code rolls back the page counter; code 2000 differs
							// only in that no failure toast is shown.
							if (response.getErrorCode() != 0) {
								restorePageNo(generation, requestedPage);
							}
							if (response.getErrorCode() == 0) {
								if (response.getData() != null) {
									if (response.getData().getDynamicInfo() != null) {
										if (response.getData()
												.getDynamicInfo().size() != 0) {
											list.addAll(response.getData()
													.getDynamicInfo());
										}
									}

									// Read even when the page had no entries, so an empty last
									// page still stops further paging.
									hasNext = response.getData().isHasNext();

									if (adapter != null) {
										adapter.notifyDataSetChanged();
									} else {
										adapter = new DynamicAdapter(mContext,
												list, format);
										dynamic_listview.setAdapter(adapter);
									}

								}
							} else if (response.getErrorCode() != 2000) {
								showToast("动态加载失败");
							}

							// Runs on success and on error codes, so an empty list after a failed
							// first page shows the empty panel.
							setNoMsgView(list);
							dynamic_listview.onRefreshComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void loadFromCache(DynamicResponse response,
							long updateTime) {

					}

					@Override
					public void loadError(FocusResponseError.CODE code) {
						// setNoMsgView runs first and showNetFaileView then overrides it, so the
						// no-network panel wins; restorePageNo does its own generation check.
						setNoMsgView(list);
						showNetFaileView();
						isRefreshing = false;
						restorePageNo(generation, requestedPage);
					}
				}).exec();

	}

	public void setNoMsgView(ArrayList<DynamicMode> list) {
		try {
			if (list.size() != 0) {
				achi_list_layout.setVisibility(View.VISIBLE);
				noachi_layout.setVisibility(View.GONE);
				nonet_layout.setVisibility(View.GONE);
			} else {
				achi_list_layout.setVisibility(View.GONE);
				nonet_layout.setVisibility(View.GONE);
				noachi_layout.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void updateList() {
		try {
			cityId = PreferenceManager.getInstance(mContext).getLongData(
					"local_city_id", 1);
			mLoadGeneration++;
			// Clearing and notifying before the request removes the old rows at once while page 1
			// loads.
			list.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			mPageNo = 1;
			hasNext = true;
			loadDynamicData(cityId, mPageNo, mPageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		MyApplication.getInstance().unRegisterBindAndAppoinmentListener(this);
	}

	@Override
	public void onBindResult(BindReslut result, int iBindOriginType) {
		// Origin types 3, 6 and 9 each show the list and reload from page 1; type 5 only hides the
		// empty and no-network panels; other values do nothing.
		if (iBindOriginType == 3) {
			achi_list_layout.setVisibility(View.VISIBLE);
			nonet_layout.setVisibility(View.GONE);
			updateList();
		}
		if (iBindOriginType == 5) {
			noachi_layout.setVisibility(View.GONE);
			nonet_layout.setVisibility(View.GONE);
		}
		if (iBindOriginType == 6) {
			achi_list_layout.setVisibility(View.VISIBLE);
			nonet_layout.setVisibility(View.GONE);
			updateList();
		}
		if (iBindOriginType == 9) {
			achi_list_layout.setVisibility(View.VISIBLE);
			nonet_layout.setVisibility(View.GONE);
			updateList();
		}
	}

	public void checkNet() {
		if (!CommonUtil.isNetworkConnected(mContext)) {
			showToast(getString(R.string.netfaile));
			showNetFaileView();
		} else {
			updateList();
		}
	}
	private void restorePageNo(int generation, int pageNo) {
		// Decrements only when the failed request belongs to the current generation, was past page
		// 1 and is still the newest page requested; page 1 is never rolled back.
		if (generation == mLoadGeneration && pageNo > 1 && pageNo == mPageNo) {
			mPageNo--;
		}
	}

	private void showNetFaileView() {
		nonet_layout.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the hidden panels' space in the layout.
		achi_list_layout.setVisibility(View.INVISIBLE);
		noachi_layout.setVisibility(View.INVISIBLE);
	}
}
