/*
 * Shows the logged-in user's list of customers waiting to be processed, ten per page, with
 * pull-to-refresh. Each row can fetch a customer's phone number to call, text or book an
 * appointment. Pull-down and activity results reset pageNo to 1, while reaching the last item or
 * pulling up asks loadData for the next page. Replies go through dealData, which fills the adapter
 * and advances pageNo. The four show methods switch between the list, loading, empty and failure
 * views. loaingState stops the last-item and pull-up paths from starting a second page request
 * while one is in flight.
 */
package com.sohu.focus.fxb.ui.build;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.UnPassCustomerAdapter;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.PhoneModel;
import com.sohu.focus.fxb.mode.UnPassCustomerModel;
import com.sohu.focus.fxb.ui.customer.CallMsgDialogFragment;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述 ：待洗客页面
 */
public class UnPassCustomerActivity extends BaseActivity {

    /**
     * Wraps mListView. It is also the view shown by showSuccessView and the one whose refresh
     * indicator is stopped after each load.
     */
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * The list's alternatives: after any show method runs, exactly one of these three or the list
     * is visible.
     */
    private View failureView, refreshView, noDataView;
    private ListView mListView;
    /**
     * Rows of the most recent successful page only, not the accumulated list. loadError treats
     * non-null as meaning rows were already shown.
     */
    private List<UnPassCustomerModel.UnPassCustomerUnit> mUnPassList;
    private UnPassCustomerAdapter mAdapter;

    /**
     * True until the first successful response; while true, loadData switches to the loading view.
     */
    private boolean isFirst;
    /**
     * Options parsed from the comma-separated reason string of the latest non-empty page; refilled
     * in place rather than replaced.
     */
    private ArrayList<String> mReasonList = new ArrayList<String>();
    /**
     * Next page to request, starting at 1; incremented only after a non-empty page has been shown.
     */
    private int pageNo;
    /**
     * The server's hasNext flag for the last non-empty page; forced to false when a page comes
     * back empty.
     */
    private boolean isHasNext = false;

    // 当前页面的状态（是否正在刷新）
    private enum LoadState {
        LOADING, LOADFINSH
    }

    /**
     * LOADING from the start of loadData until the response or error callback sets it back.
     */
    private LoadState loaingState = LoadState.LOADFINSH;
    /**
     * Current user id from preferences, 0 when none is stored; sent with both the list request and
     * the phone request.
     */
    private long uid;
    /**
     * Phone number from the last requestPhone lookup; cleared before each lookup.
     */
    private String mPhoneNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.un_pass_customer_layout);

        // initView must run first, because initData sets the adapter on mListView and a listener
        // on failureView, both found there.
        initView();
        initData();
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setCenterText("待洗客");
        mTitleHelper.setCenterVisibility(View.VISIBLE);
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.customer_list);
        failureView = findViewById(R.id.lib_failure);
        refreshView = findViewById(R.id.lib_refresh);
        noDataView = findViewById(R.id.lib_no_data);

        mListView = mPullToRefreshListView.getRefreshableView();

        mPullToRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // Turns the auto-load footer on, then off again unless a page request
                        // actually starts here. With hasNext true and state LOADFINSH a load
                        // starts and the footer stays on.
                        mPullToRefreshListView.setAutoLodingMore(true);
                        if (isHasNext) {
                            if (loaingState == LoadState.LOADFINSH) {
                                loadData();
                            } else {
                                mPullToRefreshListView.setAutoLodingMore(false);
                            }
                        } else {
                            mPullToRefreshListView.setAutoLodingMore(false);
                        }
                    }
                });

        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // 刷新设置最近更新时间

                        String label = DateUtils.formatDateTime(mContext,
                                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                "上次刷新的时间:" + label);
                        // Restarts from page 1; dealData then replaces the adapter's rows instead
                        // of appending.
                        initLodaData();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Unlike the last-item listener, this does not check isHasNext.
                        if (loaingState == LoadState.LOADFINSH) {
                            loadData();
                        }
                    }
                });
    }

    private void initData() {
        isFirst = true;
        uid = PreferenceManager.getInstance(MyApplication.getInstance()).getLongData(
                "user_id", 0L);
        initLodaData();
        mAdapter = new UnPassCustomerAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.setAdapterListener(new AdapterListener());

        // 重新加载数据
        failureView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showloadingView();
                loadData();
            }
        });
    }

    private void initLodaData() {
        pageNo = 1;
        loadData();
    }

    private void loadData() {

        // 设置当前页面的状态为正在刷新
        loaingState = LoadState.LOADING;
        if (isFirst) {
            showloadingView();
        }

        // Captures the page this request is for, so a late reply can be recognised after pageNo
        // has changed.
        final int requestPage = pageNo;
        // Asks for 10 rows of page pageNo for uid with the cache off, so loadFromCache has nothing
        // to do.
        new Request<UnPassCustomerModel>(this)
                .url(ParamManage.getUnPassCustomerUrl(this, uid, 10, pageNo))
                .cache(false)
                .clazz(UnPassCustomerModel.class)
                .listener(new ResponseListener<UnPassCustomerModel>() {

                    @Override
                    public void loadFromCache(UnPassCustomerModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadFinish(UnPassCustomerModel response, long dataTime) {
                        // Drops a reply whose page no longer matches, e.g. a page-3 reply arriving
                        // after a pull-down reset pageNo to 1. loaingState stays as the newer
                        // request set it.
                        if (requestPage != pageNo) {
                            return;
                        }
                        if (response != null && response.getErrorCode() == 0) {
                            dealData(response.getData());
                            isFirst = false;
                        } else {

                            // A null body or non-zero error code on the first page shows the empty
                            // view; on later pages the rows already shown stay.
                            if (pageNo == 1) {
                                // 将成功隐藏
                                showNodataView();
                            }
                        }
                        loaingState = LoadState.LOADFINSH;
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        loaingState = LoadState.LOADFINSH;
                        // An auth failure on the first page closes the screen. On later pages only
                        // the refresh indicator and footer are stopped.
                        if (errorCode == FocusResponseError.CODE.AuthFailureError) {
                            if (pageNo == 1) {
                                finishCurrent();
                            }
                            if (mUnPassList != null) {
                                mPullToRefreshListView.onRefreshComplete();
                                mPullToRefreshListView.setAutoLodingMore(false);
                            }
                        } else {
                            // If rows are already shown, a network error keeps them and shows a
                            // toast. If nothing is shown yet, the full failure view with its
                            // reload button appears.
                            if (mUnPassList != null) {
                                mPullToRefreshListView.onRefreshComplete();
                                mPullToRefreshListView.setAutoLodingMore(false);
                                showToast("网络连接失败");
                            } else {
                                showFailureView();
                            }
                        }
                    }

                }).exec();
    }

    /**
     * Looks up cid's phone number, then opens the appointment screen for type 2 or the call/SMS
     * dialog for type 1. Any other type fetches the number and does nothing more.
     */
    private void requestPhone(final String cid, final int type, final String name,
            final HashMap<String, Boolean> map) {
        mPhoneNum = "";
        new Request<PhoneModel>(this).url(ParamManage.getUnPassCustomerPhoneUrl(this, uid, cid))
                .cache(false).clazz(PhoneModel.class)
                .listener(new ResponseListener<PhoneModel>() {

                    @Override
                    public void loadFinish(PhoneModel response, long dataTime) {
                        if (response != null && response.getErrorCode() == 0) {
                            mPhoneNum = response.getData().getPhone();
                            if (type == 2) {// 去发布预约
                                // These keys and the value "2" are the ones AddAppointmentFragment
                                // reads as arguments. Request code 102 comes back through
                                // onActivityResult, which reloads page 1.
                                Bundle b = new Bundle();
                                b.putString("intent_name", name);
                                b.putString("intent_phone", mPhoneNum);
                                b.putString("intent_cid", cid);
                                b.putString("appointment_type", "2");
                                goToOthersForResult(AddAppointmentActivity.class, b, 102);
                            } else if (type == 1) {// 去拨号或者发送短信
                                mCallMsgDialogFragment = CallMsgDialogFragment
                                        .newInstance(mPhoneNum);
                                // Shown only when the new fragment is neither attached nor hidden.
                                if (mCallMsgDialogFragment != null
                                        && !mCallMsgDialogFragment.isAdded()
                                        && !mCallMsgDialogFragment.isHidden()) {
                                    mCallMsgDialogFragment.setType(1);
                                    mCallMsgDialogFragment
                                            .setPhoneSendCallback(new CallMsgDialogFragment.PhoneSendCallback() {

                                                @Override
                                                public void callback() {
                                                    // Marks the customer as contacted only if the
                                                    // adapter's map already has an entry for cid;
                                                    // unknown ids are not added.
                                                    if (map.containsKey(cid)) {
                                                        map.put(cid, true);
                                                    }
                                                }
                                            });
                                    mCallMsgDialogFragment
                                            .show(getSupportFragmentManager(), null);
                                }
                            }

                        } else {
                            // A server error shows the server's message; a null body shows a
                            // generic network error.
                            if (response != null) {
                                showToast(response.getErrorMessage());
                            } else {
                                showToast("网络错误");
                            }
                        }
                    }

                    @Override
                    public void loadFromCache(PhoneModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Only auth failures are handled; other errors end the lookup silently.
                        if (errorCode == FocusResponseError.CODE.AuthFailureError) {
                            finishCurrent();
                        }
                    }

                }).exec();
    }

    /**
     * Shows one page. A non-empty page fills or extends the adapter and advances paging; an empty
     * or missing page ends paging and, on page 1, shows the empty view.
     */
    private void dealData(UnPassCustomerModel.UnPassCustomerData data) {
        if (data != null) {
            mUnPassList = data.getCustomInfo();
            // A missing row list on a later page becomes an empty list, so loadError still sees
            // that rows were shown; the page then takes the empty branch below.
            if (mUnPassList == null && pageNo > 1) {
                mUnPassList = new ArrayList<UnPassCustomerModel.UnPassCustomerUnit>();
            }
            LogUtils.i((mUnPassList == null ? 0 : mUnPassList.size()) + "  dealData");
            if (mUnPassList != null && mUnPassList.size() > 0) {
                if (mReasonList.size() > 0)
                    mReasonList.clear();
                // Splits the reason string on commas, e.g. "a,b" gives two entries; rebuilt for
                // each non-empty page.
                String[] temp = data.getReason().split(",");
                for (String s : temp) {
                    mReasonList.add(s);
                }

                // Page 1 replaces the rows and hands the reason list to the adapter; later pages
                // only append.
                if (pageNo == 1) {
                    mAdapter.setList(mUnPassList);
                    mAdapter.setReasonList(mReasonList);
                } else {
                    mAdapter.addList(mUnPassList);
                }
                // Switches to the list only if it isn't already visible, so appended pages don't
                // replay the animations.
                if (mPullToRefreshListView.getVisibility() != View.VISIBLE) {
                    showSuccessView();
                }

                mPullToRefreshListView.onRefreshComplete();
                // Advanced only here, so a later request retries the same number after an empty or
                // failed page. After page 2 succeeds, pageNo becomes 3.
                pageNo++;
                isHasNext = data.isHasNext();
            } else {

                mPullToRefreshListView.onRefreshComplete();
                isHasNext = false;
                if (pageNo == 1) {
                    // 将成功隐藏
                    showNodataView();
                }
            }

        } else {
            if (pageNo == 1) {
                // 将成功隐藏
                showNodataView();
            }
        }
    }

    /**
     * dismissanimation and displayanimation are not declared in this class; they play the loading
     * view's exit animation and the list's entry animation.
     */
    private void showSuccessView() {
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
        refreshView.startAnimation(dismissanimation);
        mPullToRefreshListView.setAnimation(displayanimation);
    }

    /**
     * Used for the first load and for the reload button.
     */
    private void showloadingView() {
        refreshView.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }

    private void showNodataView() {
        LogUtils.i("show no data");
        noDataView.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }

    private void showFailureView() {
        failureView.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
    }

    /**
     * Passes row actions from the adapter on to requestPhone.
     */
    private class AdapterListener implements UnPassCustomerAdapter.OnAdapterListener {

        @Override
        public void requestAndGoto(String cid, int type, String name,
                HashMap<String, Boolean> map) {
            requestPhone(cid, type, name, map);
        }

    }

    /**
     * Any result reloads from page 1, whatever its request or result code, so both a booked
     * appointment and a cancelled screen refresh the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initLodaData();
    }

    /**
     * Latest call/SMS dialog; replaced by a new instance on each type-1 lookup.
     */
    private CallMsgDialogFragment mCallMsgDialogFragment;

}
