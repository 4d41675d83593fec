/*
 * Shows a paged ranking list whose kind is chosen through a state title bar. Each state maps to a
 * type and range pair. A change resets paging, clears the shared row list and requests page one
 * again. Replies are appended to mList, which backs a lazily created RankListAdapter. An empty
 * list swaps in a no-rank placeholder. A progress dialog covers each request and is dismissed on
 * reply or error.
 */
package com.sohu.focus.fxb.ui.personcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.RankListAdapter;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.RankInfoListData;
import com.sohu.focus.fxb.mode.RankModel;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.RankListStateTitle;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.util.ArrayList;

public class RankListFragment extends BaseFragment{
    
    /**
     * Request parameters. The default type 1 with range 1 matches state 1. The page starts at 1
     * with size 10, and only upateRankList resets the page number.
     */
    private int mType=1,mRange=1,mPageSize=10,mPageNo=1;
    private RankListStateTitle mStateTitle;
    private int mRankState;
    private TextView mRankTime;
    private ListView mListView;
    private RankListAdapter mAdapter;
    /**
     * Rows shared with the adapter. Replies append to this list, so it must be cleared before
     * loading another type or range.
     */
    private ArrayList<RankModel> mList = new ArrayList<RankModel>();
    private boolean isLast,hasNext;
    private SimpleProgressDialog mProgressDialog;
    private LinearLayout mRankListLayout;
    private RelativeLayout mNoRankLayout;
    
    public static RankListFragment newInstance() {
        RankListFragment fragment = new RankListFragment();
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranklist_fragment,null);
        initTitle(view);
        init(view);
        setListener();
        // init must run first, because getRankData shows the progress dialog created there.
        getRankData(mType, mRange, mPageNo, mPageSize);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        mStateTitle.setCurrent(0);
    }
    
    
    private void init(View view){
        mRankTime = (TextView) view.findViewById(R.id.rank_time);
        mListView = (ListView) view.findViewById(R.id.rank_list);
        mStateTitle = (RankListStateTitle) view.findViewById(R.id.ranklist_title);
        mRankListLayout = (LinearLayout) view.findViewById(R.id.rank_list_layout);
        mNoRankLayout = (RelativeLayout) view.findViewById(R.id.norank_layout);
        mProgressDialog = new SimpleProgressDialog(mContext,R.style.myProgressdialog);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }
    
    private void setListener(){
        mStateTitle.setCallBack(new RankListStateTitle.IRankListTitleStateCallBack() {
            
            @Override
            public void rankListCallBack(int state) {
                mRankState = state;
                setTypeAndRang(mRankState);
            }
        });
    } 
    
    /**
     * State 1 gives type 1 and range 1; state 2 gives type 2 and range 1; state 3 gives type 1 and
     * range 2; state 4 gives type 2 and range 2. For example, state 3 requests type 1, range 2,
     * page 1, size 10. Any other state keeps the previous pair but still reloads.
     */
    public void setTypeAndRang(int state){
        switch (state) {
        case 1:
            mType = 1;
            mRange = 1;
            break;
        case 2:
            mType = 2;
            mRange = 1;
            break;
        case 3:
            mType = 1;
            mRange = 2;
            break;
        case 4:
            mType = 2;
            mRange = 2;
            break;
        }
        // The adapter keeps the type it was created with, so later type changes are pushed to it
        // here.
        if(mAdapter != null){
            mAdapter.setType(mType);
            mAdapter.notifyDataSetChanged();    
        }
      
        upateRankList();
    }
    
    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setLeftText("排行榜");
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finishCurrent();
            }
        });
    }
    
    /**
     * Resets to page 1 and empties the list, notifying the adapter so old rows disappear while the
     * new page loads.
     */
    private void upateRankList(){
        hasNext = true;
        mPageNo = 1;
        if(mList.size() != 0){
            mList.clear();
        }
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
        getRankData(mType, mRange, mPageNo, mPageSize);
    }
    
    private void getRankData(int type, int range, final int pageno, int pagesize) {
        mProgressDialog.show();
        Request<RankInfoListData> mRequest = new Request<RankInfoListData>(mContext);
        mRequest.clazz(RankInfoListData.class)
                .url(ParamManage.getRankList(mContext, type, range, pageno, pagesize))
                .listener(new ResponseListener<RankInfoListData>() {

                    @Override
                    public void loadFromCache(RankInfoListData cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadFinish(RankInfoListData response, long dataTime) {
                        // Rows are appended only when data is present, the error code is 0 and the
                        // rank info list is non-null. Otherwise the list stays as it was.
                        if (response.getData() != null) {
                            if (response.getErrorCode() == 0) {
                                if(response.getData().getRankInfo() != null){
                                    mList.addAll(response.getData().getRankInfo());
                                    // The adapter is created on the first successful reply with
                                    // the current type, and that same adapter is reused
                                    // afterwards.
                                    if(mAdapter == null){
                                        mAdapter = new RankListAdapter(mContext,mList,mType);
                                        mListView.setAdapter(mAdapter);
                                    } 
                                    mAdapter.notifyDataSetChanged();
                                } 
                            }
                        }
                        // Runs after every reply, so a failed first page leaves the placeholder
                        // showing.
                        setNoMsgView(mList);
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Only network errors, a missing connection among them, show a toast;
                        // other error codes just close the progress dialog.
                        if (errorCode == FocusResponseError.CODE.NetworkError
                                || errorCode == FocusResponseError.CODE.NoConnectionError) {
                            showToast("网络异常");
                        }
                        mProgressDialog.dismiss();
                    }

                }).exec();
    }
    
    /**
     * The placeholder is visible only when the list is empty; otherwise the list layout is shown.
     */
    private void setNoMsgView(ArrayList<RankModel> l){
        if(l.size() ==0){
            mNoRankLayout.setVisibility(View.VISIBLE);
            mRankListLayout.setVisibility(View.GONE);
        }else{
            mNoRankLayout.setVisibility(View.GONE);
            mRankListLayout.setVisibility(View.VISIBLE);
        }
    }
    
}
