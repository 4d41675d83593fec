/*
 * Shows the system announcement thread, which holds the messages whose sender id is -1. onCreate
 * registers a local broadcast receiver, reads the first page from MessageManager, marks the thread
 * read and binds the list. Pulling down at the top loads the next older page after a one-second
 * delay and puts it in front. A message broadcast with the messagerev action is appended only when
 * it comes from -1. The receiver stays registered from onCreate until onDestroy.
 */
package com.sohu.focus.lib.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.sohu.focus.lib.chat.adapter.AnnouncementAdapter;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.pullrefreshlistview.ChatListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnnouncementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts at 1 and only grows. Each top refresh asks for the next page of pageSize messages.
     */
    private int pageNum = 1;// 页数
    private int pageSize = 20;// 每页显示条数
    private ChatListView mListView;
    private List<ChatMessage> mListChat;
    private AnnouncementAdapter adapter;
    /**
     * Flips on every title-right click, so the added items alternate between type 3 and type 1,
     * starting with 3.
     */
    boolean flags;
    private LocalBroadcastManager mLocalBroadcastManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announcement_main);
        // mListChat must exist before readDb fills it and before initView hands it to the adapter.
        mListChat = new ArrayList<ChatMessage>();
        rigistReciver();
        readDb();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void readDb() {
        ArrayList<ChatMessage> list = (ArrayList<ChatMessage>) MessageManager.getInstance(this)
                .getMessageListByFrom(-1L, pageNum, pageSize);
        // Reversed before appending, so the rows show in the opposite order from the one
        // MessageManager returns.
        Collections.reverse(list);
        this.mListChat.addAll(list);
        // 设置系统消息为已读
        MessageManager.getInstance(this).updateSetReadByFrom(-1L);
    }

    private void initView() {
        initTitle();
        mListView = (ChatListView) findViewById(R.id.lv_id);
        adapter = new AnnouncementAdapter(mListChat, this);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(new OnRefresh() {

            @Override
            public void refreshTop() {

                // postDelayed runs the block on the view's UI thread, so the list and adapter are
                // only changed there.
                mListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pageNum++;
                        ArrayList<ChatMessage> list = (ArrayList<ChatMessage>) MessageManager.getInstance(
                                AnnouncementActivity.this).getMessageListByFrom(-1L, pageNum, pageSize);
                        // When the page is null or empty, the list shows its no-data text and the
                        // header is not hidden by this branch. pageNum has already moved on by
                        // then.
                        if (list == null || list.size() == 0) {
                            mListView.setShowNotDataText();
                        } else {
                            Collections.reverse(list);
                            // Inserting at index 0 puts older messages above. Example: with 20
                            // rows prepended, setSelection(20) keeps the row that was on top in
                            // view instead of jumping to the top.
                            mListChat.addAll(0, list);
                            adapter.refresh();
                            mListView.setSelection(list.size());
                            mListView.hideHeaderView();
                        }
                    }
                }, 1000L);
            }

            @Override
            public void refreshBottom() {
            }

            @Override
            public void refreshClick() {

            }
        });
        // Starts scrolled to the last, newest-loaded row.
        mListView.setSelection(mListChat.size());
    }

    private void rigistReciver() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.sohu.focus.lib.chat.messagerev");
        // A LocalBroadcastManager receiver hears only broadcasts sent inside this process.
        mLocalBroadcastManager.registerReceiver(mNetworkReceiver, mFilter);
    }

    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.sohu.focus.lib.chat.messagerev")) {
                // setModeOkTranscript runs for every received message, before the sender check.
                mListView.setModeOkTranscript();
                ChatMessage msg = (ChatMessage) intent.getParcelableExtra("message_string");
                // Messages from other senders are ignored. Announcements are marked read at once
                // because this screen is showing them.
                if (msg.getFrom() == -1L) {
                    MessageManager.getInstance(AnnouncementActivity.this).updateSetReadByFrom(-1L);
                    mListChat.add(msg);
                    adapter.refresh();
                }
            }
        }
    };

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setCenterText("公告");
    }

    @Override
    public void onClick(View v) {
        // title_left closes the screen. title_right adds a local item, although initTitleView
        // hides the right button.
        if (v.getId() == R.id.title_left) {
            finishCurrent();
        } else if (v.getId() == R.id.title_right) {
            Toast.makeText(AnnouncementActivity.this, "右边按钮", Toast.LENGTH_LONG).show();
            if (flags) {
                addItem(1);
                flags = flags ? false : true;
            } else {
                addItem(3);
                flags = flags ? false : true;
            }
        }
    }

    /**
     * Builds an in-memory message of the given type and appends it to the end of the list. It is
     * not saved to MessageManager. Type 1 gets a long text, and any other type gets a short text
     * with the type appended.
     */
    private void addItem(int type) {
        ChatMessage msg = new ChatMessage();
        msg.setType(type);
        ChatMessage.MessageContent content = new ChatMessage.MessageContent();
        if (type == 1) {
            content.setContent(type
                    + "=i-------------ceshi数据艰苦艰苦艰苦机ceshi数据艰苦艰苦艰苦机ceshi数据艰苦艰苦艰苦机ceshi数据艰苦艰苦艰苦机ceshi数据艰苦艰苦艰苦机");
        } else {
            content.setContent("test+" + type);

        }
        msg.setContent(content);
        mListChat.add(msg);
        adapter.refresh();

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate, before super.onDestroy.
        mLocalBroadcastManager.unregisterReceiver(mNetworkReceiver);
        super.onDestroy();
    }
}
