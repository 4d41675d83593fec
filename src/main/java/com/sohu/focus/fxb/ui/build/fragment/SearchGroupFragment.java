/*
 * Lets the user search the local city's groups by typed text and shows the results in a paged,
 * animated list. Every non-empty text change resets to page 1 and requests 30 items with isClear
 * true, which replaces the list. Reaching the last visible row requests the next page and appends
 * it. Responses are dropped when their key no longer matches the trimmed search text, so an older
 * query cannot overwrite a newer one. The view must be created before initadapter runs, because
 * the adapter is attached to mPullToRefreshListView.
 */
package com.sohu.focus.fxb.ui.build.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.GroupSearchAdapter;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.GroupInfo;
import com.sohu.focus.fxb.mode.GroupInfoResponse;
import com.sohu.focus.fxb.ui.build.GroupDetailActivity;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.widget.ClearEditText;

import java.util.ArrayList;

public class SearchGroupFragment extends BaseFragment implements OnDismissCallback, AdapterView.OnItemClickListener{
	
    private ClearEditText mClearEditText;
	
	private GroupSearchAdapter mGroupAdapter;
	private PullToRefreshListView mPullToRefreshListView;
    /**
     * Next page to request; starts at 1, is reset to 1 on each new search and is only advanced by
     * a successful response.
     */
    private int pageNo = 1;
    private String keys;
    private long cityId;
    /**
     * Page count from the last successful response; it is 0 until then, which keeps scroll loading
     * from firing before the first search.
     */
    protected int totalPage;
	protected ArrayList<GroupInfo> mGroupList;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_build_search_list, container, false);
		initdata();
		initView(view);
		initadapter();
		return view;

	}

	private void initadapter() {
		if (mGroupAdapter == null) {
			mGroupAdapter = new GroupSearchAdapter(mContext);
            ListView lv = mPullToRefreshListView.getRefreshableView();
            SwingBottomInAnimationAdapter scaleInAnimationAdapter = new SwingBottomInAnimationAdapter(mGroupAdapter);
            scaleInAnimationAdapter.setAbsListView(lv);
            lv.setAdapter(scaleInAnimationAdapter);
			mPullToRefreshListView.setOnItemClickListener(this);
		}
	}

	private void initdata() {
		// The city id comes from preferences under local_city_id, defaulting to 1, and is sent
		// with every search and passed to the detail screen.
		cityId = PreferenceManager.getInstance(mContext).getLongData("local_city_id",1L);
	}

	private void initView(View view) {
		initSearch(view);
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.mypulllistview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullToRefreshListView.setAutoLodingMore(false);
		mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// pageNo already holds the next page, so with totalPage 3, loading stops once page
				// 3 has arrived and pageNo becomes 4.
				if(totalPage>=pageNo){
					mPullToRefreshListView.setAutoLodingMore(true);
					getGroupLists(pageNo,keys,false);
				}else{
					mPullToRefreshListView.setAutoLodingMore(false);
				}
			}
		});
	}
			
	private void getGroupLists(final int pageNo2,final String key, final boolean isClear) {
		new Request<GroupInfoResponse>(mContext).url(ParamManage.getGroupList(mContext,cityId+"",key,pageNo2,30)).cache(false).clazz(GroupInfoResponse.class).listener(new ResponseListener<GroupInfoResponse>() {
			@Override
			public void loadFromCache(GroupInfoResponse data,long dataTime) {
				
			}

			@Override
			public void loadFinish(GroupInfoResponse data,long dataTime) {
				// Stale responses are discarded: if the text changed from "a" to "ab", the reply
				// for "a" is ignored; for an appended page, a second reply for page 2 that arrives
				// after the first has set pageNo to 3 is ignored too.
				if (!TextUtils.equals(key, mClearEditText.getText().toString().trim()) || (!isClear && pageNo2 != pageNo)) {
					return;
				}
				if(data.getErrorCode() ==0&& data.getData()!= null){
					if (data.getData() != null) {
						mGroupList = data.getData().getLoupanInfo();
						// Sets the field from pageNo2, so the next scroll load asks for the
						// following page.
						pageNo = pageNo2 + 1;
						totalPage = data.getData().getTotalPage();
						setGroupListContent(mGroupList,isClear);
					}

                }else{
					// A nonzero error code or missing data empties the list, whether this was a
					// new search or an appended page.
					mGroupAdapter.clear();
				}
			}

			@Override
			public void loadError(FocusResponseError.CODE errorCode) {
				// Only the key is checked here, not the page, so a failure for the current text is
				// always reported.
				if (!TextUtils.equals(key, mClearEditText.getText().toString().trim())) {
					return;
				}
				// Earlier results stay visible when an appended page fails; only a new search
				// clears them.
				if (isClear) {
					mGroupAdapter.clear();
				}
				mPullToRefreshListView.setAutoLodingMore(false);
				mPullToRefreshListView.onRefreshComplete();
				showToast("加载失败");
			}
		}).exec();
		
	}

	/**
     * 楼盘列表搜索功能
     */
    private void initSearch(View view) {
        mClearEditText = (ClearEditText) view.findViewById(R.id.search);
        view.findViewById(R.id.title_rights).setOnClickListener(this);
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                	// The adapter is created on demand in case text changes before initadapter has
                	// run.
                	if(mGroupAdapter == null){
                		initadapter();
                	}
                	keys = s.toString().trim();
                	mPullToRefreshListView.setAutoLodingMore(false);
                	mGroupAdapter.setKey(keys);
					// Setting pageNo to 1 also means a reply for an appended page still in flight
					// no longer matches pageNo and is dropped.
					pageNo = 1;
                	getGroupLists(pageNo,keys,true);
                } else {
					if(mGroupAdapter == null){
						initadapter();
					}
					// Clearing the text empties the list without sending a request.
					mGroupAdapter.clear();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    
    /**
     * 更换楼盘列表
     * 
     * @param groupList
     * @param isclear
     */
    private void setGroupListContent(ArrayList<GroupInfo> groupList , boolean isclear) {
        // A null list leaves the adapter unchanged and shows a no-data toast; onRefreshComplete is
        // not called on that path.
        if (groupList != null) {
			if( isclear){
				mGroupAdapter.clear();
			}
			mGroupAdapter.addAll(groupList);
			mGroupAdapter.notifyDataSetChanged();
            mPullToRefreshListView.onRefreshComplete();
        } else {
            showToast("暂无数据");
        }
    } 
    @Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_rights:
			finishCurrent();
			break;
		}
  
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's GroupInfo supplies the house id, which is sent under group_groupId together
		// with the search city id.
		GroupInfo groupInfo = (GroupInfo) parent.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		bundle.putLong("group_groupId", groupInfo.getHouseId());
		bundle.putLong("intent_city_id",cityId);
		goToOthers(GroupDetailActivity.class, bundle);
		addTransition();
	}
	@Override
	public void onDismiss(AbsListView absListView, int[] reverseSortedPositions) {
		
	}
	
}
