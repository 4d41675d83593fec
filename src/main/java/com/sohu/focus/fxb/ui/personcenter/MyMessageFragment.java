/*
 * A fragment that shows the user's messages as a paged pull-to-refresh list and lets them select
 * several messages and delete them. Setup in onCreateView leads to initView, which requests the
 * first page. Each successful response is appended to msglist, which the adapter is bound to, and
 * the empty and no-network views are updated to match. Edit mode, select-all and deletePoint (list
 * index to message id) are shared by the item click handler, onClick and selectAll. Pressing
 * delete opens a confirm dialog, ensureCallback joins the selected ids and calls deleteMsg, and on
 * success refreshList reloads from page 1.
 */
package com.sohu.focus.fxb.ui.personcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.MyMsgAdapter;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BaseModel;
import com.sohu.focus.fxb.mode.MessageModel;
import com.sohu.focus.fxb.mode.MyMsglistResponse;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.fxb.widget.SimpleDialogView;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself as the click listener for the title and bottom-bar buttons, and as the confirm
 * dialog's callbacks, so onClick, ensureCallback and cancelCallback all run on this fragment.
 */
public class MyMessageFragment extends BaseFragment implements SimpleDialogView.IDialogCallbacks {
    TitleHelperUtils mTitleHelper;
    private PullToRefreshListView message_listview;
    private Activity activity;
    private List<MessageModel> msglist = new ArrayList<MessageModel>();
    private SimpleProgressDialog mProgressDialog;
    private LinearLayout nomsg_layout, nonet_layout, delete_layout;
    private RelativeLayout relink;
    /**
     * Copied from the server's isHasNext on each successful page; when false, scrolling to the end
     * shows a "no more" toast instead of requesting another page.
     */
    private boolean hasNext = true;
    /**
     * Set when the last-item listener starts a next-page request and cleared in both loadFinish
     * and loadError, so repeated end-of-list events start at most one page request at a time.
     */
    private boolean isLoadingMore = false;
    /**
     * Pages are 1-based; mPageNo moves forward before a next-page request and goes back to 1 in
     * refreshList.
     */
    private int mPageNo = 1, mPageSize = 10;
    private long mCityId = -1;
    private boolean isEdit = false;
    private RelativeLayout del_select_all, del_delete;
    /**
     * Keyed by index into msglist, not by ListView position; the values are the message ids as
     * strings and become the delete request's id list.
     */
    private Map<Integer, String> deletePoint = new HashMap<Integer, String>();
    private TextView mSelectAllText;
    /**
     * Kept across page loads, so loadFinish re-applies select-all to rows appended while it is on.
     */
    private boolean isSelectAll = false;
    private String mMessageIds;
    private TextView btn_text;
    private MyMsgAdapter adapter;
    private FrameLayout message_listview_layout;
    private SimpleDialogView mSimpleDialogView;
    private FragmentManager fm;
    private SimpleDateFormat mDataFormate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the title's left button can finish the hosting activity.
        this.activity = activity;
    }

    @SuppressLint({"InflateParams", "SimpleDateFormat"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mymessage, null);
        mDataFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
        // City id is read from preferences with 1 as the default, replacing the -1 field default
        // before the first request.
        mCityId = PreferenceManager.getInstance(mContext).getLongData("local_city_id", 1);
        // Clears the stored message_tips flag and refreshes the tips indicator, so the unread hint
        // is reset once the user opens this screen.
        PreferenceManager.getInstance(mContext).saveData("message_tips", false);
        AppointmentFilter.getInstance(mContext).refreshMessgeTips();
        initTitle(view);
        initView(view);
        setListener();
        return view;
    }

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        this.mTitleHelper = mTitleHelper;
        mTitleHelper.setLeftText(getString(R.string.mymsg));
        // Both title buttons send their clicks to onClick, which tells them apart by view id.
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setRightText("编辑");
        mTitleHelper.setRightVisibility(View.VISIBLE);
        mTitleHelper.setRightOnClickLisenter(this);
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        try {
            message_listview = (PullToRefreshListView) view.findViewById(R.id.message_listview);
            nomsg_layout = (LinearLayout) view.findViewById(R.id.nomsg_layout);
            nonet_layout = (LinearLayout) view.findViewById(R.id.nonet_layout);
            btn_text = (TextView) view.findViewById(R.id.btn_text);
            relink = (RelativeLayout) view.findViewById(R.id.relink);
            btn_text.setText(getString(R.string.loadagain));
            mSelectAllText = (TextView) view.findViewById(R.id.del_select_all_text);
            relink.setOnClickListener(this);
            delete_layout = (LinearLayout) view
                    .findViewById(R.id.delete_layout);
            message_listview_layout = (FrameLayout) view
                    .findViewById(R.id.message_listview_layout);
            del_select_all = (RelativeLayout) view
                    .findViewById(R.id.del_select_all);
            del_delete = (RelativeLayout) view.findViewById(R.id.del_delete);
            // The fragment manager is needed later to show the delete-confirm dialog.
            fm = getActivity().getSupportFragmentManager();
            mSimpleDialogView = new SimpleDialogView.Builder()
                    .setTitle("提示").setContent("您确定删除所选信息？").Creator();
            mSimpleDialogView.setIDialogCallbacks(this);
            // The first page is requested here with mPageNo 1 and mPageSize 10.
            loadMsgData(mCityId, mPageNo, mPageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets paging and selection, then clears the shown list right away before asking for page 1
     * again; new rows only appear once loadFinish appends them.
     */
    private void refreshList() {
        mPageNo = 1;
        hasNext = true;
        msglist.clear();
        deletePoint.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadMsgData(mCityId, mPageNo, mPageSize);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        try {
            message_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    refreshList();
                }
            });
            message_listview
                    .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                        @Override
                        public void onLastItemVisible() {
                            // Drops end-of-list events while a next-page request is still running.
                            if (isLoadingMore) {
                                return;
                            }
                            if (hasNext) {
                                isLoadingMore = true;
                                // For example, after page 1 the next request asks for page 2; a
                                // failed request leaves mPageNo there, so the relink button
                                // retries that same page.
                                mPageNo = mPageNo + 1;
                                loadMsgData(mCityId, mPageNo, mPageSize);
                            } else {
                                showToast(getString(R.string.nomoremsg));
                            }
                        }
                    });
            message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Outside edit mode, taps on items do nothing here. isFirst and choiced are
                    // both set to mirror whether a row is selected, and deletePoint is kept in
                    // step with them.
                    if (isEdit) {
                        // the list has a header row, so item positions are shifted by one
                        MessageModel model = msglist.get(position - 1);
                        // isFirst equal to 1 marks a row that is already selected, so this tap
                        // deselects it and removes it from deletePoint.
                        if (model.getIsFirst() == 1) {
                            model.setChoiced(0);
                            model.setIsFirst(0);
                            if (deletePoint.containsKey(position - 1)) {
                                deletePoint.remove(position - 1);
                            }
                        } else {
                            model.setIsFirst(1);
                            model.setChoiced(1);
                            if (!deletePoint.containsKey(position - 1)) {
                                deletePoint.put(position - 1,
                                        model.getMessageId() + "");
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            del_select_all.setOnClickListener(this);
            del_delete.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        try {
            super.onClick(v);
            if (v.getId() == R.id.title_left) {
                activity.finish();
            }
            // Switches edit mode. Leaving it unmarks every selected row and empties deletePoint;
            // entering it shows the delete bar. The title text swaps between the edit and cancel
            // labels.
            if (v.getId() == R.id.title_right) {// 编辑按钮
                isEdit = !isEdit;
                adapter.setEdit(isEdit);
                adapter.notifyDataSetChanged();
                if (!isEdit) {
                    for (Map.Entry<Integer, String> entry : deletePoint.entrySet()) {
                        MessageModel msg = msglist.get(entry.getKey());
                        msg.setIsFirst(0);
                        msg.setChoiced(0);
                    }
                    deletePoint.clear();
                    delete_layout.setVisibility(View.GONE);
                    mTitleHelper.setRightText("编辑");
                    adapter.notifyDataSetChanged();
                } else {
                    delete_layout.setVisibility(View.VISIBLE);
                    mTitleHelper.setRightText("取消");
                }
                // Re-applies the current select-all flag, so entering edit mode while it is on
                // selects every row again.
                selectAll(isSelectAll);
            }
            if (v.getId() == R.id.relink) {// 重新加载
                // Without a network the no-network view stays up; otherwise the page in mPageNo is
                // requested again.
                if (!CommonUtil.isNetworkConnected(mContext)) {
                    showNetFaileView();
                    showToast(getString(R.string.netfaile));
                } else {
                    loadMsgData(mCityId, mPageNo, mPageSize);
                }
            }
            if (v.getId() == R.id.del_delete) {// 删除
                // The dialog is shown only when at least one message is selected; the isAdded
                // check stops a second show while it is already open.
                if (deletePoint.size() != 0) {
                    if (mSimpleDialogView != null && !mSimpleDialogView.isAdded()) {
                        mSimpleDialogView.show(fm, null);
                    }
                }else{
                    showToast("请选择删除的消息");
                }
            }
            if (v.getId() == R.id.del_select_all) {// 全选
                isSelectAll = !isSelectAll;
                selectAll(isSelectAll);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEditView() {
    }

    /**
     * When true, marks every loaded row and maps each index to its id, e.g. three rows give
     * {0:id0, 1:id1, 2:id2}. When false, unmarks all rows and empties deletePoint. Either way the
     * button label switches to match.
     */
    private void selectAll(boolean is) {
        if (is) { // 全选
            mSelectAllText.setText("取消全选");
            for (int i = 0; i < msglist.size(); i++) {
                MessageModel model = msglist.get(i);
                model.setIsFirst(1);
                model.setChoiced(1);
                if (!deletePoint.containsKey(i)) {
                    deletePoint.put(i, "" + model.getMessageId());
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            mSelectAllText.setText("全选");
            for (int i = 0; i < msglist.size(); i++) {
                MessageModel model = msglist.get(i);
                model.setIsFirst(0);
                model.setChoiced(0);
            }
            deletePoint.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载数据
     */
    private void loadMsgData(long cityId, int pageNo, int pageSize) {
        try {
            new Request<MyMsglistResponse>(mContext)
                    .url(ParamManage.myMessage(mContext, cityId, pageNo, pageSize))
                    .clazz(MyMsglistResponse.class)
                    .listener(new ResponseListener<MyMsglistResponse>() {

                        @Override
                        public void loadFromCache(MyMsglistResponse cacheResponse, long dataTime) {

                        }

                        @Override
                        public void loadError(FocusResponseError.CODE errorCode) {
                            // Clearing the flag lets the next end-of-list event retry.
                            isLoadingMore = false;
                            showNetFaileView();
                        }

                        @Override
                        public void loadFinish(MyMsglistResponse response, long dataTime) {
                            isLoadingMore = false;
                            mProgressDialog.dismiss();
                            // Error code 0 is success. Codes 2000 and 3000 leave the list as it
                            // is, and only 3000 shows the login-expired toast. Any other code
                            // shows the server's message.
                            if (response.getErrorCode() == 0) {
                                try {

                                    // Rows are appended, so a pull-to-refresh depends on
                                    // refreshList having cleared msglist first.
                                    if (response.getData().getMessageList().size() != 0) {
                                        msglist.addAll(response.getData().getMessageList());
                                    }
                                    hasNext = response.getData().isHasNext();
                                    // The adapter is created on the first successful page and
                                    // keeps a reference to msglist, so later pages only need
                                    // addAll followed by notifyDataSetChanged.
                                    if (adapter == null) {
                                        adapter = new MyMsgAdapter(mContext,
                                                msglist, mDataFormate);
                                        message_listview.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Rows that just arrived are marked and added to deletePoint
                                    // too when select-all is on.
                                    if (isSelectAll) {
                                        selectAll(isSelectAll);
                                    }
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Runs even if parsing threw IllegalArgumentException or
                                    // NullPointerException, so the empty-view state and the
                                    // refresh spinner are always updated after a success code.
                                    setNoMsgView(msglist);
                                    message_listview.onRefreshComplete();
                                }

                            } else if (response.getErrorCode() == 2000
                                    || response.getErrorCode() == 3000) {
                                if (response.getErrorCode() == 3000) {
                                    showToast("登录失效，请重新登陆");
                                }
                            } else {
                                showToast(response.getErrorMessage() + "");
                            }
                            // Stops the pull-to-refresh indicator for every error code as well; on
                            // success it has already been stopped in the finally block.
                            message_listview.onRefreshComplete();
                        }

                    }).exec();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除操作
     */
    private void deleteMsg(String messageIds) {
        try {
            new Request<BaseModel>(mContext).clazz(BaseModel.class)
                    .url(UrlManage.DELETE_MSG)
                    .postContent(ParamManage.deleteMsg(mContext, messageIds))
                    .listener(new ResponseListener<BaseModel>() {

                        @Override
                        public void loadFromCache(BaseModel cacheResponse, long dataTime) {
                        }

                        @Override
                        public void loadError(FocusResponseError.CODE error) {
                            showToast("删除失败");
                        }

                        @Override
                        public void loadFinish(BaseModel response, long dataTime) {
                            try {
                                if (response.getErrorCode() == 0) {
                                    showToast("删除成功");
                                    // After a successful delete, edit mode and select-all are
                                    // switched off. selectAll(false) clears deletePoint before
                                    // refreshList empties the list and reloads page 1. The
                                    // notification with id 1003 is then cancelled.
                                    isEdit = false;// 退出编辑状态
                                    adapter.setEdit(isEdit);
                                    delete_layout
                                            .setVisibility(View.GONE);
                                    mTitleHelper.setRightText("编辑");
                                    isSelectAll = false;
                                    selectAll(isSelectAll);
                                    refreshList();
                                    NotificationManager notificationManager= (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                    notificationManager.cancel(1003);
                                } else {
                                    showToast("删除失败");
                                }
                                // refreshList has just cleared msglist, so unless the reload has
                                // already finished, this shows the no-message view; loadFinish
                                // calls setNoMsgView again once the new page arrives.
                                setNoMsgView(msglist);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }).exec();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置显示列表还是无消息界面
     *
     * @param msglist
     */
    public void setNoMsgView(List<MessageModel> msglist) {
        if (msglist.size() == 0) {
            nomsg_layout.setVisibility(View.VISIBLE);
            nonet_layout.setVisibility(View.GONE);
            message_listview_layout.setVisibility(View.GONE);
            message_listview.setVisibility(View.GONE);
            mTitleHelper.setRightVisibility(View.GONE);
        } else {
            nomsg_layout.setVisibility(View.GONE);
            nonet_layout.setVisibility(View.GONE);
            message_listview_layout.setVisibility(View.VISIBLE);
            message_listview.setVisibility(View.VISIBLE);
            mTitleHelper.setRightVisibility(View.VISIBLE);
        }
    }

    /**
     * The list container is made INVISIBLE rather than GONE, so it keeps its layout space. The
     * edit button's visibility is left as it was.
     */
    private void showNetFaileView() {
        mProgressDialog.dismiss();
        nonet_layout.setVisibility(View.VISIBLE);
        nomsg_layout.setVisibility(View.GONE);
        message_listview_layout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void ensureCallback() {
        if (mSimpleDialogView != null) {
            mSimpleDialogView.dismiss();
            // Joins the selected ids with a comma after each, e.g. {0:"12", 3:"40"} gives
            // "12,40,", or "40,12," since HashMap order is not fixed.
            String s = "";
            for (Map.Entry<Integer, String> entry : deletePoint.entrySet()) {
                s += entry.getValue() + ",";
            }

            deleteMsg(s);
        }
    }

    @Override
    public void cancelCallback() {
        // Cancelling only closes the dialog; the current selection and edit mode stay as they
        // were.
        if (mSimpleDialogView != null) {
            mSimpleDialogView.dismiss();
        }
    }


}
