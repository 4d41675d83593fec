/*
 * Shows the user's call records as a paged list, filtered by a group picked from the title popup,
 * a status from the status popup and a date range from the date popup. Every load goes through
 * getCommlist, which marks loading, numbers the request and sends the group, user id, page, 20
 * rows, dates and status. The reply handler drops replies that a newer request has replaced,
 * clears the adapter and date set when pageNo is 1, appends rows and advances pageNo. Filter
 * changes set pageNo to 1 before reloading, and pull-up loads the next page while pages remain.
 */
package com.sohu.focus.fxb.ui.personcenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.CommlistAdapter;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.iter.IPopCallBack;
import com.sohu.focus.fxb.mode.CommlistMode;
import com.sohu.focus.fxb.mode.CommlistResponse;
import com.sohu.focus.fxb.mode.HouseListMode;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.CheckDataView;
import com.sohu.focus.fxb.widget.PopCustomerGroupList;
import com.sohu.focus.fxb.widget.SelectTimeListener;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;
import com.sohu.focus.fxb.widget.TeleView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 电话记录
 * 
 */
public class MyTelephoneFragment extends BaseFragment implements IPopCallBack {
	private TeleView mPopTeleViewl; // 状态选择页面
	/**
	 * Status filter sent with each request: -1 until a status is picked in the status popup, then
	 * that item's house id.
	 */
	private int status = -1;
	/**
	 * Starts at 0. It is replaced by the group popup choice and sent with every request and to
	 * both popups.
	 */
	private long currentGroupid;// 第一个groupId
	private String currentGroupName;// 第一个groupName
	private PopCustomerGroupList popCustomerGroupList;
	private TitleHelperUtils mTitle;

	private TextView teleStatus; // 电话状态
	private TextView teleDate; // 电话的时间
	/**选择状态显示popupwindow的参考控件**/
	private View lineView; // 下方的下划线
	private View rlDate;// 筛选显示
	private View succView;// 筛选完成
	private View refreshView;// 刷新
	private View filterNoDate;// 筛选后的无数据
	private View allReloadView;// 第一次加载
	private long uid;
	// ---------加载状态----
	private enum LoadState {
		LOADING, LOADFINSH
	}

	/**
	 * Next page to request. It is reset to 1 on every filter change or pull-down and incremented
	 * after each successful page.
	 */
	private int pageNo = 1;
	/**
	 * Page count from the last successful reply. Pull-up loads only while totalPage >= pageNo:
	 * with totalPage 3, pageNo is 4 after the third page, so pull-up just closes the indicator.
	 */
	private int totalPage = 0;
	/**
	 * Incremented by each getCommlist call; a reply whose captured number differs from this is
	 * ignored.
	 */
	private int requestSeq = 0;
	private LoadState loaingState = LoadState.LOADFINSH;

	private CommlistAdapter mCommlistAdapter; // 电话记录
	private ArrayList<CommlistMode> commlist;
	private PullToRefreshListView pullToRefreshListView;
	private SimpleProgressDialog mProgressDialog;
	/**
	 * Dates already flagged as group headers in the list. It is cleared together with the adapter
	 * when page 1 arrives, so headers are recomputed for a fresh list.
	 */
	private HashSet<String> mHashSet = new HashSet<String>();
	/**
	 * Null until a date range is chosen, and empty strings after the date popup is closed without
	 * a range.
	 */
	private String startTime, endTime;
	private CheckDataView mCheckDataView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_per_tele, container, false);
		mProgressDialog = new SimpleProgressDialog(mContext,
				R.style.myProgressdialog);
		// Falls back to 0 when no user id is stored.
		uid = PreferenceManager.getInstance(MyApplication.getInstance())
				.getLongData("user_id", 0L);
		findViews(view);
		setOncliener();
		initTitle(view);
		initData();
		initPullToRef();
		// isFirst true shows the full-page loading view instead of the in-list refresh view.
		getCommlist(pageNo, true, false); // 第一次加载
		return view;
	}
	private void initData() {

	}

	private void findViews(View view) {
		teleStatus = (TextView) view.findViewById(R.id.tele_status);
		teleDate = (TextView) view.findViewById(R.id.tele_date);
		lineView = view.findViewById(R.id.line_view);
		rlDate = view.findViewById(R.id.rl_date);
		succView = view.findViewById(R.id.succ_view);
		refreshView = view.findViewById(R.id.lib_refresh);
		filterNoDate = view.findViewById(R.id.lib_no_data);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pullToRefreshListView);
		allReloadView = view.findViewById(R.id.allReload);
	}

	private void initPullToRef() {
		mCommlistAdapter = new CommlistAdapter(mContext);
		mCommlistAdapter
				.setOnPalyPhoneAndAppoiListenter(new CommlistAdapter.OnPalyPhoneAndAppoiListenter() {
					@Override
					public void playPhone(String phone) {
						// ACTION_CALL dials straight away rather than opening the dialer, which
						// needs the CALL_PHONE permission.
						Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
						startActivity(mIntent);
					}
				});
		pullToRefreshListView.getRefreshableView().setAdapter(
				mCommlistAdapter);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
			            		DateUtils.FORMAT_SHOW_TIME |DateUtils.FORMAT_SHOW_DATE |DateUtils.FORMAT_ABBREV_ALL);
			            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新的时间:"+label);
						// Pull-down reloads page 1 as a pull request, so the current rows stay
						// visible until the reply replaces them.
						reSetAdapter(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (totalPage >= pageNo) {
							if (loaingState == LoadState.LOADFINSH) {
								getCommlist(pageNo, false, true);
							} else {
								// A load is already running, so auto-loading is turned off instead
								// of starting a second request.
								pullToRefreshListView.setAutoLodingMore(false);
							}
						} else {
							// No pages remain; the indicator is closed half a second later instead
							// of loading.
							refreshView.postDelayed(new Runnable() {
								@Override
								public void run() {
									pullToRefreshListView.onRefreshComplete();
								}
							}, 500);
						}
					}
				});
	}
	/**
	 * 箭头颜色
	 * 
	 * @param view
	 * @param isopen
	 *            是否打开
	 */
	private void changeTextViewColor(TextView view, boolean isopen) {
		// Red text with an up arrow while a filter popup is open, and the other colour with a down
		// triangle once it closes.
		if (isopen) {
			view.setTextColor(getResources().getColor(R.color.fxb_text_red));
			setTextDrawable(mContext, view, R.drawable.redtriagle_up,
					2);
		} else {
			view.setTextColor(getResources().getColor(R.color.achi_state));
			setTextDrawable(mContext, view, R.drawable.blacktriangle,
					2);
		}
	}

	private void reSetAdapter(boolean ispullRefash) {
		// Does nothing while a request is running. The adapter is cleared later, in the reply
		// handler, because pageNo is 1.
		if (mCommlistAdapter != null && loaingState == LoadState.LOADFINSH) {
			pageNo = 1;
			getCommlist(pageNo, false, ispullRefash);
		}
	}

	private void getCommlist(int page, final boolean isFirst,
			final boolean isPullToRefresh) {// 第一次加载,page和刷新
		// Pull requests keep the current views; other loads swap in the first-load view or the
		// refresh view.
		if (!isPullToRefresh) {
			if (isFirst) {
				showFistReloadView();
			} else {
				showReflashView();
			}
		}
		loaingState = LoadState.LOADING;
		// Captured so the reply can tell whether a newer request started after this one.
		final int seq = ++requestSeq;
		new Request<CommlistResponse>(MyApplication.getInstance())
				.url(ParamManage.getCommlist(MyApplication.getInstance(),
						currentGroupid, uid, page, 20, startTime, endTime,
						status)).cache(false).clazz(CommlistResponse.class)
				.expiredTime(5000)
				.listener(new ResponseListener<CommlistResponse>() {
					@Override
					public void loadFromCache(CommlistResponse response,	long dataTime) {

					}

					@Override
					public void loadFinish(CommlistResponse response, long dataTime) {
						// Replies to requests that a later request has replaced are ignored; a
						// replaced pull only closes its pull indicator.
						if (seq != requestSeq) {
							if (isPullToRefresh) {
								pullToRefreshListView.onRefreshComplete();
							}
							return;
						}
						// Only error code 0 with non-null data counts as success. Anything else
						// closes the pull indicator for pull requests, and otherwise shows the
						// full-page empty view on the first load, or the filtered empty view.
						if (response.getErrorCode() == 0) {
							if (response.getData() != null) {
								showSucessView();
								// Tests the field, not the page argument, so a filter change or
								// pull-down that reset pageNo replaces the list rather than
								// appending.
								if (pageNo == 1) {
									mCommlistAdapter.clear();
									mHashSet.clear();
								}
								commlist = response.getData().getList();
								// Flags the first row of each new date before the rows reach the
								// adapter.
								commlist = dealArray(commlist);
								pageNo++;
								totalPage = response.getData().getTotalPage();
								// Filter reloads jump back to the top; pull requests keep the
								// scroll position.
								if (!isPullToRefresh) {
									((ListView) pullToRefreshListView
											.getRefreshableView())
											.smoothScrollToPosition(0);
								}
								// An empty list here shows the filtered empty view even on page 1
								// of an unfiltered load.
								setGroupListContent(commlist);
							} else if (isPullToRefresh) {
								pullToRefreshListView.onRefreshComplete();
							} else {
								if (isFirst) {
									showNoData();
								} else {
									showFilterNodate();
								}
							}
						} else if (isPullToRefresh) {
							pullToRefreshListView.onRefreshComplete();
						} else {
							if (isFirst) {
								showNoData();
							} else {
								showFilterNodate();
							}
						}
						// Stale replies return before this line, which leaves the state to the
						// newer request that is still running.
						loaingState = LoadState.LOADFINSH;
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						loaingState = LoadState.LOADFINSH;
						// An auth failure gets no toast; other errors toast only when a page has
						// loaded before.
						if (errorCode ==  FocusResponseError.CODE.AuthFailureError) {
							if (commlist != null) {
								pullToRefreshListView.onRefreshComplete();
								pullToRefreshListView.setAutoLodingMore(false);	
							}
						}else{
						if (commlist != null) {
							pullToRefreshListView.onRefreshComplete();
							pullToRefreshListView.setAutoLodingMore(false);
							showToast("网络连接失败");
						} 
						}
						// Non-pull loads fall back to an empty view: the full-page one on the
						// first load, otherwise the filtered one.
						if (!isPullToRefresh) {
							if (isFirst) {
								showNoData();
							} else {
								showFilterNodate();
							}
						} else {
							pullToRefreshListView.onRefreshComplete();
							pullToRefreshListView.setAutoLodingMore(false);
						}
					}
				}).exec();

	}

	/**
	 * Marks only the first row carrying each non-empty date across all loaded pages. Dates A, A, B
	 * flag the first A and B; a next page starting with B flags nothing, because B is already in
	 * the set.
	 */
	private ArrayList<CommlistMode> dealArray(ArrayList<CommlistMode> list) {
		if (list != null) {
			for (CommlistMode mCommlistMode : list) {
				if (!TextUtils.isEmpty(mCommlistMode.getDate())
						&& !mHashSet.contains(mCommlistMode.getDate())) {
					mHashSet.add(mCommlistMode.getDate());
					mCommlistMode.setIsshowData(true);
				}
			}
		}
		return list;
	}

	private void setGroupListContent(ArrayList<CommlistMode> groupList) {
		// Null or empty data shows the filtered empty view and leaves the adapter unchanged.
		if (groupList == null || groupList.size() == 0) {
			showFilterNodate();
		} else {
			mCommlistAdapter.addAll(groupList);
			mCommlistAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
		}
	}
	// ------无数据的状态
	private void showNoData() {
		// Shows rlDate and hides both the list area and the first-load view.
		rlDate.setVisibility(View.VISIBLE);
		succView.setVisibility(View.GONE);
		allReloadView.setVisibility(View.GONE);
	}
	private void showFistReloadView(){
		allReloadView.setVisibility(View.VISIBLE);
		succView.setVisibility(View.GONE);
		rlDate.setVisibility(View.GONE);
	}
	// -------获取数据成功后的状态------
	private void showSucessView() {
		rlDate.setVisibility(View.GONE);
		allReloadView.setVisibility(View.GONE);
		succView.setVisibility(View.VISIBLE);
		pullToRefreshListView.setVisibility(View.VISIBLE);
		filterNoDate.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
	}
	// -----条件筛选下的无数据状态-----
	private void showFilterNodate() {
		// Leaves rlDate and allReloadView as they were and only switches the list area to its
		// empty view.
		succView.setVisibility(View.VISIBLE);
		filterNoDate.setVisibility(View.VISIBLE);
		pullToRefreshListView.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
	}
	// ---点击之后的刷新状态
	private void showReflashView() {
		// Hides the list and shows the refresh view while a filter reload runs.
		succView.setVisibility(View.VISIBLE);
		filterNoDate.setVisibility(View.GONE);
		pullToRefreshListView.setVisibility(View.GONE);
		refreshView.setVisibility(View.VISIBLE);
	}

	private void setOncliener() {
		teleStatus.setOnClickListener(this);
		teleDate.setOnClickListener(this);
	}
	@Override
	protected void initTitleView(TitleHelperUtils mTitle) {
		this.mTitle = mTitle;
		mTitle.setCenterOnClickLisenter(this);
		mTitle.setCenterText("楼盘");
		mTitle.setCenterDrawable(R.drawable.group_style);
		mTitle.setRightVisibility(View.INVISIBLE);
		mTitle.setCenterVisibility(View.VISIBLE);
		mTitle.setLeftOnClickLisenter(this);
	}
	@Override
	public void onClick(View v) {
		// The base class also gets the click before the ids are handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			mContext.finish();
			break;
		case R.id.title_center:
			// The group popup is created once, with the group id current at that moment, and
			// reused. Later opens pass the current id again.
			if (popCustomerGroupList == null) {
				popCustomerGroupList = new PopCustomerGroupList(mContext,
						currentGroupid);
				popCustomerGroupList.setIPopCallBack(this);
				popCustomerGroupList.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						mTitle.setCenterDrawable(R.drawable.group_style);						
					}
				});
			}
			// The arrow points up while the popup is open; the dismiss listener restores it.
			mTitle.setCenterDrawable(R.drawable.group_city_up);
			popCustomerGroupList.showPopupWindow(mTitle.getCenterView(), currentGroupid);
			break;
		case R.id.tele_status:
			// Created lazily. Its callback reuses the house id as the status value, casting it to
			// int.
			if (mPopTeleViewl == null) {
				mPopTeleViewl = new TeleView(mContext, currentGroupid);
				mPopTeleViewl.setIPopCallBack(new IPopCallBack() {
					@Override
					public void onPopRes(Object obj, int mode) {
						if (obj instanceof HouseListMode) {
							HouseListMode mHouseListMode = (HouseListMode) obj;
							status =(int) mHouseListMode.getHouseId();
							pageNo = 1;
							getCommlist(pageNo,false,false);
							teleStatus.setText(mHouseListMode.getView());
						}
					}
				});
				mPopTeleViewl.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						changeTextViewColor(teleStatus, false);
					}
				});
			}
			// Anchored under the filter bar, with the current status passed in.
			mPopTeleViewl.showPopupWindow(lineView, status);
			changeTextViewColor(teleStatus, true);
			break;
		case R.id.tele_date:
			// Created lazily with the fragment manager. Its dismiss listener resets the date label
			// colour.
			if (mCheckDataView == null) {
				mCheckDataView = new CheckDataView(mContext,getFragmentManager());
				mCheckDataView.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								changeTextViewColor(teleDate, false);
							}
						});
				mCheckDataView.setSelectTimeListener(new SelectTimeListener() {
					@Override
					public void getInfo(boolean isClose, String start,String end) {
						// isClose clears both dates and shows all dates; otherwise the label shows
						// the start date followed by an ellipsis.
						if(isClose){
							startTime = "";
							endTime = "";
							teleDate.setText("全部日期");
							
						}else{
							startTime = start;
							endTime = end;
							teleDate.setText(startTime+"...");
						}
						// Any date choice, including clearing it, reloads from page 1 with the
						// filter-refresh view.
						pageNo = 1;
						getCommlist(pageNo, false,false);
					}
				});
				
			}
			mCheckDataView.showPopupWindow(lineView);
			changeTextViewColor(teleDate, true);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPopRes(Object obj, int mode) {
		// Group popup result: its name becomes the title and its id the group sent with later
		// requests, then page 1 is reloaded.
		if(obj instanceof HouseListMode){
			HouseListMode mHouseListMode =(HouseListMode)obj;
			currentGroupName = mHouseListMode.getHouseName(); // 改变标题上的内容
			currentGroupid = mHouseListMode.getHouseId();// 根据选项,改变参数请求数据
			mTitle.setCenterText(currentGroupName);
			pageNo = 1;
			getCommlist(pageNo, false, false);
		}
	}
	 /**
	  * Delegates to CommonUtil with the given icon and position value and returns its result.
	  */
	 public TextView setTextDrawable(Context context,TextView view,int icon,int status) {
	        return CommonUtil.setTextDrawable(context, view, icon, status);
	    }
}
