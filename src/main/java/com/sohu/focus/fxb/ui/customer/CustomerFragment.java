/*
 * Runs a customer list screen: after checking the network and the stored access token, it loads
 * customers from the server page by page into clist. The list can be narrowed by building
 * (mHouseId) and by status (mClientStatus), each picked from its own popup window. In edit mode
 * the user marks customers and deletes them. checkToken chooses between the no-network view, the
 * no-token view and loading; updateList resets paging and empties clist before getCustomerData
 * fetches and appends a page. The fragment registers with MyApplication as a bind/appointment
 * listener when its view is created, unregisters in onDestroy, and onBindResult reloads or hides
 * the list depending on the mode it gets.
 */
package com.sohu.focus.fxb.ui.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.CustomerListAdapter;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.BaseResponse;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.CustomerMode;
import com.sohu.focus.fxb.mode.CustomerUnit;
import com.sohu.focus.fxb.mode.HouseMode;
import com.sohu.focus.fxb.mode.HouseModeList;
import com.sohu.focus.fxb.mode.PopModel;
import com.sohu.focus.fxb.ui.build.RegistActivity;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.fxb.widget.MyPopupWindow;
import com.sohu.focus.fxb.widget.SimpleDialogView;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click handler for its own views and title bar, as the callback for both filter
 * popups (index ONE for buildings, TWO for statuses) and as the callback for the delete
 * confirmation dialog.
 */
@SuppressLint("NewApi")
public class CustomerFragment extends BaseFragment implements
		OnBindAndAppoinmentListener, MyPopupWindow.MyPopupWindowCallBack,
		SimpleDialogView.IDialogCallbacks {

	private LinearLayout c_notoken_layout;
	private LinearLayout nocustomer_layout;
	private TextView tokenbtn_text, btn_text, customer_state, customer_build;
	private PullToRefreshListView listview;
	private CustomerListAdapter adapter;
	/**
	 * clist is handed to the adapter and changed only in place (clear and addAll), each change
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<CustomerMode> clist = new ArrayList<CustomerMode>();
	private RelativeLayout orderbtn, gettokenbtn, relink,
			customer_listview_layout, customer_state_build,
			customer_state_five, cus_searchview_layout;
	private LinearLayout customer_regist_layout, nonet_layout,
			customer_state_layout;
	/**
	 * True while rows can be selected for deletion; the right title button toggles it, and
	 * setInitEditeView and setEditeDeleteCancelView turn it off.
	 */
	private boolean isEdit = false;
	private TitleHelperUtils mTitleHelper;
	/**
	 * Set while a customer-list request is in flight and cleared in both loadFinish and loadError;
	 * pull-to-refresh and load-more return early while it is true.
	 */
	private boolean isRefreshing = false;
	/**
	 * @param pointMap 用于保存被选的客户
	 */
	private Map<Integer, Integer> pointMap = new HashMap<Integer, Integer>();
	/**
	 * hasNext and mPageNo describe the last page that loaded successfully; each request asks for
	 * mPageSize (10) customers.
	 */
	private boolean hasNext = true;
	private int mPageNo = 1;
	private int mPageSize = 10;
	private FragmentManager fm;
	/**
	 * @param mKey 搜索的关键字
	 */
	private String mKey = null;
	/**
	 * @param mClientStatus 客户的状态 when mClientStatus = 0 全部客户 other 其他各状态的客户
	 */
	private int mClientStatus = 0;
	/**
	 * @param mHouseId 楼盘id
	 */
	private int mHouseId = -1;
	/**
	 * mMyPopupWindow lists buildings and stays null until the first building list loads;
	 * mPopupMenu lists the statuses in mStateList.
	 */
	private MyPopupWindow mMyPopupWindow, mPopupMenu;
	/**
	 * Filled by getHouseListData with a leading all-buildings entry of id -1, followed by the
	 * server's buildings.
	 */
	private ArrayList<PopModel> mHouseModeList = new ArrayList<PopModel>();
	private ArrayList<PopModel> mStateList = new ArrayList<PopModel>();
	private SimpleProgressDialog mProgressDialog;
	private ImageView customer_build_icon, customer_state_icon;
	/**
	 * Only the first network failure swaps in the no-network layout; every later failure just
	 * shows the toast.
	 */
	private boolean isFirstNoNet = true;
	private long groupid = 0;
	private String buildName;
	private String groupName = "aa";
	/**
	 * Sent as the type argument when requesting the building list for the popup.
	 */
	private int CUSTOMER_TYPE = 2;
	private SimpleDialogView mSimpleDialogView;
	private TextView searchview;

	/**
	 * Caches the activity's support FragmentManager. onAttach runs before onCreateView, so fm is
	 * already set when initView passes it to the adapter and when the delete dialog is shown.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fm = getActivity().getSupportFragmentManager();

	}

	/**
	 * Arguments are read before initView, because initView ends in checkToken, which may start
	 * loading with mHouseId. initStateData also has to run first, since initView hands mStateList
	 * to the status popup.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_customer, container, false);
		MyApplication.getInstance().registBindAndAppoinmentListener(this);
		if (getArguments() != null) {
			// Bundle.getInt returns 0 when the key is missing, so arguments without intent_buildId
			// give mHouseId 0, not -1.
			mHouseId = getArguments().getInt("intent_buildId");
			buildName = getArguments().getString("intent_group_name");
			if (TextUtils.isEmpty(buildName)) {
				buildName = "其他";
			}
		}
		initStateData();
		initTitle(view);
		initView(view);
		setListhener(view);

		return view;
	}

	/**
	 * Status choices for the status popup. Their ids come back through myPopCallback as
	 * mClientStatus, and 0 is the all-statuses entry. Clearing first keeps the list from doubling
	 * if this runs again.
	 */
	private void initStateData() {
		PopModel m1 = new PopModel(0, "全部", false);
		PopModel mo = new PopModel(1, "已预约", false);
		PopModel mt = new PopModel(3, "已带看", false);
		PopModel mp = new PopModel(4, "已购卡", false);
		PopModel md = new PopModel(7, "已认购", false);
		PopModel mc = new PopModel(5, "已成交", false);
		mStateList.clear();
		mStateList.add(m1);
		mStateList.add(mo);
		mStateList.add(mt);
		mStateList.add(mp);
		mStateList.add(md);
		mStateList.add(mc);
	}

	/**
	 * Keeps the helper so edit mode and showNoTokenView can change the title later, and routes
	 * both title buttons to onClick.
	 */
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);

		this.mTitleHelper = mTitleHelper;
		mTitleHelper.setLeftText(getString(R.string.tab_name_customer));
		mTitleHelper.setRightText(getString(R.string.edit));

		mTitleHelper.setRightOnClickLisenter(this);
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setLeftOnClickLisenter(this);

	}

	/**
	 * Looks up the views and builds the adapter, the status popup and the delete dialog before
	 * calling checkToken, because checkToken may show the progress dialog and call updateList,
	 * which uses the adapter.
	 */
	private void initView(View view) {

		searchview = (TextView) view.findViewById(R.id.sv_content_text);
		listview = (PullToRefreshListView) view
				.findViewById(R.id.customer_listview);
		listview.getRefreshableView().setDivider(null);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View footerView = inflater.inflate(R.layout.footerview, null);
		listview.getRefreshableView().addFooterView(footerView, null, false);
		nocustomer_layout = (LinearLayout) view
				.findViewById(R.id.nocustomer_layout);
		c_notoken_layout = (LinearLayout) view
				.findViewById(R.id.c_notoken_layout);

		relink = (RelativeLayout) view.findViewById(R.id.relink);
		gettokenbtn = (RelativeLayout) view.findViewById(R.id.gettokenbtn);

		// Both buttons contain a child with id btn_text, so each one is looked up inside its own
		// button, not in the whole view.
		tokenbtn_text = (TextView) gettokenbtn.findViewById(R.id.btn_text);
		btn_text = (TextView) relink.findViewById(R.id.btn_text);
		tokenbtn_text.setText(getString(R.string.bindnow));

		customer_listview_layout = (RelativeLayout) view
				.findViewById(R.id.customer_listview_layout);

		nonet_layout = (LinearLayout) view.findViewById(R.id.nonet_layout);

		mProgressDialog = new SimpleProgressDialog(mContext,
				R.style.myProgressdialog);

		adapter = new CustomerListAdapter(mContext, clist, fm);

		listview.setAdapter(adapter);

		mPopupMenu = new MyPopupWindow.Builder().setCallBack(this)
				.setIndex(MyPopupWindow.POP_INDEX.TWO).setListData(mStateList)
				.create(mContext);

		orderbtn = (RelativeLayout) view.findViewById(R.id.orderbtn);

		customer_state_build = (RelativeLayout) view
				.findViewById(R.id.customer_state_build);
		customer_build = (TextView) view.findViewById(R.id.customer_build);

		customer_state_five = (RelativeLayout) view
				.findViewById(R.id.customer_state_five);
		customer_state = (TextView) view.findViewById(R.id.customer_state);
		customer_state.setText(getString(R.string.all));
		cus_searchview_layout = (RelativeLayout) view
				.findViewById(R.id.cus_searchview_layout);

		customer_state_layout = (LinearLayout) view
				.findViewById(R.id.customer_state_layout);

		customer_build_icon = (ImageView) view
				.findViewById(R.id.customer_build_icon);
		customer_state_icon = (ImageView) view
				.findViewById(R.id.customer_state_icon);

		customer_regist_layout = (LinearLayout) view
				.findViewById(R.id.customer_regist_layout);

		mSimpleDialogView = new SimpleDialogView.Builder().setTitle("提示")
				.setContent("您确认删除所选信息？").Creator();
		mSimpleDialogView.setIDialogCallbacks(this);

		// Uses the current filters, which are the defaults (no key, status 0) plus any building id
		// taken from the arguments.
		checkToken(mKey, mClientStatus);
		// Set after checkToken, and only while a building is selected, so the "全部楼盘" label stays
		// when the filter is all buildings.
		if (mHouseId != -1 && buildName != null) {
			customer_build.setText(buildName);
		}

	}

	/**
	 * Wires the row clicks, pull-to-refresh and load-more on the list, and registers the fragment
	 * as click listener for the views that onClick handles.
	 */
	public void setListhener(View view) {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The row position is reduced by one to index clist; the same index is the key and
				// value stored in pointMap.
				int piont = position - 1;
				CustomerMode mode = clist.get(position - 1);
				if (isEdit) {

					// Only customers with client status 1 can be toggled; taps on other rows
					// change nothing, though the adapter is still notified. choiced and isFirst
					// are always set together, and isFirst is read as the current state.
					if (mode.getClientStatus() == 1) {

						if (mode.getIsFirst() == 1) { // 选中状态
							mode.setChoiced(0);
							mode.setIsFirst(0);
							if (pointMap.containsKey(piont)) {
								pointMap.remove(piont);
							}
						} else {
							mode.setChoiced(1);
							mode.setIsFirst(1);
							pointMap.put(piont, piont);
						}

					}
					adapter.notifyDataSetChanged();
				} else {
					// Outside edit mode, a tap opens the details screen and passes the customer's
					// cid under the key "customer".
					itemView.setSelected(true);

					Bundle cdBundle = new Bundle();
					cdBundle.putLong("customer",
							clist.get(piont).getCid());

					goToOthers(CustomerDetailsActivity.class, cdBundle);

				}
			}
		});

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Ignores a pull while a request runs; otherwise it reloads from page 1 with the
				// current key, status and building.
				if (isRefreshing) {
					return;
				} else {
					isRefreshing = true;
					updateList(mKey, mClientStatus, mHouseId);
				}
			}
		});

		listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			public void onLastItemVisible() {
				if (isRefreshing) {
					return;
				}
				if (hasNext) {
					// The next page is requested and mPageNo advances only when it loads. hasNext
					// comes from the last response, and updateList resets both.
					getCustomerData(mKey, mClientStatus, mHouseId, mPageNo + 1,
							mPageSize);
				} else {
					showToast(getString(R.string.nomoremsg));
				}
			}

		});

		relink.setOnClickListener(this);
		gettokenbtn.setOnClickListener(this);
		orderbtn.setOnClickListener(this);
		customer_state_five.setOnClickListener(this);
		customer_state_build.setOnClickListener(this);
		cus_searchview_layout.setOnClickListener(this);
		customer_regist_layout.setOnClickListener(this);
	}

	/**
	 * A single handler for every registered view; each id is tested in turn. The right title
	 * button toggles edit mode, and the left one asks to delete while in edit mode or closes the
	 * screen otherwise.
	 */
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.title_right) {
			isEdit = !isEdit;
			adapter.setEdit(isEdit);
			if (isEdit) {
				mTitleHelper.setLeftText(getString(R.string.delete));
				mTitleHelper.setRightText("取消");
				mTitleHelper.setHilldeLeftDrawable();

			} else {
				mTitleHelper.setLeftText(getString(R.string.tab_name_customer));
				mTitleHelper.setShowLeftDrawable();
				mTitleHelper.setRightText("编辑");
				// On leaving edit mode, every selected customer is unmarked before pointMap is
				// cleared, so no row is still marked the next time edit mode starts.
				for (Map.Entry<Integer, Integer> entry : pointMap.entrySet()) {
					CustomerMode cmodel = clist.get(entry.getKey());
					cmodel.setChoiced(0);
					cmodel.setIsFirst(0);
				}
				pointMap.clear();

			}

			adapter.notifyDataSetChanged();
		}

		if (v.getId() == R.id.title_left) {

			if (isEdit) {
				// Asks for confirmation only when something is selected; the actual deletion runs
				// in ensureCallback. The isAdded check keeps the same dialog fragment from being
				// shown twice.
				if (pointMap.size() != 0) {

					if (null != mSimpleDialogView
							&& !mSimpleDialogView.isAdded()) {
						mSimpleDialogView.show(fm, null);
					}

				} else {
					showToast("请选择删除的客户");
				}
				adapter.notifyDataSetChanged();
			} else {
				finishCurrent();
			}

		}

		// The retry button reruns the whole check: network, then token, then loading.
		if (v.getId() == R.id.relink) {
			checkToken(mKey, mClientStatus);
		}
		if (v.getId() == R.id.gettokenbtn) {
			AppointmentFilter.getInstance(mContext).login();
		}

		if (v.getId() == R.id.orderbtn) {
			AppointmentFilter.getInstance(mContext).appoinmentByGroup(groupid,
					null, "", "");

		}
		// Does nothing until the building list has loaded and mMyPopupWindow exists. The arrow is
		// red when a specific building is selected (mHouseId not -1). Opening the popup dims the
		// window to 0.7, and dimissCallback restores it.
		if (v.getId() == R.id.customer_state_build) {

			if (null != mMyPopupWindow) {
				if (!mMyPopupWindow.isShow()) {
					mMyPopupWindow.show(v);
					if (mHouseId == -1) {
						customer_build_icon
								.setImageResource(R.drawable.blacktriagle_up);
					} else {
						customer_build_icon
								.setImageResource(R.drawable.redtriagle_up);
					}
					setBackgroundAlpha(0.7f);
				} else {
					mMyPopupWindow.dismiss();
					if (mHouseId == -1) {
						customer_build_icon
								.setImageResource(R.drawable.blacktriangle);
					} else {
						customer_build_icon
								.setImageResource(R.drawable.redtriagle);
					}
				}
			}
		}

		// Works the same way for statuses, where mClientStatus 0 means no status filter; the arrow
		// is reset in dimissCallback.
		if (v.getId() == R.id.customer_state_five) {

			if (!mPopupMenu.isShow()) {
				mPopupMenu.show(v);
				if (mClientStatus == 0) {
					customer_state_icon
							.setImageResource(R.drawable.blacktriagle_up);
				} else {
					customer_state_icon
							.setImageResource(R.drawable.redtriagle_up);
				}
				setBackgroundAlpha(0.7f);
			} else {
				mPopupMenu.dismiss();
			}

		}
		if (v.getId() == R.id.cus_searchview_layout) {
			goToOthers(CustomerSearchActivity.class);
		}
		if (v.getId() == R.id.customer_regist_layout) {
			goToOthers(RegistActivity.class);
			addTransition();
		}

	}

	/**
	 * Fetches one page without cache and appends it to clist. It never clears clist, so a fresh
	 * list must go through updateList. mPageNo and hasNext change only on a successful response,
	 * so a failed load-more keeps the old page number and the next scroll to the end requests the
	 * same page again.
	 */
	public void getCustomerData(final String key, final int clientStatus,
			final int groupId, final int pageNo, final int pageSize) {
		isRefreshing = true;
		new Request<CustomerUnit>(mContext)
				.url(ParamManage.customerListParams(mContext, key,
						clientStatus, groupId, pageNo, pageSize))
				.cache(false).clazz(CustomerUnit.class)

				.listener(new ResponseListener<CustomerUnit>() {

					public void loadFromCache(CustomerUnit cacheResponse,
							long dataTime) {

					}

					public void loadFinish(CustomerUnit response, long dataTime) {
						mProgressDialog.dismiss();
						isRefreshing = false;
						// Error code 0 appends the page; 2000 gets no toast, while any other code
						// toasts a load failure.
						if (response.getErrorCode() == 0) {
							try {
								if (response.getData() != null) {

									if (response.getData().getClist().size() != 0) {
										clist.addAll(response.getData()
												.getClist());
									}
									// Example: after page 1, hasNext true makes the last-row
									// listener ask for page 2; if it returns 10 customers, clist
									// grows from 10 to 20 and mPageNo becomes 2.
									mPageNo = pageNo;
									hasNext = response.getData().isHasNext();

									if (adapter == null) {
										adapter = new CustomerListAdapter(
												mContext, clist, fm);
										listview.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}

								}

							} catch (IllegalArgumentException e) {
								e.printStackTrace();

							} finally {
								// In finally, so the refresh header closes even when an
								// IllegalArgumentException is caught.
								listview.onRefreshComplete();
							}

							// Shows the no-customer layout when clist is still empty after this
							// page, for example when a filter matches nothing.
							setNoMsgView(clist);
						} else if (response.getErrorCode() != 2000) {
							showToast("客户信息加载失败");

						}
						// Runs for every response code, so the refresh header and the progress
						// dialog close and the no-network layout hides even on error codes.
						listview.onRefreshComplete();
						mProgressDialog.dismiss();
						nonet_layout.setVisibility(View.GONE);
					}

					// On a network failure, shows the no-network view (or only the toast after the
					// first time) and clears isRefreshing so later refreshes can start.
					public void loadError(FocusResponseError.CODE errorCode) {
						mProgressDialog.dismiss();
						showNetFaileView();
						isRefreshing = false;
						listview.onRefreshComplete();
					}

				}).exec();
	}

	/**
	 * Posts the comma-separated cid string built by ensureCallback. On success it reloads
	 * customers from page 1 and rebuilds the building popup; a failed request only closes the
	 * progress dialog.
	 */
	public void deleteCustomer(String content) {
		mProgressDialog.show();
		new Request<BaseResponse>(mContext)
				.url(UrlManage.DELETECUSTOMER)
				.postContent(ParamManage.deleteCustomerParams(mContext, content))
				.clazz(BaseResponse.class)
				.listener(new ResponseListener<BaseResponse>() {

					public void loadFromCache(BaseResponse cacheResponse,
							long dataTime) {

					}

					public void loadFinish(BaseResponse response, long dataTime) {
						mProgressDialog.dismiss();
						if (response.getErrorCode() == 0) {
							updateList(mKey, mClientStatus, mHouseId);
							updataHouseList();
							showToast("删除成功");
						} else if (response.getErrorCode() != 2000) {
							showToast("删除失败");
						}

					}

					public void loadError(FocusResponseError.CODE errorCode) {
						mProgressDialog.dismiss();
					}

				}).exec();

	}

	/**
	 * The list is made INVISIBLE, not GONE, when empty; the no-network layout is hidden in both
	 * cases.
	 */
	public void setNoMsgView(ArrayList<CustomerMode> clist) {

		if (clist.size() != 0) {
			nocustomer_layout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			nonet_layout.setVisibility(View.GONE);
		} else {
			nocustomer_layout.setVisibility(View.VISIBLE);
			listview.setVisibility(View.INVISIBLE);
			nonet_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts a fresh load: it drops all selections and empties clist before fetching page 1, so no
	 * old rows or pointMap indices outlive the reload. The parameters hide the fields of the same
	 * names, so the request uses the caller's values.
	 */
	public void updateList(String mKey, int mClientStatus, int mHouseId) {
		customer_listview_layout.setVisibility(View.VISIBLE);
		pointMap.clear();
		if (clist.size() != 0) {
			clist.clear();
			adapter.notifyDataSetChanged();
		}
		mPageNo = 1;
		hasNext = true;
		getCustomerData(mKey, mClientStatus, mHouseId, mPageNo, mPageSize);
	}

	/**
	 * Undoes the registration made in onCreateView, so the application no longer calls
	 * onBindResult on this fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().unRegisterBindAndAppoinmentListener(this);
	}

	/**
	 * Acts on the mode number: 3, 4 and 14 hide the no-token view and reload customers and
	 * buildings, and 5 shows the no-token view and leaves edit mode. Other modes are ignored.
	 */
	@Override
	public void onBindResult(BindReslut reslut, int mode) {
		if (mode == 3) {
			c_notoken_layout.setVisibility(View.GONE);
			// Reloads with status 0 and sets the status label to the all entry.
			updateList(mKey, 0, mHouseId);
			updataHouseList();

			cus_searchview_layout.setVisibility(View.VISIBLE);
			customer_state_layout.setVisibility(View.VISIBLE);
			customer_state.setText(getString(R.string.all));
			// Replaces the status popup with a new one built from the same mStateList.
			if (mPopupMenu != null) {
				mPopupMenu = null;
				mPopupMenu = new MyPopupWindow.Builder().setCallBack(this)
						.setIndex(MyPopupWindow.POP_INDEX.TWO)
						.setListData(mStateList).create(mContext);
			}

			showNoTokenView(false);
		}
		if (mode == 5) {
			showNoTokenView(true);
			// pointMap is emptied here because setInitEditeView leaves edit mode without clearing
			// the selections.
			pointMap.clear();
			setInitEditeView();
		}
		if (mode == 4) {
			c_notoken_layout.setVisibility(View.GONE);
			updateList(mKey, mClientStatus, mHouseId);
			updataHouseList();

		}
		if (mode == 14) {
			c_notoken_layout.setVisibility(View.GONE);
			updateList(mKey, mClientStatus, mHouseId);
			updataHouseList();

		}
	}

	/**
	 * Checks in order: no network first, then an empty stored access_token, and only then loads
	 * customers and buildings. The progress dialog shown here is closed by the customer-list
	 * response.
	 */
	public void checkToken(String mKey, int mClientStatus) {
		if (!CommonUtil.isNetworkConnected(mContext)) {
			showNetFaileView();
		} else if ("".equals(PreferenceManager.getInstance(mContext)
				.getStringData("access_token", ""))) {
			showNoTokenView(true);

		} else {
			mProgressDialog.show();
			showNoTokenView(false);
			updateList(mKey, mClientStatus, mHouseId);
			updataHouseList();
		}
	}

	/**
	 * Hides the no-token, list and empty layouts, so only the no-network layout with its retry
	 * button remains.
	 */
	private void showNetFaileView() {

		if (isFirstNoNet) {
			isFirstNoNet = false;
			showToast(mContext.getString(R.string.netfaile));
			nonet_layout.setVisibility(View.VISIBLE);
			c_notoken_layout.setVisibility(View.INVISIBLE);
			customer_listview_layout.setVisibility(View.GONE);
			nocustomer_layout.setVisibility(View.INVISIBLE);
		} else {
			showToast(mContext.getString(R.string.netfaile));
		}
	}

	/**
	 * With true, resets both filters to all (mHouseId -1, mClientStatus 0) together with their
	 * labels and arrows, hides search and filters, and detaches and hides the title buttons so
	 * edit mode cannot start. With false, it shows the list again and reattaches the title
	 * buttons, leaving the filters as they are.
	 */
	@SuppressLint("ResourceAsColor")
	private void showNoTokenView(boolean isShow) {
		if (isShow) {
			nonet_layout.setVisibility(View.GONE);
			c_notoken_layout.setVisibility(View.VISIBLE);
			customer_listview_layout.setVisibility(View.INVISIBLE);
			nocustomer_layout.setVisibility(View.INVISIBLE);
			mHouseId = -1;
			mClientStatus = 0;
			customer_build.setText("全部楼盘");
			customer_build.setTextColor(getResources().getColor(
					R.color.achi_state));
			customer_state.setText("全部");
			customer_state.setTextColor(getResources()
					.getColor(R.color.achi_state));
			customer_build_icon.setImageResource(R.drawable.blacktriangle);
			customer_state_icon.setImageResource(R.drawable.blacktriangle);
			cus_searchview_layout.setVisibility(View.GONE);
			customer_state_layout.setVisibility(View.GONE);
			mProgressDialog.dismiss();
			mTitleHelper.setRightOnClickLisenter(null);
			mTitleHelper.setLeftOnClickLisenter(null);
			mTitleHelper.setRightVisibility(View.INVISIBLE);
		} else {
			nonet_layout.setVisibility(View.GONE);
			c_notoken_layout.setVisibility(View.GONE);
			customer_listview_layout.setVisibility(View.VISIBLE);
			cus_searchview_layout.setVisibility(View.VISIBLE);
			customer_state_layout.setVisibility(View.VISIBLE);
			mTitleHelper.setRightOnClickLisenter(this);
			mTitleHelper.setLeftOnClickLisenter(this);
			mTitleHelper.setRightVisibility(View.VISIBLE);

		}

	}

	// 去获取楼盘列表信息
	private void updataHouseList() {
		// Empties the old entries first, because getHouseListData appends to mHouseModeList;
		// without this, each reload would add every building again.
		if (null != mHouseModeList) {
			mHouseModeList.clear();
		}
		if (mMyPopupWindow != null) {
			mMyPopupWindow.clearList();
		}

		getHouseListData();
	}

	/**
	 * On success, builds a new building popup from an all-buildings entry (id -1) followed by the
	 * server's list; HouseMode entries go into a PopModel list, so HouseMode is a PopModel. On
	 * error nothing changes, and mMyPopupWindow keeps its last value, which may still be null.
	 */
	private void getHouseListData() {
		new Request<HouseModeList>(mContext)
				.clazz(HouseModeList.class)
				.url(ParamManage.getGroupDailogList(mContext, CUSTOMER_TYPE))
				.listener(new ResponseListener<HouseModeList>() {

					@Override
					public void loadFromCache(HouseModeList cacheResponse,
							long dataTime) {

					}

					@Override
					public void loadFinish(HouseModeList response, long dataTime) {
						if (null != response.getData()
								&& response.getErrorCode() == 0) {
							HouseMode mode = new HouseMode(-1, "全部楼盘", false);
							mHouseModeList.add(mode);
							mHouseModeList.addAll(response.getData());
							mMyPopupWindow = new MyPopupWindow.Builder()
									.setListData(mHouseModeList)
									.setCallBack(CustomerFragment.this)// this要是callBack的实现类
									.setIndex(MyPopupWindow.POP_INDEX.ONE)
									.create(mContext);
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {

					}

				}).exec();

	}

	/**
	 * Statuses 0 to 2 keep the edit button visible; 3 to 6 hide it and leave edit mode, and other
	 * values leave the title unchanged. Example: choosing status 5 hides the edit button and sets
	 * isEdit to false.
	 */
	private void setTitleByState(int state) {
		switch (state) {
		case 0: // 全部客户
			mTitleHelper.setRightVisibility(View.VISIBLE);
			break;
		case 1:// 已预约
			mTitleHelper.setRightVisibility(View.VISIBLE);
			break;
		case 2:
			mTitleHelper.setRightVisibility(View.VISIBLE);
			break;
		case 3:
			setEditeDeleteCancelView();
			break;
		case 4:
			setEditeDeleteCancelView();
			break;
		case 5:
			setEditeDeleteCancelView();
			break;
		case 6:
			setEditeDeleteCancelView();
			break;

		default:
			break;
		}
	}

	/**
	 * Leaves edit mode and restores the title text, the left icon and the right button text, but
	 * does not clear pointMap; the caller must do that.
	 */
	private void setInitEditeView() {
		mTitleHelper.setLeftText("客户");

		isEdit = false;
		adapter.setEdit(isEdit);
		adapter.notifyDataSetChanged();

		mTitleHelper.setRightText("编辑");
		mTitleHelper.setShowLeftDrawable();
	}

	/**
	 * Like setInitEditeView but hides the right button, so edit mode cannot be re-entered; the
	 * following updateList in myPopCallback clears pointMap.
	 */
	private void setEditeDeleteCancelView() {
		mTitleHelper.setLeftText("客户");
		mTitleHelper.setRightVisibility(View.GONE);
		isEdit = false;
		adapter.setEdit(isEdit);
		adapter.notifyDataSetChanged();
		mTitleHelper.setShowLeftDrawable();

	}

	/**
	 * Each popup updates its label, turns it red unless the all entry (building -1, status 0) was
	 * chosen, stores the new filter and reloads from page 1.
	 */
	@Override
	public void myPopCallback(PopModel mode, MyPopupWindow.POP_INDEX index) {
		if (index == MyPopupWindow.POP_INDEX.ONE) {
			if (null != mode) {
				if (mode.getId() == -1) {
					customer_build.setText(mode.getName() + "");
					customer_build.setTextColor(getResources().getColor(
							R.color.achi_state));
					customer_build_icon
							.setImageResource(R.drawable.blacktriangle);
				} else {
					customer_build.setText(mode.getName() + "");
					customer_build.setTextColor(getResources().getColor(
							R.color.theme_color_red));
					customer_build_icon.setImageResource(R.drawable.redtriagle);
				}
				mHouseId = mode.getId();
				updateList(mKey, mClientStatus, mHouseId);
			}
		} else if (index == MyPopupWindow.POP_INDEX.TWO) {
			int st = mode.getId();
			String name = mode.getName();
			if (st == 0) {
				customer_state.setText(name + "");
				customer_state.setTextColor(getResources().getColor(
						R.color.achi_state));
				customer_state_icon.setImageResource(R.drawable.blacktriangle);
			} else {
				customer_state.setText(name + "");
				customer_state.setTextColor(getResources().getColor(
						R.color.theme_color_red));
				customer_state_icon.setImageResource(R.drawable.redtriagle);
			}
			mClientStatus = st;
			setTitleByState(mClientStatus);
			updateList(mKey, mClientStatus, mHouseId);
		}

	}

	/**
	 * Builds the delete payload from the selected rows' cids, each followed by a comma. Example:
	 * rows 0 and 2 with cids 11 and 15 give "11,15," or "15,11,", since HashMap order is not
	 * defined. pointMap is cleared once the request is sent, and the list reloads only if the
	 * deletion succeeds.
	 */
	@Override
	public void ensureCallback() {
		if (null != mSimpleDialogView) {
			mSimpleDialogView.dismiss();
			StringBuilder del = new StringBuilder();
			for (Map.Entry<Integer, Integer> entry : pointMap.entrySet()) {
				CustomerMode dcmodel = clist.get(entry.getKey());
				dcmodel.setChoiced(0);
				dcmodel.setIsFirst(0);
				del.append(dcmodel.getCid() + ",");
			}
			deleteCustomer(del.toString());
			pointMap.clear();
		}

	}

	/**
	 * Only closes the dialog; the selections stay, so the user can change them or delete again.
	 */
	@Override
	public void cancelCallback() {
		if (null != mSimpleDialogView) {
			mSimpleDialogView.dismiss();
		}
	}

	/**
	 * Sets the arrow back to match the current filter and brings the window alpha back to 1 after
	 * the dimming applied when the popup opened.
	 */
	@Override
	public void dimissCallback(MyPopupWindow.POP_INDEX index) {
		if (index == MyPopupWindow.POP_INDEX.ONE) {
			if (mHouseId == -1) {
				customer_build_icon
						.setImageResource(R.drawable.blacktriangle);
			} else {
				customer_build_icon
						.setImageResource(R.drawable.redtriagle);
			}
			setBackgroundAlpha(1f);
		} else if (index == MyPopupWindow.POP_INDEX.TWO) {
			if (mClientStatus == 0) {
				customer_state_icon
						.setImageResource(R.drawable.blacktriangle);
			} else {
				customer_state_icon
						.setImageResource(R.drawable.redtriagle);
			}
			setBackgroundAlpha(1f);
		}
	}

	/**
	 * Changes the alpha of the whole activity window, so mContext has to provide getWindow.
	 */
	private void setBackgroundAlpha(float alpha) {
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = alpha;
		mContext.getWindow().setAttributes(lp);
	}

}
