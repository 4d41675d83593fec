/*
 * Drives the home screen's chat tab end to end under Robolectric. Most tests call chatTab, which
 * logs agent 1001 in through StandIns, builds HomeActivity and switches to the third tab, then
 * waits on the connection_status preference and on the rendered text before acting. The home field
 * holds the current HomeActivity controller, and openChat and the announcement test pause and stop
 * it around building a second activity. Taps go through click and hold, which reach list rows
 * through their AdapterView, and await polls by letting StandIns.settle run the app in 100 ms
 * steps. What the app sent is checked in the customer inbox of the StandInServer that
 * StandIns.start returns.
 */
package com.sohu.focus.fxb.ui.chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.ui.HomeActivity;
import com.sohu.focus.fxb.ui.build.AddAppointmentActivity;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.lib.chat.AnnouncementActivity;
import com.sohu.focus.lib.chat.ChatUtils;
import com.sohu.focus.lib.chat.KeepService;
import com.sohu.focus.lib.chat.MessageChatFragment;
import com.sohu.focus.lib.chat.MessageManager;
import com.sohu.focus.lib.chat.model.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import host.StandIns;
import standin.StandInServer;

import static com.sohu.focus.fxb.ui.build.BuildingJobsTest.find;
import static com.sohu.focus.fxb.ui.build.BuildingJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat from the home screen's chat tab, against the chat stand-in, with agent 1001 logged in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest {
    /**
     * Set by chatTab and by loggedOutTheTabAsksToLogIn, and read by badge, openChat and the
     * assertions, so those helpers need one of the two to have run first in the same test.
     */
    private ActivityController<HomeActivity> home;

    /**
     * Runs once before the first test, so the StandIns helpers are started before any test builds
     * an activity.
     */
    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    /**
     * Runs before every test; fixed counts asserted below, such as the badge of 4, assume each
     * test starts from whatever state this call sets up.
     */
    @Before
    public void freshChat() throws Exception {
        StandIns.freshChat();
    }

    /**
     * Runs after every test, failed ones included, so services started by a test are stopped
     * before the next one.
     */
    @After
    public void stopServices() {
        StandIns.stopServices();
    }

    /** The tab lists the server's sessions with building names and unread counts; a long press deletes one. */
    @Test
    public void sessionsOnTheChatTab() throws Exception {
        View tab = chatTab();
        String shown = texts(tab);
        // Each fragment must appear as one |-separated run in the texts output, so a row's fields
        // are checked together and in this order.
        assertTrue(shown, shown.contains("|网友5001|望京花园|我的电话是13600136501，方便时回电。|"));
        assertTrue(shown, shown.contains("|置业助手公告|本周六望京花园开放日，欢迎带客户看房。|"));
        assertTrue(shown, shown.contains("|网友5002|朝阳公园壹号|好的，谢谢！|"));
        // The badge drops from 4 to 3 once 网友5002's session is deleted, so that session held 4 - 3
        // = 1 unread message.
        assertEquals("4", badge());
        assertEquals("2", ChatUtils.getData("connection_status", ""));
        // Session 9001 is the 网友5001 conversation, the same id whose stored messages
        // chatWithACustomer reads.
        assertEquals(2, MessageManager.getInstance(home.get()).getUnReaderCount(9001));

        // hold fires the row's long-click listener, and the confirm dialog it opens is then read
        // through ShadowDialog.getLatestDialog.
        hold(find(tab, "网友5002"));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertFalse(texts(tab).contains("网友5002"));
        assertTrue(texts(tab).contains("网友5001"));
        assertEquals("3", badge());
        // Deleting removes the stored messages too, not only the row: page 1 of size 20 for
        // session 9002 comes back empty.
        assertTrue(MessageManager.getInstance(home.get()).getMessageListBySession(9002, 1, 20).isEmpty());
    }

    /** Logged out, the tab asks to log in and shows no badge. */
    @Test
    public void loggedOutTheTabAsksToLogIn() throws Exception {
        // The empty token is saved before the activity is built, so HomeActivity reads it during
        // setup; chatTab is not used because it logs agent 1001 in.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveData("access_token", "");
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((TabWidget) home.get().findViewById(android.R.id.tabs)).getChildAt(2).performClick();
        // fragment_achievement is the container the chat tab shows, the same view chatTab returns.
        String shown = texts(home.get().findViewById(R.id.fragment_achievement));
        assertTrue(shown, shown.contains("登录后查看更多内容|立即登录"));
        assertFalse(shown.contains("网友"));
        // With no login the badge view must be GONE, which badge would report as "".
        assertEquals(View.GONE, home.get().findViewById(R.id.iv_remind_num).getVisibility());
    }

    /** Text and photo are acknowledged and marked sent, the customer's reply arrives, 立即预约 books. */
    @Test
    public void chatWithACustomer() throws Exception {
        // openChat taps the row and builds ChatActivity from the intent HomeActivity started.
        ActivityController<ChatActivity> chat = openChat(chatTab(), "网友5001");
        View screen = chat.get().getWindow().getDecorView();
        assertTrue(texts(screen).contains("|网友5001|立即预约|望京花园|"));

        ((EditText) screen.findViewById(R.id.et_id)).setText("您好，三居室还有两套");
        screen.findViewById(R.id.tv_send_msg).performClick();
        // The send tap appends the new message to the fragment's list, so the newest entry is the
        // one just sent.
        ChatMessage text = lastSent(chat);
        // The acknowledgement changes the status on the same ChatMessage object held in the list,
        // so the test polls it; the stored copy is checked on the next line.
        await(() -> text.getStatus() == MessageChatFragment.MESSAGE_STATUS_SERVERRECEIVED);
        assertEquals(MessageChatFragment.MESSAGE_STATUS_SERVERRECEIVED,
                MessageManager.getInstance(chat.get()).getMessageById(text.getId()).getStatus());
        // The inbox records each message delivered to customer 5001; the newest one's content map
        // carries the typed text under content.
        assertEquals("您好，三居室还有两套", content(last(StandIns.start().customerInbox(5001))).get("content"));

        // The photo button opens a dialog whose album option starts an ACTION_PICK intent, which
        // is answered with a file URI from picture.
        screen.findViewById(R.id.iv_takephoto).performClick();
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        Intent pick = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(chat.get()))));
        ChatMessage photo = lastSent(chat);
        // The newest message must now be the photo, of type 2, not the earlier text.
        assertEquals(2, photo.getType());
        await(() -> photo.getStatus() == MessageChatFragment.MESSAGE_STATUS_SERVERRECEIVED);
        String url = (String) content(last(StandIns.start().customerInbox(5001))).get("imageUrl");
        // The server-side URL must carry the upload prefix and match the URL stored on the local
        // message, and opening it must return at least one byte.
        assertTrue(url, url.startsWith("http://im.prod.example/imageUpload/"));
        assertEquals(url, photo.getContent().getImageUrl());
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        StandIns.customerSays(5001, "明天下午可以看房吗？");
        await(() -> texts(screen).contains("明天下午可以看房吗？"));
        List<ChatMessage> stored = MessageManager.getInstance(chat.get()).getMessageListBySession(9001, 1, 20);
        // Index 0 of page 1 is the reply that just arrived, so the list is read newest first.
        assertEquals("明天下午可以看房吗？", stored.get(0).getContent().getContent());
        // The reply arrives while the chat is on screen, so it is stored with reader 1.
        assertEquals(1, stored.get(0).getReader());

        // right_view is the header button labelled 立即预约; the booking intent must carry group id
        // 7101 in its intentData bundle.
        click(screen.findViewById(R.id.right_view));
        Intent book = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(AddAppointmentActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(7101L, book.getBundleExtra("intentData").getLong("group_groupId"));
    }

    /** The announcement (sender -1) opens in AnnouncementActivity, a new one joins it, and they are read. */
    @Test
    public void announcements() throws Exception {
        View tab = chatTab();
        click(find(tab, "置业助手公告"));
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(AnnouncementActivity.class.getName(), intent.getComponent().getClassName());
        // home is paused before and stopped after building the second activity, in the order the
        // system uses when one activity covers another, and showing then marks the new one as the
        // foreground screen.
        home.pause();
        ActivityController<AnnouncementActivity> notes = Robolectric.buildActivity(AnnouncementActivity.class, intent).setup();
        home.stop();
        StandIns.showing(notes.get());
        View screen = notes.get().getWindow().getDecorView();
        assertTrue(texts(screen), texts(screen).contains("|公告|"));
        assertTrue(texts(screen).contains("|本周六望京花园开放日，欢迎带客户看房。|"));
        // The new announcement is pushed while the screen is open and must appear without
        // reopening it.
        StandIns.start().sendAnnouncement(1001, "下周一起佣金上调");
        await(() -> texts(screen).contains("|下周一起佣金上调|"));
        // Both announcements were shown, so the unread count of session 1 must be 0.
        assertEquals(0, MessageManager.getInstance(notes.get()).getUnReaderCount(1));

        notes.pause().stop().destroy();
        home.restart().resume();
        StandIns.showing(home.get());
        // Back on home, the badge falls from 4 to 3 once the announcement has been read.
        assertEquals("3", badge());
    }

    /**
     * The authenticated list starts the chat service and its watchdog; a message while the app is in the
     * background raises the notice, which opens the chat tab; leaving the app stops both.
     */
    @Test
    public void chatServiceNoticeAndExit() throws Exception {
        chatTab();
        // runServices returns the running services keyed by class name; both the chat service and
        // its watchdog must be present.
        Map<String, ?> running = StandIns.runServices();
        assertTrue(running.keySet().toString(), running.containsKey(KeepService.class.getName()));
        assertTrue(running.containsKey(KeepChatServiceImplService.class.getName()));

        ((TabWidget) home.get().findViewById(android.R.id.tabs)).getChildAt(0).performClick();
        // Switching to the first tab and stopping home, with showing(null) reporting no foreground
        // screen, sends the next message to a notification instead of the list.
        home.pause().stop();
        StandIns.showing(null);
        StandIns.customerSays(5002, "周日下午有空吗？");
        NotificationManager notices = (NotificationManager) home.get().getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notices).getNotification(1004) != null);
        Notification notice = shadowOf(notices).getNotification(1004);
        // The notice's content intent targets HomeActivity; delivering it through newIntent must
        // bring up the chat container and hide fragment_group.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        home.newIntent(open).restart().resume();
        StandIns.showing(home.get());
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.fragment_achievement).getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.fragment_group).getVisibility());

        // leaving ends with System.exit; a security manager keeps this JVM alive (Java 17 allows one)
        SecurityManager before = System.getSecurityManager();
        try {
            // checkPermission allows everything, so only exit is blocked: checkExit throws and
            // turns System.exit into a SecurityException raised out of onKeyDown.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit");
                }
            });
        } catch (UnsupportedOperationException noSecurityManager) {
            // When the runtime refuses setSecurityManager, the test ends here without checking the
            // exit.
            return;
        }
        boolean exited = false;
        try {
            // Back is pressed twice, and the catch records the exit from whichever press calls
            // System.exit.
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            home.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
            home.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException exit) {
            exited = true;
        } finally {
            // The previous security manager is restored in finally, so later tests run without the
            // one installed here.
            System.setSecurityManager(before);
        }
        // the watchdog's own process (:keepchat) ends itself; KeepService ends with the app's process (System.exit)
        assertTrue(exited);
        // Besides the exit, the watchdog must no longer be running and focus_chat_token must be
        // empty.
        assertFalse(StandIns.runServices().containsKey(KeepChatServiceImplService.class.getName()));
        assertEquals("", ChatUtils.getData("focus_chat_token", ""));
    }

    /** Logging out stops the chat service, so no socket stays open for the agent who left. */
    @Test
    public void logOutStopsTheChatService() throws Exception {
        chatTab();
        assertTrue(StandIns.runServices().containsKey(KeepService.class.getName()));
        // logout runs on the AppointmentFilter instance for this activity, and KeepService must be
        // gone right after it returns.
        AppointmentFilter.getInstance(home.get()).logout();
        assertFalse(StandIns.runServices().containsKey(KeepService.class.getName()));
    }

    /** Rule: a home screen the system has destroyed leaves no chat list behind for a later customer push to reload. */
    @Test
    public void aPushAfterTheHomeScreenIsDestroyedReloadsNoDeadChatList() throws Exception {
        chatTab();
        // The home screen is destroyed before the push, so any chat list it held belongs to a dead
        // activity.
        home.pause().stop().destroy();
        // The broadcast uses the JPush message-received action, with a JSON payload of type 1 in
        // EXTRA_MESSAGE.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"type\":1,\"message\":\"刘建国 到访了\",\"cid\":2001}"));
        StandIns.settle(1000);
        // After 1000 ms of settling, the message_tips flag must be set, so the push was handled
        // with no live home screen.
        assertTrue(PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).getBoolData("message_tips", false));
    }

    /**
     * Rules: while the chat server is away the list shows the connection state and a message gets no acknowledgement,
     * so after 15 s it is marked failed; the socket reconnects when the server is back, and the failed message,
     * tapped, is sent again and acknowledged.
     */
    @Test
    public void lostConnectionFailsTheMessageThenReconnectsAndResends() throws Exception {
        View tab = chatTab();
        // The port is kept so the server can be restarted at the same address, where the app
        // reconnects.
        StandInServer srv = StandIns.start();
        int port = srv.port();
        srv.stop();
        try {
            // Once the status reaches "3", the list must show the connection-failure line.
            await(() -> "3".equals(ChatUtils.getData("connection_status", "")));
            assertTrue(texts(tab), texts(tab).contains("|网络连接失败，请检查网络|"));
            ActivityController<ChatActivity> chat = openChat(tab, "网友5002");
            View screen = chat.get().getWindow().getDecorView();
            ((EditText) screen.findViewById(R.id.et_id)).setText("周六上午十点见");
            screen.findViewById(R.id.tv_send_msg).performClick();
            ChatMessage message = lastSent(chat);
            // Looper time of 14 s and then 2 s brackets the 15 s timeout: still SEND at 14 s,
            // FAILED at 16 s, both in memory and in storage.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
            assertEquals(MessageChatFragment.MESSAGE_STATUS_SEND, message.getStatus());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(MessageChatFragment.MESSAGE_STATUS_FAILED, message.getStatus());
            assertEquals(MessageChatFragment.MESSAGE_STATUS_FAILED,
                    MessageManager.getInstance(chat.get()).getMessageById(message.getId()).getStatus());
            // The failure line is kept as a view so it can be tapped after reconnecting.
            View failed = find(screen, "发送失败，网络无信号，重新发送");

            srv.start(port);
            await(() -> "2".equals(ChatUtils.getData("connection_status", "")));
            // Tapping the failed message sends it again on the restored socket, and it must be
            // acknowledged and reach customer 5002.
            failed.performClick();
            await(() -> message.getStatus() == MessageChatFragment.MESSAGE_STATUS_SERVERRECEIVED);
            assertEquals("周六上午十点见", content(last(srv.customerInbox(5002))).get("content"));

            chat.pause().stop().destroy();
            // Returning home and settling 300 ms must clear the failure line from the list.
            home.restart().resume();
            StandIns.settle(300);
            assertFalse(texts(tab), texts(tab).contains("网络连接失败"));
        } finally {
            // Restarts the server on its original port if the test stopped before srv.start ran or
            // left it on another port, so later tests still reach it.
            if (srv.port() != port || !isUp(port)) srv.start(port);
        }
    }

    /** Rule: a message of a session the list does not hold yet adds that session, counted as unread. */
    @Test
    public void messageOfANewSessionJoinsTheList() throws Exception {
        View tab = chatTab();
        Map<String, Object> sent = StandIns.customerSays(5003, "你好，我想了解朝阳公园壹号");
        await(() -> texts(tab).contains("|网友5003|"));
        assertTrue(texts(tab).contains("|你好，我想了解朝阳公园壹号|"));
        // The new session adds its one unread message to the badge, raising it from 4 to 5.
        assertEquals("5", badge());
        click(find(tab, "网友5003"));
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // The row's intent carries customer 5003 as to and the session id the server reported when
        // sending.
        assertEquals(5003L, intent.getLongExtra("to", 0));
        assertEquals(((Number) sent.get("sessionId")).longValue(), intent.getLongExtra("sessionId", 0));
    }

    /** The home screen of agent 1001 on its chat tab, the list loaded and the services it started running. */
    private View chatTab() throws Exception {
        StandIns.logIn(1001);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        StandIns.showing(home.get());
        // Settling 500 ms after showing lets startup work finish, and runServices then runs the
        // services that work started.
        StandIns.settle(500);
        StandIns.runServices();
        ((TabWidget) home.get().findViewById(android.R.id.tabs)).getChildAt(2).performClick();
        // The wait needs both the status "2" and a loaded row, since the list can show before the
        // socket is up.
        await(() -> "2".equals(ChatUtils.getData("connection_status", "")) && texts(home.get().findViewById(R.id.fragment_achievement)).contains("望京花园"));
        return home.get().findViewById(R.id.fragment_achievement);
    }

    /** The chat screen opened by tapping the session row that shows the name. */
    private ActivityController<ChatActivity> openChat(View tab, String name) throws Exception {
        click(find(tab, name));
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Paused before and stopped after ChatActivity is built, so only the chat screen is
        // reported as showing.
        home.pause();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        home.stop();
        StandIns.showing(chat.get());
        return chat;
    }

    private static boolean isUp(int port) {
        // Any failure to connect, refused or otherwise, counts as the port being down.
        try (java.net.Socket ignored = new java.net.Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private String badge() {
        // The badge is the remind view inside the third tab; when it is hidden, "" is returned
        // rather than its stale text.
        View num = ((TabWidget) home.get().findViewById(android.R.id.tabs)).getChildAt(2).findViewById(R.id.iv_remind_num);
        return num.getVisibility() == View.VISIBLE ? ((TextView) num).getText().toString() : "";
    }

    private static ChatMessage lastSent(ActivityController<ChatActivity> chat) {
        List<ChatMessage> list = chat.get().getMessageChatFragment().getChatListViewData();
        // Throws on an empty list, so it is called only after a send has added a message.
        return list.get(list.size() - 1);
    }

    private static Map<String, Object> last(List<Map<String, Object>> list) {
        return list.get(list.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> content(Map<String, Object> message) {
        // The inbox stores each message's content as a nested map, cast here unchecked.
        return (Map<String, Object>) message.get("content");
    }

    /** A photo in the gallery. */
    private static File picture(Context context) throws Exception {
        // A 640x480 bitmap filled with one colour is written as a JPEG at quality 90 into the
        // cache directory, replacing any earlier file of that name.
        File file = new File(context.getCacheDir(), "gallery.jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(0xff6080a0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Lets the app and the stand-in work until the condition holds (at most 20 s). */
    static void await(BooleanSupplier condition) throws Exception {
        // 200 rounds of settle(100) bound the wait at 20 s, and the final assert checks once more,
        // so a condition met in the last round still passes.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) StandIns.settle(100);
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** A tap: on the list row that holds the view, or on the view or its nearest clickable parent. */
    static void click(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            // A row inside an AdapterView is tapped with performItemClick, so the list's item
            // listener runs with the row's position and id.
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                break;
            }
            // Otherwise the walk stops at the nearest clickable view; if none is found, nothing is
            // tapped.
            if (c.isClickable()) {
                c.performClick();
                break;
            }
        }
        // 10 ms of looper time runs the work the tap posted, such as starting an activity or
        // showing a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static void hold(View v) {
        for (View c = v; c != null; c = (View) c.getParent()) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                // The long-click listener is called directly with the row's position and id, then
                // the looper is idled so the dialog it opens is showing before the caller reads
                // it.
                list.getOnItemLongClickListener().onItemLongClick(list, c, pos, list.getItemIdAtPosition(pos));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }
}
