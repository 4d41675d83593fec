/*
 * Shows the chat session list to a logged-in user, or a no-login layout otherwise, and reports the
 * total unread count to the hosting HomeActivity. A BaseMessageList created in onCreateView loads
 * the sessions and calls back into onMessageListChanged, onConnectStatusChanged and
 * startChatService. The fragment forwards its resume, pause and destroy calls to that object. A
 * connection-status header is attached to or detached from the list through check, and the
 * attached flag is kept on the BaseMessageList. A tap opens a chat or announcement screen, and a
 * long press deletes a session after confirmation; getActivity is cast to HomeActivity, so the
 * fragment must be hosted there.
 */
package com.sohu.focus.fxb.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.iter.OnBindAndAppoinmentListener;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.ui.HomeActivity;
import com.sohu.focus.fxb.utils.AccountManger;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.widget.RecommdNoLoginLayout;
import com.sohu.focus.fxb.widget.SimpleDialogView;
import com.sohu.focus.lib.chat.AnnouncementActivity;
import com.sohu.focus.lib.chat.BaseMessageList;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.lib.chat.ChatUtils;
import com.sohu.focus.lib.chat.adapter.MessageListAdapter;
import com.sohu.focus.lib.chat.http.UrlUtils;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.model.SessionList;
import com.sohu.focus.lib.chat.utils.CommonUtils;
import com.sohu.focus.lib.chat.widget.ListMessageSwitcher;

import java.util.ArrayList;

/**
 *
 * 描述：消息列表页面
 */
public class MessageListFragment extends BaseFragment implements BaseMessageList.IBaseMessageListInterface, OnBindAndAppoinmentListener {

    /**
     * Built before initView because the adapter takes its list data and the adapter itself as
     * constructor arguments.
     */
    private BaseMessageList baseMessageList;
    private FxbListMessageSwitcher mViewSwitcher;
    private ListView mListView;
    private MessageListAdapter listAdapter;
    private View headerView;
    private TextView statusTv;
    private View mLeftTitleView;
    /**
     * Sum of unread counts over the current sessions; it is set to 0 when logged out and passed to
     * HomeActivity.shotNumTips.
     */
    private int mNum;
    private RecommdNoLoginLayout recommdNoLoginLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The application calls back through onBindResult, which re-runs initData, so the list
        // follows bind and login changes after this view is built, until onDestroy unregisters.
        MyApplication.getInstance().registBindAndAppoinmentListener(this);
        // Created and started before initView and initData, since both read from it.
        baseMessageList = new BaseMessageList(getActivity(), this);
        baseMessageList.onCreat();
        View view = inflater.inflate(R.layout.basemessagelist, container, false);
        initView(view);
        initTitleView(view);
        initData();
        return view;
    }

    /**
     * Chooses between the session list and the no-login layout by login state, and reloads the
     * list when logged in.
     */
    private void initData() {
        boolean isLogin = CommonUtil.islogin(getActivity());
        if (isLogin) {
            boolean params = !TextUtils.isEmpty(ChatUtils.getData("focus_chat_params", "")) ? true : false;
            Boolean urls = !TextUtils.isEmpty(UrlUtils.getBaseUrl()) ? true : false;
            Boolean appendParams = !TextUtils.isEmpty(UrlUtils.getUrlParams()) ? true : false;
            // True only when the stored chat params, base URL and URL params are all non-empty; if
            // any one is empty, the IM URLs are rebuilt from the stored access token before
            // loading.
            boolean result = urls && appendParams && params ? true : false;

            if (!result) {
                String id = PreferenceManager.getInstance(mContext).getStringData("access_token", "");
                MyApplication.getInstance().initIMUrl(id);
            }

            baseMessageList.loadListData();
            mViewSwitcher.setVisibility(View.VISIBLE);
            recommdNoLoginLayout.setVisibility(View.GONE);
        } else {
            mViewSwitcher.setVisibility(View.GONE);
            recommdNoLoginLayout.setVisibility(View.VISIBLE);

            // Clears the unread badge on the home screen when logged out.
            mNum = 0;
            ((HomeActivity) getActivity()).shotNumTips(mNum);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isLogin = CommonUtil.islogin(getActivity());
        if (isLogin) {
            // Runs only for a logged-in user, so a logged-out fragment does not resume the message
            // list.
            baseMessageList.onResume();
            // Clears the session marked as being chatted, which the item tap sets before opening a
            // chat.
            baseMessageList.setSessionIdChating(0L);

            String string = ChatUtils.getData("connection_status", "");

            boolean isAuth = ChatAgent.getAuthStatus();
            // The header stays shown when authenticated and the stored status is anything but "2";
            // the same rule runs from the delayed check in initView.
            boolean isSuccess = isAuth && !string.equals("2") ? true : false;
            check(isSuccess, string);
            // With no chat token the empty view is shown; with a token but no auth the full list
            // is reloaded; with both, only a snapshot is loaded.
            if (ChatUtils.isEmpty(ChatUtils.getData("focus_chat_token", ""))) {
                mViewSwitcher.showOnNoDataView();
            } else if (!isAuth && ChatUtils.notEmpty(ChatUtils.getData("focus_chat_token", ""))) {
                baseMessageList.loadListData();
            } else if (isAuth && ChatUtils.notEmpty(ChatUtils.getData("focus_chat_token", ""))) {
                baseMessageList.loadSnapShot();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        baseMessageList.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseMessageList.onDestroy();
        MyApplication.getInstance().unRegisterBindAndAppoinmentListener(this);
    }

    protected void initTitleView(View view) {
        mLeftTitleView = view.findViewById(R.id.left_view);
        mLeftTitleView.setVisibility(View.INVISIBLE);
        TextView mCenterTview = (TextView) view.findViewById(R.id.center_view);
        mCenterTview.setText("聊天");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The adapter data is replaced only when the list is non-empty; on an empty list the no-data
     * view is shown while the adapter keeps its data.
     */
    @Override
    public void onMessageListChanged(ArrayList<SessionList.Session> sessionList) {
        if (!sessionList.isEmpty()) {
            mViewSwitcher.showOnSuccessView();
            listAdapter.setData(sessionList);
        } else {
            //如果列表中没有数据
            mViewSwitcher.showOnNoDataView();
        }
        // Example: sessions with counts 2, 0 and 5 give mNum = 7, which is sent to the home badge.
        mNum = 0;
        for (SessionList.Session session : sessionList) {
            mNum += session.getCount();
        }
        ((HomeActivity) getActivity()).shotNumTips(mNum);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConnectStatusChanged(String status) {
        boolean isAuth = ChatAgent.getAuthStatus();
        // Stricter than onResume: the header is kept only for status "4" or "3" while
        // authenticated; any other status removes it.
        boolean result = isAuth && (status.equals("4") || status.equals("3")) ? true : false;
        check(result, status);
    }

    @Override
    public void startChatService(boolean authenticated) {
        // Stores the flag as "1" or "0"; the following read returns what was just saved, so the
        // service starts only when authenticated is true.
        ChatUtils.saveData("authenticated", authenticated ? "1" : "0");
        if (ChatUtils.getData("authenticated", "0").equals("1") && authenticated) {
            //设置fxb登录用户被禁用
            AccountManger.getInstance(getActivity()).setUserDisabled(true);

            MyApplication.getInstance().startChatService();
        }
    }

    private void initView(View view) {
        recommdNoLoginLayout = (RecommdNoLoginLayout) view.findViewById(R.id.noLoginLayout);
        mViewSwitcher = (FxbListMessageSwitcher) view.findViewById(R.id.listStatePackage);
        mViewSwitcher.setmListener(new ListMessageSwitcher.OnGetScoreClickListener() {
            @Override
            public void onclick() {
            }
        });

        // The switcher's success view is the ListView that the adapter and header go on.
        mListView = mViewSwitcher.getSuccessView();
        headerView = View.inflate(mContext, R.layout.connection, null);
        statusTv = (TextView) headerView.findViewById(R.id.statusTV);
        // The adapter override sets the group-name text from the group of the session's last
        // message, and only when the session has at least one message.
        listAdapter = new MessageListAdapter(mContext, baseMessageList.getListData(), baseMessageList) {
            @Override
            public View getView(int position, View convertView, ViewGroup viewGroup) {
                View redView = super.getView(position, convertView, viewGroup);
                TextView unReadTv = (TextView) redView.findViewById(R.id.tv_user_message_groupName);
                SessionList.Session item = getItem(position);
                if (item != null) {
                    if (item.getMessages() != null) {
                        int latestMsgIndex = item.getMessages().size();
                        if (latestMsgIndex > 0) {
                            long groupId = ((ChatMessage) item.getMessages().get(latestMsgIndex - 1)).getGroupId();
                            String groupName = MyApplication.getInstance().getGroupNameForGroupId(groupId);
                            unReadTv.setText(groupName);
                        }
                    }
                }
                return redView;
            }
        };
        // The header is added not selectable and before setAdapter, and the flag tells check it is
        // already attached.
        mListView.addHeaderView(headerView, null, false);
        baseMessageList.setHasHeaderView(true);
        mListView.setAdapter(listAdapter);
        // The loading view stays until onMessageListChanged switches to the list or no-data view.
        mViewSwitcher.showOnLoddingView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // parent's adapter wraps the header, so position is looked up there and maps past
                // the header row.
                SessionList.Session s = (SessionList.Session) parent.getAdapter().getItem(position);
                int last = s.getMessages().size();
                // The session's last message supplies the ids used for marking and opening the
                // chat.
                ChatMessage msg = (ChatMessage) s.getMessages().get(last - 1);

                baseMessageList.setSessionIdChating(msg.getSessionId());
                // Zeroes the unread count of every session whose first message carries the tapped
                // session id.
                for (SessionList.Session ss : baseMessageList.getListData()) {
                    if (((ChatMessage) ss.getMessages().get(0)).getSessionId() == msg.getSessionId()) {
                        ss.setCount(0);
                    }
                }

                // A sender id of -1 opens the announcement screen instead of a chat.
                if (msg.getFrom() == -1L) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AnnouncementActivity.class);
                    MessageListFragment.this.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    if (msg.getSendor() == 2) {
                        // from和to互换
                        bundle.putLong("from", msg.getTo());
                        bundle.putLong("to", msg.getFrom());
                        bundle.putString("nick", CommonUtils.getIMNiceName(msg.getFrom()));
                    } else {
                        bundle.putLong("from", msg.getFrom());
                        bundle.putLong("to", msg.getTo());
                        bundle.putString("nick", CommonUtils.getIMNiceName(msg.getTo()));
                    }
                    bundle.putLong("groupId", msg.getGroupId());
                    bundle.putLong("sessionId", msg.getSessionId());
                    bundle.putInt("clientType", msg.getClientType());
                    bundle.putInt("resourceId", R.layout.message_chat);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), ChatActivity.class);
                    MessageListFragment.this.startActivity(intent);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list position counts header rows; with the header attached, position 3 gives
                // index 2, and with it removed the index equals the position.
                final int index = i - mListView.getHeaderViewsCount();
                final SimpleDialogView mSimpleDialogView = new SimpleDialogView.Builder().setTitle("提示").setContent("您确认删除所选的会话信息？").Creator();
                mSimpleDialogView.setIDialogCallbacks(new SimpleDialogView.IDialogCallbacks() {
                    @Override
                    public void ensureCallback() {
                        // Removes the session from the adapter, then reloads a snapshot only when
                        // authenticated with a chat token.
                        MessageListFragment.this.listAdapter.removeSession(index);
                        if (ChatAgent.getAuthStatus() && ChatUtils.notEmpty(ChatUtils.getData("focus_chat_token", ""))) {
                            baseMessageList.loadSnapShot();
                        }
                        mSimpleDialogView.dismiss();
                    }

                    @Override
                    public void cancelCallback() {
                        mSimpleDialogView.dismiss();
                    }
                });
                mSimpleDialogView.show(MessageListFragment.this.getFragmentManager(), null);
                return true;
            }
        });
        this.registerForContextMenu(mListView);
        // Two seconds after the view is built, the header is re-checked with the same rule as
        // onResume.
        statusTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                String string = ChatUtils.getData("connection_status", "");
                boolean isAuth = ChatAgent.getAuthStatus();
                boolean isSuccess = isAuth && !string.equals("2") ? true : false;
                check(isSuccess, string);

            }
        }, 2000);

    }

    /**
     * Puts a ChatFragment with the given arguments into HomeActivity's R.id.fragment_achievement
     * container through replaceFragment.
     */
    private void toChatFragment(Bundle bundle) {
        ChatFragment chatFragment = new ChatFragment();
        chatFragment.setArguments(bundle);

        ((HomeActivity) getActivity()).replaceFragment(R.id.fragment_achievement, chatFragment, true);
    }

    /**
     * The header is added only when absent and removed only when present, so it is never attached
     * twice. Its text follows every status that keeps it shown.
     */
    private void check(boolean judage, String message) {
        if (judage) {
            if (!baseMessageList.isHasHeaderView()) {
                mListView.addHeaderView(headerView, null, false);
                baseMessageList.setHasHeaderView(true);
            }
            statusTv.setText(ChatUtils.getStatusOfString(message));
        } else {
            if (baseMessageList.isHasHeaderView()) {
                mListView.removeHeaderView(headerView);
                baseMessageList.setHasHeaderView(false);
            }
        }
    }

    @Override
    public void onBindResult(BindReslut reslut , int mode) {
        initData();
    }
}
