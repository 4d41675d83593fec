/*
 * Shows one group's customers in a given state as a paged server list, ten per page, with
 * pull-to-refresh and loading more when the last row appears. The four-argument constructor
 * inflates the layout, wires the listeners and requests page 1. Each successful response appends
 * to the list given to the adapter. A refresh clears that list and starts again from page 1. The
 * isRefreshing and isLoadingMore flags block repeated requests until loadFinish or loadError
 * clears them. After a response, setNoMsgView shows either the list or the no-customer layout.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.Achi_Detaile_ListAdapter;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.CustomerMode;
import com.sohu.focus.fxb.mode.UserListResponse;
import com.sohu.focus.fxb.ui.customer.CustomerDetailsActivity;

import java.util.ArrayList;

public class AchivCustomerView extends LinearLayout{
	private LinearLayout achiv_nocustomer_layout;
	private PullToRefreshListView listview;
	private LinearLayout ad_listview_layout;
	private int mGroupId;
	private int mCstate = 1;
    private int mPageNo = 1;
    private int mPageSize = 10;
    private boolean hasNext = true;
    private ArrayList<CustomerMode> list = new ArrayList<CustomerMode>();
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
	private CustomerMode cmode;
	private Context context;
	private Achi_Detaile_ListAdapter adapter;

	
	/**
	 * This constructor inflates nothing and leaves every view field null, so only the
	 * four-argument constructor gives a working view.
	 */
	public AchivCustomerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AchivCustomerView(Context context, AttributeSet attrs ,int state,int groutId) {
		super(context, attrs);
		this.context=context;
		mCstate=state;
		mGroupId=groutId;
		// Inflating into this view must come first, because the findViewById calls below search
		// the inflated children.
		LayoutInflater.from(context).inflate(R.layout.achi_customer_view, this);
		achiv_nocustomer_layout = (LinearLayout) this.findViewById(R.id.achiv_nocustomer_layout);
		listview = (PullToRefreshListView) this.findViewById(R.id.ad_listview);
		ad_listview_layout = (LinearLayout) this.findViewById(R.id.ad_listview_layout);
		// The adapter gets the same list that loadFinish appends to and updateList clears; each
		// change is followed by notifyDataSetChanged.
		adapter = new Achi_Detaile_ListAdapter(context, list);
		adapter.setmState(mCstate);
        listview.setAdapter(adapter);
        setListenner();
        loadCustomerListData(mGroupId,mCstate,mPageNo,mPageSize);
	}

	public void setListenner() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one because the pull-to-refresh list's first row is its
                // header, so position 1 maps to list index 0.
                CustomerMode mode = list.get(position - 1);
            	Intent intent = new Intent(context, CustomerDetailsActivity.class);
            	Bundle bundle = new Bundle();
				bundle.putParcelable("customer", mode);
				intent.putExtra("intentData", bundle);
                context.startActivity(intent);
            }
        });
        
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulls that arrive while a refresh request is outstanding are ignored; loadFinish
				// or loadError clears the flag.
				if (!isRefreshing) {
				    updateList();
				    isRefreshing = true;
				}
			}
        });
        
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				if (isLoadingMore) {
				    return;
				}
				// The page number is raised before the request. If that request fails, the
				// callbacks step it back, so a failed page 3 leaves mPageNo at 2 and the next
				// scroll asks for page 3 again.
				if(hasNext){
                    mPageNo++;
                    isLoadingMore = true;
                    loadCustomerListData(mGroupId,mCstate,mPageNo,mPageSize);
                }else{
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
			}
		});
	}
	
	/**
	 * pageNo is final so the callbacks can compare it with mPageNo. A page is rolled back only if
	 * it is above 1 and no later request has moved the counter since.
	 */
	public void loadCustomerListData(int groupId,int cstatus,final int pageNo,int pageSize) {
        new Request<UserListResponse>(context).url(ParamManage.buildUserListParams(context, groupId, cstatus, pageNo, pageSize)).clazz(UserListResponse.class).listener(new ResponseListener<UserListResponse>() {
            
            @Override
            public void loadFromCache(UserListResponse cacheResponse, long dataTime) {}
            
            @Override
            public void loadFinish(UserListResponse response, long dataTime) {
                isRefreshing = false;
                isLoadingMore = false;
                
    			// Only error code 0 counts as success; any other code shows a failure toast and
    			// goes down the rollback path.
    			if (response.getErrorCode() == 0) {
    				try {

    					// A null or empty page appends nothing, but hasNext and the adapter are
    					// still updated.
    					if (response.getData().getUserlist() != null&&response.getData().getUserlist().size() != 0) {
    						list.addAll(response.getData().getUserlist());
    					}
    					hasNext = response.getData().isHasNext();
    					adapter.notifyDataSetChanged();
    				} catch (IllegalArgumentException e) {
    					e.printStackTrace();
    				} catch (NullPointerException e) {
    					e.printStackTrace();
    				} finally {
    					listview.onRefreshComplete();
    				}
    			} else {
    				Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
    				if (pageNo > 1 && pageNo == mPageNo) {
    					mPageNo--;
    				}
    			}
    			// This runs after both success and error-code responses; loadError does not call
    			// it, so the visible layout stays as it was.
    			setNoMsgView(list);
    			listview.onRefreshComplete();
            }
            
            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                listview.onRefreshComplete();
			    isRefreshing = false;
			    isLoadingMore = false;
			    if (pageNo > 1 && pageNo == mPageNo) {
			        mPageNo--;
			    }
            }
        }).exec();
	}

	/**
	 * When clist has no items, the list layout is hidden and the no-customer layout is shown;
	 * otherwise the reverse.
	 */
	public void setNoMsgView(ArrayList<CustomerMode> clist) {
		if (clist.size() != 0) {
			achiv_nocustomer_layout.setVisibility(LinearLayout.GONE);
			ad_listview_layout.setVisibility(LinearLayout.VISIBLE);
		} else {
			achiv_nocustomer_layout.setVisibility(LinearLayout.VISIBLE);
			ad_listview_layout.setVisibility(LinearLayout.GONE);
		}
	}
	
	/**
	 * Clearing and notifying first removes stale rows before the reload. Resetting hasNext lets
	 * load-more work again after the last page had been reached.
	 */
	private void updateList() {
	    list.clear();
	    adapter.notifyDataSetChanged();
	    mPageNo = 1;
	    hasNext = true;
	    loadCustomerListData(mGroupId,mCstate,mPageNo,mPageSize);
	}
}
