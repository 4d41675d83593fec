/*
 * Shows one customer's recommendation history in a pull-to-refresh list whose pull gesture is
 * turned off. onCreateView reads the customer id and phone from the fragment arguments and binds
 * the list and no-data views. It then shows a progress dialog and sends one request with caching
 * off. The response listener either fills the list through an adapter or swaps in the no-data
 * view, and it dismisses the dialog on both finish and error.
 */
package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.RecommodHistoryAdapter;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.CustomHistoryMode;
import com.sohu.focus.fxb.mode.CustomHistoryReq;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.util.ArrayList;

public class RecommodHistoryListFragment extends BaseFragment {

    private PullToRefreshListView mypulllistview;
    private RecommodHistoryAdapter mRecommodHistoryAdapter;
    private SimpleProgressDialog mSimpleProgressDialog;
    private TextView infoSignOut;
    private String name;
    /**
     * Customer id read from the "intent_cid" argument and passed into the history request URL.
     */
    private long cid;
    /**
     * Holds the record list from the last response that had at least one entry; the adapter is
     * built over it.
     */
    private ArrayList<CustomHistoryMode> mArrayList;
    private View nodataView;

    /**
     * Callers must put a long "intent_cid" and a string "intent_phone" into args, because initData
     * reads both from getArguments() without checks.
     */
    public static RecommodHistoryListFragment newInstance(Bundle args) {
        RecommodHistoryListFragment mRecommodHistoryListFragment = new RecommodHistoryListFragment();
        mRecommodHistoryListFragment.setArguments(args);
        return mRecommodHistoryListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommod_history, container, false);
        // Created before getReCordList runs, since that method shows the dialog at once.
        mSimpleProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
        
        // Order matters: initData must run before the request so cid and phoneStr are set, and
        // initView must run before it so the listener finds non-null views.
        initData();
        initView(view);
        initListen();
        getReCordList(cid);
        return view;
    }

    private String phoneStr;

    private void initData() {
        cid=getArguments().getLong("intent_cid");
        phoneStr= getArguments().getString("intent_phone");
    }

    private void initListen() {
        // DISABLED turns off pull gestures, so the list only ever shows what the single request in
        // onCreateView returns.
        mypulllistview.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void initView(View view) {
        mypulllistview = (PullToRefreshListView) view.findViewById(R.id.mypulllistview);
        nodataView = view.findViewById(R.id.lib_no_data);
    }
    
    

    
    private void getReCordList(long cid) {
        mSimpleProgressDialog.show();
        new Request<>(mContext).url(ParamManage.getCustomHistory(mContext,cid,1,30,phoneStr)).cache(false).clazz(CustomHistoryReq.class).listener(new ResponseListener<CustomHistoryReq>() {

            @Override
            public void loadFromCache(CustomHistoryReq response, long dataTime) {
            }

            @Override
            public void loadFinish(CustomHistoryReq response, long dataTime) {
                // Starts by showing the list; the branches below switch to the no-data view when
                // the error code is non-zero, the data is null or the record list is empty.
                nodataView.setVisibility(View.GONE);
                mypulllistview.setVisibility(View.VISIBLE);
                if (response.getErrorCode() == 0 && response.getData() != null) {
                    if (response.getData()!=null && response.getData().getDataInfo().size() != 0) {
                        mArrayList = response.getData().getDataInfo();
                        // The adapter is built and attached to the inner ListView only on the
                        // first non-empty response.
                        if (mRecommodHistoryAdapter == null) {
                            mRecommodHistoryAdapter = new RecommodHistoryAdapter(mContext, mArrayList);
                            ((ListView)mypulllistview.getRefreshableView()).setAdapter(mRecommodHistoryAdapter);
                        }
                        mRecommodHistoryAdapter.notifyDataSetChanged();
                        
                    }else{
                        nodataView.setVisibility(View.VISIBLE);
                        mypulllistview.setVisibility(View.GONE);
                    }
                }else{
                    nodataView.setVisibility(View.VISIBLE);
                    mypulllistview.setVisibility(View.GONE);
                }
                // Every finish path ends here: the dialog closes, the refresh state is cleared and
                // auto-loading of more rows is turned off.
                mSimpleProgressDialog.dismiss();
                mypulllistview.onRefreshComplete();
                mypulllistview.setAutoLodingMore(false);
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                // A failed request gets the same cleanup as loadFinish and always ends on the
                // no-data view.
                mypulllistview.onRefreshComplete();
                mypulllistview.setAutoLodingMore(false);
                mSimpleProgressDialog.dismiss();
                nodataView.setVisibility(View.VISIBLE);
                mypulllistview.setVisibility(View.GONE);
            }
        }).exec();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this class only adds closing the screen on the
        // title's left button.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.title_left:
            finishCurrent();
            break;

        default:
            break;
        }
    }

}
