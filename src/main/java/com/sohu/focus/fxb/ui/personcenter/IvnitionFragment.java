/*
 * Shows the invitation screen: the user's invitation code, a share button and a paged,
 * pull-to-refresh list of invited people. onCreateView wires the views, then updateInvination
 * resets paging and requests page 1 through loadInvinationData. Its response listener appends
 * rows, updates the code, share URL and hasNext, and clears isRefreshing. isRefreshing is the only
 * guard against overlapping requests for both refresh and load-more. onClick copies the code to
 * the clipboard or opens the share board built from the last loaded response.
 */
package com.sohu.focus.fxb.ui.personcenter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import com.sohu.focus.fxb.mode.InvitationMode;
import com.sohu.focus.fxb.mode.InvitationReponseMode;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.ShareManager;

import java.util.ArrayList;

public class IvnitionFragment extends BaseFragment {
    private PullToRefreshListView ivnition_listview;
    private MyAdapter adpter;
    private RelativeLayout copy_link;
    private TextView ivnitioncode;
    private RelativeLayout mIvnitionCodeLayout;
    private FragmentManager fm;

    private ClipboardManager mClipboardManager; // 剪贴板服务

    private ShareManager mCustomShareBoard;

    /**
     * Rows from every loaded page, appended in order; MyAdapter reads straight from this list, and
     * updateInvination clears it before reloading page 1.
     */
    private ArrayList<InvitationMode> mInvitationModeList = new ArrayList<InvitationMode>();
    private TextView ivnitation_nomsg;
    private FrameLayout mListViewFramlayout;

    /**
     * Stays empty until a successful response supplies a share URL, so a share made before any
     * load carries no link.
     */
    private String shareURL = "";

    /**
     * Row height computed from 43 by CommonUtil.typeValue; getView applies it to every row.
     */
    private int dp;
    private TextView mCopyText;
    /**
     * The literal "code" is the "not loaded yet" value: onClick treats a clipboard still holding
     * it as a failed copy, and shareGroup replaces it with an empty code.
     */
    private String ivnitionCode = "code";

    /**
     * Last page that loaded successfully; load-more asks for pageNo + 1, and the field changes
     * only in loadFinish.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * True while a request is in flight; set before each load and cleared in both loadFinish and
     * loadError, so a lost callback would block all further loads.
     */
    private boolean isRefreshing = false;
    /**
     * Taken from the latest successful response; when false, reaching the list end shows a toast
     * instead of loading.
     */
    private boolean hasNext = true;

    private InvitationReponseMode mInvitationReponseMode;

    public static IvnitionFragment newInstance() {
        IvnitionFragment fragment = new IvnitionFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ivnition, null);
        initView(view);
        dp = CommonUtil.typeValue(mContext, 43);// 43用于本界面listview的item高度自适应
        mClipboardManager = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // initView must run before setListenner and updateInvination, since both use the adapter,
        // list view and click targets it assigns.
        this.initTitle(view);
        setListenner();
        updateInvination();
        return view;
    }

    /**
     * Restarts paging from page 1, discarding the rows already shown.
     */
    private void updateInvination() {
        try {
            hasNext = true;
            pageNo = 1;
            isRefreshing = true;
            if (mInvitationModeList != null) {
                mInvitationModeList.clear();
            }
            // Notifying before the request clears the old rows at once; if the request then fails,
            // the list stays empty until the next successful load.
            adpter.notifyDataSetChanged();
            loadInvinationData(pageNo, pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The left title item is wired to this fragment, so tapping it reaches onClick's title_left
     * branch, which finishes the activity.
     */
    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setLeftText("邀请经纪人");// 现在用于设置标题名称
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        mTitleHelper.setLeftOnClickLisenter(this);
    }

    private void initView(View view) {
        try {
            ivnitioncode = (TextView) view.findViewById(R.id.ivnitioncode);
            copy_link = (RelativeLayout) view.findViewById(R.id.copy_link);
            ivnition_listview = (PullToRefreshListView) view
                    .findViewById(R.id.ivnition_listview);
            // The label lives inside the copy_link layout, and that layout's click opens sharing,
            // not a copy.
            mCopyText = (TextView) copy_link.findViewById(R.id.btn_text);
            mCopyText.setText("分享");// ivnitionfragment 分享
            adpter = new MyAdapter();
            ivnition_listview.setAdapter(adpter);
            fm = getActivity().getSupportFragmentManager();
            mIvnitionCodeLayout = (RelativeLayout) view
                    .findViewById(R.id.ivnitioncode_layout);
            ivnitation_nomsg = (TextView) view
                    .findViewById(R.id.ivnitation_nomsg);
            mListViewFramlayout = (FrameLayout) view
                    .findViewById(R.id.ivnition_listview_layout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListenner() {
        try {
            copy_link.setOnClickListener(this);
            mIvnitionCodeLayout.setOnClickListener(this);
            ivnition_listview
                    .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                        @Override
                        public void onRefresh(
                                PullToRefreshBase<ListView> arg0) {
                            // A pull while a request is running does nothing more; the header
                            // still closes when that request's callback calls onRefreshComplete.
                            if (!isRefreshing) {
                                updateInvination();
                            }
                        }
                    });
            // 当界面滑到最下面进行上拉加载
            ivnition_listview
                    .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                        @Override
                        public void onLastItemVisible() {
                            if (hasNext) {
                                // The page number advances only once the next page has loaded.
                                // For example, with pageSize 10, reaching the end of page 1 asks
                                // for page 2, meaning rows 11 to 20.
                                if (!isRefreshing) {
                                    isRefreshing = true;
                                    loadInvinationData(pageNo + 1, pageSize);
                                }
                            } else {
                                // Shown every time the last row becomes visible after the server
                                // reported no further pages.
                                showToast("没有更多数据了");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id checks are independent ifs, so exactly the branch matching the clicked view runs; the
     * fragment is registered as listener for the title, code layout and share layout.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            mContext.finish();
        }
        if (v.getId() == R.id.ivnitioncode_layout) {
            try {
                // A null clipboard manager makes this call throw, and the catch below then shows
                // the failure toast.
                mClipboardManager.setText(""
                        + ivnitionCode);// 将邀请码放到剪贴板
                if (mClipboardManager != null) {
                    // Success is judged by reading the clipboard back: if no response has set the
                    // code yet, it still reads "code" and the copy is reported as failed.
                    if (mClipboardManager.getText().toString() != null
                            && !"code".equals(mClipboardManager.getText()
                                    .toString())) {// 默认值"code"
                        showToast("复制成功!");
                    } else {
                        showToast("复制失败!");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                showToast("复制失败!");
            }
        }

        if (v.getId() == R.id.copy_link) {
            shareGroup();
        }
    }

    /**
     * 分享至第三方应用
     */
    private void shareGroup() {
        try {
            String title = "房销宝掌上卖新房";
            String contenxt = "";
            String targetUrl = "";
            // Before any load, ivnitionCode is "code" and shareURL is empty, so the message ends
            // right after the colon with no code and no link.
            String code = "code".equals(ivnitionCode) ? "" : ivnitionCode;
            contenxt = "强力推荐房销宝APP，掌上卖新房、赚佣金一步到位！ 我的邀请码是：" + code + shareURL;
            // The share board is built on the first share after each loaded response, with the
            // text and URL current at that moment. Later shares reuse it until the next load.
            if (mCustomShareBoard == null) {
                mCustomShareBoard = new ShareManager(mContext, title, contenxt,
                        targetUrl, shareURL);
            }
            mCustomShareBoard.showShare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list shows the no-data text and hides the list frame; any rows reverse that.
     */
    private void setNoMsgView(ArrayList<InvitationMode> list) {
        if (list.size() == 0) {
            ivnitation_nomsg.setVisibility(View.VISIBLE);
            mListViewFramlayout.setVisibility(View.GONE);
        } else {
            ivnitation_nomsg.setVisibility(View.GONE);
            mListViewFramlayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pageNo parameter shadows the field; the field takes this value only after a successful
     * response, so a failed load-more retries the same page next time.
     */
    private void loadInvinationData(final int pageNo, int pageSize) {
        new Request<InvitationReponseMode>(mContext)
                .clazz(InvitationReponseMode.class)
                .url(ParamManage.invination(mContext, pageNo, pageSize))
                .listener(new ResponseListener<InvitationReponseMode>() {
                    // Cached responses are ignored; only network results reach the list.
                    @Override
                    public void loadFromCache(InvitationReponseMode cacheResponse,
                            long dataTime) {
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void loadFinish(
                            InvitationReponseMode reponseMode, long datetime) {
                        // Rows and code are updated only for a non-null response with error code
                        // 0; any other outcome just ends the refresh state below.
                        if (reponseMode != null) {
                            if (reponseMode.getErrorCode() == 0) {
                                mInvitationReponseMode = reponseMode;
                                // Commits the requested page, e.g. a successful page 2 makes the
                                // next load-more ask for page 3.
                                IvnitionFragment.this.pageNo = pageNo;
                                if (mInvitationReponseMode.getData() != null) {
                                    if (mInvitationReponseMode.getData()
                                            .getInviteList() != null
                                            && mInvitationReponseMode.getData()
                                                    .getInviteList().size() != 0) {
                                        // Appends after earlier pages, so rows keep server order
                                        // across pages.
                                        mInvitationModeList
                                                .addAll(mInvitationReponseMode
                                                        .getData()
                                                        .getInviteList());
                                        if (adpter != null) {
                                            adpter.notifyDataSetChanged();
                                        }
                                        setNoMsgView(mInvitationModeList);// 在加载列表之后
                                    } else {
                                        // An empty page keeps the rows already shown; the no-data
                                        // view appears only when nothing has been loaded at all.
                                        setNoMsgView(mInvitationModeList);
                                    }// 设置无消息还是有消息的界面
                                    ivnitioncode.setText(""
                                            + mInvitationReponseMode.getData()
                                                    .getInvitationCode());// 邀请码
                                    ivnitionCode = ""
                                            + mInvitationReponseMode.getData()
                                                    .getInvitationCode();// 邀请码,用于复制到黏贴板,具体查看onclick方法
                                    shareURL = mInvitationReponseMode.getData()
                                            .getShareUrl();// 分享弹框的地址
                                    // Dropping the board makes the next share rebuild it with the
                                    // code and URL just received.
                                    mCustomShareBoard = null;
                                    // Only a successful response with data changes hasNext.
                                    hasNext = mInvitationReponseMode.getData()
                                            .isHasNext();
                                }
                            }
                        }
                        // Runs for every loadFinish, including non-zero error codes and null data,
                        // so the header always closes and later loads are allowed.
                        isRefreshing = false;
                        ivnition_listview.onRefreshComplete();
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE error) {
                        // The flag is cleared and the pull-to-refresh header closed here too.
                        isRefreshing = false;
                        ivnition_listview.onRefreshComplete();
                    }
                }).exec();
    }

    /**
     * Row source for the list, showing each invited person's rank, name and deal count.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mInvitationModeList.size();
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled, so taps on rows do nothing.
            return false;
        }

        @Override
        public Object getItem(int position) {
            return mInvitationModeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the TextViews stored in their tag instead of looking them up
            // again.
            ViewHodler mHodler = null;
            if (convertView == null) {
                mHodler = new ViewHodler();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.ivnition_item, null);
                mHodler.ivni_name = (TextView) convertView
                        .findViewById(R.id.ivni_name);
                mHodler.ivni_state = (TextView) convertView
                        .findViewById(R.id.ivni_no);
                mHodler.ivni_dealcount = (TextView) convertView
                        .findViewById(R.id.ivni_dealcount);
                convertView.setTag(mHodler);
            } else {
                mHodler = (ViewHodler) convertView.getTag();
            }
            // Params are set on every call, so recycled and new rows both get the same fixed
            // height.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, dp);

            convertView.setLayoutParams(params);

            InvitationMode mInvitationMode = (InvitationMode) getItem(position);

            // The second column shows a 1-based rank from the list position, e.g. position 0 shows
            // "1"; it is not a field of the row's data.
            mHodler.ivni_state.setText("" + (position + 1));
            mHodler.ivni_name.setText("" + mInvitationMode.getName());
            mHodler.ivni_dealcount
                    .setText("" + mInvitationMode.getDealCount());
            return convertView;
        }

        /**
         * Holds the three TextViews of one row; ivni_state is bound to the R.id.ivni_no view.
         */
        class ViewHodler {
            TextView ivni_name;
            TextView ivni_state;
            TextView ivni_dealcount;
        }
    }

}
