/*
 * Shows a paged wallet detail list for one category, chosen by the integer "tag" in the fragment
 * arguments. That tag picks the title text, the header labels and which columns show, both in the
 * header row and in each list row. Pages are fetched with Request, and each successful response is
 * appended to the shared list that the adapter reads. Pull-to-refresh clears the list and reloads
 * from page one, and reaching the last row loads the next page while hasNext is true. The
 * isRefreshing flag stops a new pull or page load from starting while a request is still in
 * flight.
 */
package com.sohu.focus.fxb.ui.personcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.WalletMode;
import com.sohu.focus.fxb.mode.WalletReponseMode;
import com.sohu.focus.fxb.utils.TitleHelperUtils;

import java.util.ArrayList;

public class WalletDetailFragment extends BaseFragment {

    /**
     * Pull-to-refresh list that hosts MyListAdapter; its refresh indicator is ended by
     * onRefreshComplete when a request finishes or fails.
     */
    private PullToRefreshListView walletdetail_list;

    private MyListAdapter adapter;

    /**
     * Backing data for the adapter: cleared on refresh and appended to by each successful page
     * response, so it holds every loaded page in order.
     */
    private ArrayList<WalletMode> list = new ArrayList<WalletMode>();
    
    private TitleHelperUtils mTitleHelper;
    
    private Bundle params;
    
    /**
     * Set in onAttach to the host activity and passed to each Request and to the URL builder.
     */
    private Context context;
    
    /**
     * Header-row views in the fragment layout; they reuse the item layout's ids, and initHeader
     * fills them with column labels.
     */
    private TextView walletdetailitem_no, walletdetailitem_name, walletdetailitem_build, walletdetailitem_section, walletdetailitem_cardno;
    
    private RelativeLayout walletdetailitem_build_layout,walletdetailitem_cardno_layout,walletdetailitem_name_layout;

    /**
     * 1-based page index; it resets to 1 on refresh and goes up by one for each last-item load.
     */
    private int pageNo = 1;

    private int pageSize = 10;

    /**
     * Category id sent with each request; setTitle copies it from the tag, so it is 0 until
     * setTitle runs.
     */
    private int typeId;

    /**
     * Taken from the latest successful response; false until the first page arrives, so an early
     * last-item event only shows the "no more" toast.
     */
    private boolean hasNext;
    
    /**
     * Category from the arguments; getView checks it against 2, 3 and 5 to pick row columns.
     */
    private int tag;

    /**
     * The caller's bundle becomes the fragment arguments and must carry an int "tag" and a String
     * "title".
     */
    public static WalletDetailFragment newInstance(Bundle params) {
        WalletDetailFragment newFragment = new WalletDetailFragment();
        newFragment.setArguments(params);
        return newFragment;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_walletdetail, null);
        try {
            initView(view);
            // The arguments are read before the title and header are set up, because initTitleView
            // and setTitle both use them; any exception in this block is only printed, and the
            // inflated view is still returned.
            params = getArguments();
            tag = params.getInt("tag");
            initTitle(view);
            setTitle(params.getInt("tag"));
            setListener();
            // setTitle must run first, since it sets typeId, which this request sends.
            loadWalletDetail(pageNo, pageSize, typeId);
            adapter = new MyListAdapter();
            walletdetail_list.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
    
    /**
     * Keeps the helper for setTitle, which replaces this left text with the category title; the
     * left click goes to onClick.
     */
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        this.mTitleHelper = mTitleHelper;
        mTitleHelper.setLeftText(params.getString("title"));
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setRightVisibility(View.INVISIBLE);
    }

    /**
     * These views belong to the header row of fragment_walletdetail, not to the list rows, which
     * MyListAdapter inflates on its own.
     */
    private void initView(View parentView) {
        try {
            walletdetail_list = (PullToRefreshListView) parentView
                    .findViewById(R.id.walletdetail_listview);
            walletdetailitem_no = (TextView) parentView.findViewById(R.id.walletdetailitem_no);
            walletdetailitem_name = (TextView) parentView.findViewById(R.id.walletdetailitem_name);
            walletdetailitem_build = (TextView) parentView.findViewById(R.id.walletdetailitem_build);
            walletdetailitem_section = (TextView) parentView.findViewById(R.id.walletdetailitem_section);
            walletdetailitem_cardno = (TextView) parentView.findViewById(R.id.walletdetailitem_cardno);
            walletdetailitem_build_layout = (RelativeLayout) parentView.findViewById(R.id.walletdetailitem_build_layout);
            walletdetailitem_cardno_layout = (RelativeLayout) parentView.findViewById(R.id.walletdetailitem_cardno_layout);
            walletdetailitem_name_layout = (RelativeLayout) parentView.findViewById(R.id.walletdetailitem_name_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setListener() {
        try {
            
        
        walletdetail_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> arg0) {
                // isRefreshing stays true until loadFinish or loadError runs, so a pull cannot
                // clear the list while a load is still in flight.
                if (!isRefreshing) {
                    isRefreshing = true;
                    updateData();
                }
            }
        });
        walletdetail_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (isRefreshing) {
                    return;
                }
                if (hasNext) {
                    pageNo++;
                    loadWalletDetail(pageNo, pageSize, typeId);
                } else {
                    // When the last page is already loaded, each scroll to the bottom shows this
                    // message and sends no request.
                    showToast(getString(R.string.nomoremsg));
                }
            }
        });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click routed here, such as the title's left item, closes the host activity.
        mContext.finish();
    }

    /**
     * Reads the outer list directly, so each change to that list needs a notify call to redraw.
     */
    class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, so every visibility below is set in both branches; a reused row
            // must not keep the layout of its last position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.walletdataillayout,
                        null);
                holder.walletdetailitem_no = (TextView) convertView
                        .findViewById(R.id.walletdetailitem_no);
                holder.walletdetailitem_name = (TextView) convertView
                        .findViewById(R.id.walletdetailitem_name);
                holder.walletdetailitem_build = (TextView) convertView
                        .findViewById(R.id.walletdetailitem_build);
                holder.walletdetailitem_section = (TextView) convertView
                        .findViewById(R.id.walletdetailitem_section);
                holder.walletdetailitem_build_layout = (RelativeLayout) convertView
                        .findViewById(R.id.walletdetailitem_build_layout);
                holder.walletdetailitem_cardno_layout = (RelativeLayout) convertView
                        .findViewById(R.id.walletdetailitem_cardno_layout);
                holder.walletdetailitem_cardno = (TextView) convertView
                        .findViewById(R.id.walletdetailitem_cardno);
                holder.walletdetailitem_name_layout = (RelativeLayout) convertView.findViewById(R.id.walletdetailitem_name_layout);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            WalletMode mode = list.get(position);
            
            // A null field clears the view's text.
            if (mode.getId() != null) {
                holder.walletdetailitem_no.setText("" + mode.getId());
            } else {
                holder.walletdetailitem_no.setText("");
            }
            if (mode.getName() != null) {
                holder.walletdetailitem_name.setText("" + mode.getName());
            } else {
                holder.walletdetailitem_name.setText("");
            }
            if (mode.getHouseName() != null) {
                holder.walletdetailitem_build.setText("" + mode.getHouseName());
            } else {
                holder.walletdetailitem_build.setText("");
            }
            if (mode.getCommission() != null) {
                holder.walletdetailitem_section.setText("" + mode.getCommission());
            } else {
                holder.walletdetailitem_section.setText("");
            }
            
            // Only tag 3 hides the building column, matching the header that initHeader builds for
            // tag 3.
            if (tag == 3) {
                holder.walletdetailitem_build.setVisibility(View.GONE);
                holder.walletdetailitem_build_layout.setVisibility(View.GONE);
            } else {
                holder.walletdetailitem_build_layout.setVisibility(View.VISIBLE);
            }
            // The column checks run in order: for tag 5 this branch first hides the card column,
            // and the tag 5 branch below shows it again with the house number and hides the name
            // column. For tag 2 it shows the card number and leaves the name visible.
            if (tag == 2) {
                holder.walletdetailitem_cardno_layout.setVisibility(View.VISIBLE);
                holder.walletdetailitem_cardno.setText("" + mode.getCardNum());
            } else {
                holder.walletdetailitem_cardno_layout.setVisibility(View.GONE);
            }
            
            if (tag == 5) {
                holder.walletdetailitem_cardno_layout.setVisibility(View.VISIBLE);
                holder.walletdetailitem_cardno.setText("" + mode.getHouseNum());
                holder.walletdetailitem_name_layout.setVisibility(View.GONE);
            } else {
                holder.walletdetailitem_name_layout.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView walletdetailitem_no, walletdetailitem_name, walletdetailitem_build,
                    walletdetailitem_section, walletdetailitem_cardno;
            RelativeLayout walletdetailitem_build_layout,walletdetailitem_cardno_layout,walletdetailitem_name_layout;
        }

    }

    /**
     * Maps the tag to the header labels and the title; a null label hides that column. For tag 3
     * the building and count labels are null, so those columns are gone. Any tag outside 1 to 6
     * leaves the header as laid out and sets an empty title.
     */
    private void setTitle(int tag) {
        try {
        // Done before the switch, so typeId equals the tag even for an unknown tag.
        typeId = tag;
        String title = "";
        switch (tag) {
            case 1:
                initHeader("序号", "姓名", "楼盘", null, "金额", "是否结佣");
                title = "带看奖励";
                break;
            case 2:
                initHeader("序号", "姓名", "楼盘", "数量", "金额", "是否结佣");
                title = "购卡奖励";
                break;
            case 3:
                initHeader("序号", "姓名", null, null, "金额", "是否结佣");
                title = "邀请奖励";
                break;
            case 4:
                initHeader("序号", "姓名", "楼盘", null, "金额", "是否结佣");
                title = "成交佣金";
                break;
            case 5:
                initHeader("序号", null, "楼盘", "成交顺序", "金额", "是否结佣");
                title = "阶梯佣金";
                break;
            case 6:
                initHeader("序号", "姓名", "楼盘", null, "金额", "是否结佣");
                title = "首套奖励";
                break;
            default:
                break;
        }
        // mTitleHelper is assigned only in initTitleView; if it is still null here, the exception
        // is caught below and only printed.
        mTitleHelper.setLeftText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each nullable label switches its column off by hiding the whole layout; the number and
     * amount columns always show. The isPay label is not shown by this method.
     */
    private void initHeader(String no, String name, String build, String cardCount, String section, String isPay) {
        try {
        walletdetailitem_no.setText(no);
        if (name == null) {
            walletdetailitem_name_layout.setVisibility(View.GONE);
            walletdetailitem_name.setText(name);
        } else { 
            walletdetailitem_name_layout.setVisibility(View.VISIBLE);
            walletdetailitem_name.setText(name);
        }
        walletdetailitem_section.setText(section);
        if (build == null) {
            walletdetailitem_build_layout.setVisibility(View.GONE);
        } else {
            walletdetailitem_build_layout.setVisibility(View.VISIBLE);
            walletdetailitem_build.setText(build);
        }
        if (cardCount == null) {
            walletdetailitem_cardno_layout.setVisibility(View.GONE);
        } else {
            walletdetailitem_cardno_layout.setVisibility(View.VISIBLE);
            walletdetailitem_cardno.setText(cardCount);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
   
    /**
     * True from the start of loadWalletDetail until loadFinish or loadError runs.
     */
    private boolean isRefreshing;
    /**
     * Resets paging and empties the list before the request starts, so the new first page is not
     * added after old rows; the invalidate call redraws the now empty list.
     */
    private void updateData() {
        try {
            pageNo = 1;
            hasNext = true;
            list.clear();
            loadWalletDetail(pageNo, pageSize, typeId);
            adapter.notifyDataSetInvalidated();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL is built from pageno, pageSize and the typeId field.
     */
    private void loadWalletDetail(int pageno, int pageSize, int typtid) {
        try {
            // Set before the request runs, so listener events that arrive during the load are
            // ignored.
            isRefreshing = true;
            new Request<WalletReponseMode>(context).clazz(WalletReponseMode.class)
                    .url(ParamManage.walletDetail(context, pageno, pageSize, typeId))
                    .listener(new ResponseListener<WalletReponseMode>() {

                        @Override
                        public void loadFromCache(WalletReponseMode cacheResponse, long dataTime) {
                        }

                        @Override
                        public void loadFinish(WalletReponseMode response, long dataTime) {
                            // Rows are added only when data is present and the error code is 0;
                            // otherwise the list and hasNext keep their earlier values.
                            if (response.getData() != null && response.getErrorCode() == 0) {
                                hasNext = response.getData().isHasNext();
                                list.addAll(response.getData().getWalletList());
                                adapter.notifyDataSetInvalidated();
                            }
                            // Cleared whether or not the response was used, so the next pull or
                            // page load can start.
                            isRefreshing = false;
                            walletdetail_list.onRefreshComplete();
                        }

                        @Override
                        public void loadError(FocusResponseError.CODE errorCode) {
                            // A failed load leaves pageNo already raised, so the next scroll to
                            // the end asks for the page after the one that failed.
                            isRefreshing = false;
                            walletdetail_list.onRefreshComplete();
                        }
                    }).exec();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
