/*
 * Drives the app's background work under Robolectric: the launcher's token refresh, push
 * broadcasts turned into notifications and the screens they open, the hot-patch service, and the
 * update check with its dialog. Services the launcher starts are drained from the shadow
 * application and then run by hand with buildIntentService. Each test starts from the settings
 * reset in freshSettings. Results that arrive later are awaited with until(), which lets StandIns
 * settle between checks.
 */
package com.sohu.focus.fxb.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.VersionModelUnit;
import com.sohu.focus.fxb.ui.HomeActivity;
import com.sohu.focus.fxb.ui.LaunchActivity;
import com.sohu.focus.fxb.ui.build.GroupDetailActivity;
import com.sohu.focus.fxb.ui.customer.CustomerDetailsActivity;
import com.sohu.focus.fxb.utils.AccountManger;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.widget.UpDateDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import host.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Token refresh, push notices, hot patch, update check. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    /**
     * Each test starts as the app does after a fresh start: empty settings, read through the current application
     * (PreferenceManager and AccountManger are statics that keep the first test's application otherwise).
     */
    @Before
    public void freshSettings() throws Exception {
        // The static must be cleared before getInstance, or prefs() would keep reading through an
        // earlier test's application.
        Field kept = PreferenceManager.class.getDeclaredField("sInstance");
        kept.setAccessible(true);
        kept.set(null, null);
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        // Mode 0 is MODE_PRIVATE; the file is emptied after the new instance is bound, so every
        // test begins with no token, patch id or flags.
        RuntimeEnvironment.getApplication().getSharedPreferences("fxb_preference", 0).edit().clear().commit();
    }

    @Test
    public void theLauncherRefreshesATokenAboutToExpire() throws Exception {
        StandIns.logIn(1001);
        String old = prefs().getStringData("access_token", "");
        // Expiry in seconds, one hour from now: close enough that the launcher should treat the
        // token as about to expire.
        AccountManger.getInstance(app()).setExpireTime(System.currentTimeMillis() / 1000 + 3600);
        StandIns.start().expireToken(old);

        // The refresh service is expected to be the first service the launcher starts.
        Intent refresh = launch().get(0);
        assertEquals(TokenRequestService.class.getName(), refresh.getComponent().getClassName());
        Robolectric.buildIntentService(TokenRequestService.class, refresh).create().handleIntent();
        // The refresh finishes asynchronously; the test waits until the stored token differs from
        // the old one.
        until(() -> !old.equals(prefs().getStringData("access_token", "")));

        // The new token must map to agent 1001, and the old one must map to nobody (-1), so the
        // refresh replaced it.
        assertEquals(1001, tokenOwner(prefs().getStringData("access_token", "")));
        assertEquals(-1, tokenOwner(old));
        assertTrue(!AccountManger.getInstance(app()).isTokenWillExpire());
    }

    @Test
    public void aLoggedOutStartSendsNoRefresh() throws Exception {
        // Without a log-in the launcher starts exactly one service, the patch fetch, and no token
        // refresh.
        List<Intent> started = launch();
        assertEquals(1, started.size());
        assertEquals(GetAppPatchService.class.getName(), started.get(0).getComponent().getClassName());
    }

    @Test
    public void aCustomerNoticeOpensTheCustomer() throws Exception {
        StandIns.logIn(1001);
        // Type 1 is a customer notice; its notification id is 1003 and tapping it carries
        // intent_push_mode 5.
        push("{\"type\":1,\"message\":\"刘建国 到访了\",\"cid\":2001}");
        Intent open = opens(1003);
        assertEquals(CustomerDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5L, open.getBundleExtra("intentData").getLong("intent_push_mode"));
        // Receiving the notice also sets the message_tips flag.
        assertTrue(prefs().getBoolData("message_tips", false));

        Activity details = Robolectric.buildActivity(CustomerDetailsActivity.class, open).setup().get();
        // The details screen loads asynchronously, so the test waits until some view shows the
        // name carried in the notice.
        until(() -> shows(details.getWindow().getDecorView(), "刘建国"));
    }

    @Test
    public void eachOtherPushTypeOpensItsScreen() throws Exception {
        StandIns.logIn(1001);
        // Types 2 and 3 both use notification id 1, so each is read through opens(1) right after
        // its push, before the next one replaces it.
        push("{\"type\":2,\"message\":\"望京花园 降价\",\"houseId\":101}");
        Intent building = opens(1);
        assertEquals(GroupDetailActivity.class.getName(), building.getComponent().getClassName());
        assertEquals(101L, building.getBundleExtra("intentData").getLong("group_groupId"));

        push("{\"type\":3,\"message\":\"新的推荐客户\",\"houseId\":101,\"cid\":2002,\"cityId\":1}");
        Intent customers = opens(1);
        assertEquals(HomeActivity.class.getName(), customers.getComponent().getClassName());
        // Type 3 asks Home for state 3, which shows the customer tab and hides the building tab.
        assertEquals(3, customers.getBundleExtra("intentData").getInt("intent_comm_state"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, customers).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_customer).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fragment_group).getVisibility());

        push("{\"type\":5,\"message\":\"新消息\"}");
        // Type 5 posts under id 1004 and opens the chat tab through intent_recommod_mode "im".
        Intent chat = opens(1004);
        assertEquals("im", chat.getBundleExtra("intentData").getString("intent_recommod_mode"));
    }

    @Test
    public void customerNoticesNeedALogIn() throws Exception {
        StandIns.logIn(1001);
        // With the token removed, types 1 and 4 post nothing under 1003 or 1. Type 2 is pushed
        // only afterwards, since it would fill id 1.
        AccountManger.getInstance(app()).removeToken();
        push("{\"type\":1,\"message\":\"刘建国 到访了\",\"cid\":2001}");
        push("{\"type\":4,\"message\":\"客户状态变更\",\"houseId\":101,\"cid\":2001,\"cityId\":1}");
        assertNull(notices().getNotification(1003));
        assertNull(notices().getNotification(1));
        push("{\"type\":2,\"message\":\"望京花园 降价\",\"houseId\":101}");
        assertEquals(GroupDetailActivity.class.getName(), opens(1).getComponent().getClassName());
    }

    @Test
    public void theLauncherFetchesAndAppliesAHotPatch() throws Exception {
        StandIns.logIn(1001);
        List<Intent> started = launch();
        // The patch service is the last service a logged-in launch starts.
        Intent patch = started.get(started.size() - 1);
        assertEquals(GetAppPatchService.class.getName(), patch.getComponent().getClassName());
        Robolectric.buildIntentService(GetAppPatchService.class, patch).create().handleIntent();
        // The patch id is stored once the patch has been fetched. The loaded patches must then
        // include the patch file.
        until(() -> "1".equals(prefs().getStringData("patch_id", "0")));
        assertTrue(MyApplication.getInstance().getPatchManager().getLoadedPatches().contains("fxb_fix_1.apatch"));
    }

    @Test
    public void theUpdateCheckAnswersAndItsDialogConfirms() throws Exception {
        final List<VersionModelUnit> got = new ArrayList<>();
        // The version check goes through the same Request path as the app, with the cache off, so
        // the answer comes from the server.
        new Request<VersionModelUnit>(app()).url(ParamManage.checkVersion("1", "1", app().getString(R.string.version_name)))
                .cache(false).clazz(VersionModelUnit.class).listener(new ResponseListener<VersionModelUnit>() {
                    public void loadFinish(VersionModelUnit response, long time) {
                        got.add(response);
                    }

                    public void loadFromCache(VersionModelUnit response, long time) {
                    }

                    public void loadError(FocusResponseError.CODE code) {
                    }
                }).exec();
        until(() -> !got.isEmpty());
        assertEquals(0, got.get(0).getErrorCode());

        // The dialog is built by hand on a plain Activity; it checks the confirm path apart from
        // the answer's content.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] update = {false};
        UpDateDialog dialog = new UpDateDialog(screen);
        dialog.setContent("发现新版本 2.0.0");
        dialog.setShow(true);
        dialog.setListener(() -> update[0] = true);
        dialog.show();
        assertEquals("发现新版本 2.0.0", ((TextView) dialog.findViewById(R.id.updateversion)).getText().toString());
        // Tapping the yes button must call the listener and dismiss the dialog.
        dialog.findViewById(R.id.update_yes).performClick();
        assertTrue(update[0]);
        assertTrue(!dialog.isShowing());
    }

    // ---- helpers ----

    /** Starts the launcher as Android does and returns the services it started, in order. */
    private static List<Intent> launch() {
        // setup() runs create, start and resume, as a real launch does.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        List<Intent> started = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so a later drain sees only
        // services started after this one.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) started.add(i);
        return started;
    }

    /** A custom message as the push service hands it to the app: the broadcast JPushInterface names. */
    private static void push(String json) {
        app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, json));
        // The receiver runs on the main looper, so the looper is idled before any notice is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What tapping the notice with that id opens. */
    private static Intent opens(int id) throws Exception {
        // Without a notice under that id, getNotification gives null and the next line throws.
        Notification notice = notices().getNotification(id);
        notice.contentIntent.send();
        // Sending the tap's PendingIntent starts the activity, which is read back from the shadow
        // application.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static org.robolectric.shadows.ShadowNotificationManager notices() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text contains the given string.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Whom the stand-in takes the token for (v2/me/info), -1 for nobody. */
    private static long tokenOwner(String token) throws Exception {
        // Asks the server directly which user the token belongs to, bypassing the app's Request
        // code.
        HttpURLConnection get = (HttpURLConnection) new URL("http://api.example/v2/me/info?accessToken=" + token).openConnection();
        JsonNode reply = new ObjectMapper().readTree(get.getInputStream());
        // errorCode 0 gives data.uid; any other code gives -1.
        return reply.path("errorCode").asInt() == 0 ? reply.path("data").path("uid").asLong() : -1;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static PreferenceManager prefs() {
        return PreferenceManager.getInstance(app());
    }

    /** Lets requests come back until the condition holds (at most 20 s). */
    private static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked once before waiting, so a result that is already there costs no
        // time.
        boolean reached = condition.call();
        // 400 rounds of 50 ms make the 20 s limit.
        for (int i = 0; i < 400 && !reached; i++) {
            StandIns.settle(50);
            reached = condition.call();
        }
        assertTrue("condition not reached", reached);
    }
}
