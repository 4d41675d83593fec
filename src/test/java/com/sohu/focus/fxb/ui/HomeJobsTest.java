/*
 * Tests the app's start, the first-use city choice and the home screen's tabs under Robolectric.
 * The application is FreshStart by default; the test that needs a kept log-in uses the LoggedIn
 * subclass instead. Shared helpers such as click, find, open, started and waitFor come from
 * BuildingJobsTest. The StandIns server is started once for the class.
 */
package com.sohu.focus.fxb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.ui.build.CityListActivity;
import com.sohu.focus.fxb.ui.chat.KeepChatServiceImplService;
import com.sohu.focus.fxb.utils.AccountManger;
import com.sohu.focus.fxb.utils.PreferenceManager;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.security.Permission;

import host.FreshStart;
import host.StandIns;

import static com.sohu.focus.fxb.ui.build.BuildingJobsTest.back;
import static com.sohu.focus.fxb.ui.build.BuildingJobsTest.click;
import static com.sohu.focus.fxb.ui.build.BuildingJobsTest.find;
import static com.sohu.focus.fxb.ui.build.BuildingJobsTest.open;
import static com.sohu.focus.fxb.ui.build.BuildingJobsTest.prefs;
import static com.sohu.focus.fxb.ui.build.BuildingJobsTest.started;
import static com.sohu.focus.fxb.ui.build.BuildingJobsTest.toast;
import static com.sohu.focus.fxb.ui.build.BuildingJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, the first-use city, the home tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStart.class)
public class HomeJobsTest {

    /** The phone kept agent 1001's log-in from an earlier run. */
    public static class LoggedIn extends FreshStart {
        /**
         * Writes a token issued for 1001, an expiry 30 days ahead (30 * 24 * 3600 = 2,592,000 s
         * past now, in seconds), and the user id.
         */
        @Override
        protected void stored() throws Exception {
            AccountManger.getInstance(this).setAccessToken(StandIns.start().issueToken(1001));
            AccountManger.getInstance(this).setExpireTime(System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
            PreferenceManager.getInstance(this).saveData("user_id", 1001L);
        }
    }

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    /** With a stored user the app's start loads the agent's bound buildings into the names chat shows. */
    @Test
    @Config(application = LoggedIn.class)
    public void startLoadsMyBuildingNames() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // Names load asynchronously after start; the test waits for 7104 before checking the rest.
        waitFor(() -> app.getGroupNameForGroupId(7104) != null);
        assertEquals("望京花园", app.getGroupNameForGroupId(7101));
        assertEquals("丰台科技城", app.getGroupNameForGroupId(7104));
        // 7105 has no name, so it is not one of the agent's bound buildings.
        assertNull(app.getGroupNameForGroupId(7105));
    }

    /** The launcher opens the city list on first use; the located city is saved, the one picked wins, home opens. */
    @Test
    public void firstUsePicksTheCity() throws Exception {
        // The location is global; it is restored in the finally block so other tests do not see
        // this one.
        AMapLocation was = LocationManagerProxy.getLocation();
        AMapLocation guangzhou = new AMapLocation("lbs");
        guangzhou.setLatitude(23.12);
        guangzhou.setLongitude(113.32);
        guangzhou.setCity("广州市");
        LocationManagerProxy.setLocation(guangzhou);
        try {
            // On first use the launcher finishes itself and opens the city list.
            assertTrue(Robolectric.buildActivity(LaunchActivity.class).setup().get().isFinishing());
            CityListActivity cities = (CityListActivity) open(started(CityListActivity.class));
            waitFor(() -> find(cities, "上海") != null);
            assertEquals("广州市", ((TextView) cities.findViewById(R.id.localcity)).getText().toString());
            // The located city is saved as id 5 before any pick, and the first-use flag stays set.
            assertEquals(5, prefs().getLongData("local_city_id", 0));
            assertTrue(prefs().getBoolData("is_firstuse", true));

            // Picking a city overwrites the located one with id 1 and its name, clears the
            // first-use flag, starts Home and closes the list.
            click(find(cities, "北京"));
            assertEquals(1, prefs().getLongData("local_city_id", 0));
            assertEquals("北京", prefs().getStringData("local_city_name", ""));
            assertFalse(prefs().getBoolData("is_firstuse", true));
            started(HomeActivity.class);
            assertTrue(cities.isFinishing());

            // Once first use is over, a new launch goes straight to Home.
            Robolectric.buildActivity(LaunchActivity.class).setup();
            started(HomeActivity.class);
        } finally {
            LocationManagerProxy.setLocation(was);
        }
    }

    /** The tabs switch; a notice's intentData opens its tab; back warns, and twice within 2 s leaves the app. */
    @Test
    public void homeTabsNoticeAndLeaving() throws Exception {
        Bundle im = new Bundle();
        im.putString("intent_recommod_mode", "im");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("intentData", im);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, start).setup();
        HomeActivity home = controller.get();
        // intent_recommod_mode "im" opens tab 2.
        assertShown(home, 2);
        TabWidget tabs = home.findViewById(android.R.id.tabs);
        click(tabs.getChildAt(3));
        assertShown(home, 3);
        click(tabs.getChildAt(0));
        assertShown(home, 0);
        Bundle recommod = new Bundle();
        recommod.putString("intent_recommod_mode", "recommod");
        // The same extra given through newIntent to a running Home switches tabs; "recommod" opens
        // tab 1.
        controller.newIntent(new Intent(start).putExtra("intentData", recommod));
        assertShown(home, 1);

        // Empties the started-service queue, so the null check below covers only what the back
        // presses start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        back(home);
        assertEquals(home.getString(R.string.string_exit_remind), toast());
        // 2.1 s is past the 2 s window, so the next back counts as a first press again: it warns,
        // does not finish and starts nothing.
        StandIns.settle(2100);
        back(home);
        assertFalse(home.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        SecurityManager none = System.getSecurityManager();
        try {
            // The manager allows everything except System.exit, which it turns into a
            // SecurityException so the test process keeps running.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
        } catch (UnsupportedOperationException e) {
            // Java versions that refuse a security manager throw here; the test is then skipped,
            // not failed.
            Assume.assumeNoException("this Java cannot keep the test's process from ending", e);
        }
        try {
            // A second back within 2 s leaves the app: the test expects exit status 0.
            back(home);
            fail("the app stays");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        // Before exiting, the app starts the chat keep-alive service with self_kill_intent_key set
        // to true.
        Intent kill = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KeepChatServiceImplService.class.getName(), kill.getComponent().getClassName());
        assertTrue(kill.getBooleanExtra("self_kill_intent_key", false));
    }

    /** A home the phone rebuilds from its saved state holds one page a tab, not the restored page and a new one. */
    @Test
    public void rebuiltHomeHoldsOnePageATab() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // recreate rebuilds Home from saved state; each of the four tab containers must then hold
        // exactly one child.
        controller.recreate();
        HomeActivity home = controller.get();
        int[] ids = {R.id.fragment_group, R.id.fragment_customer, R.id.fragment_achievement, R.id.fragment_personcenter};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("tab " + i, 1, ((ViewGroup) home.findViewById(ids[i])).getChildCount());
        }
        assertShown(home, 0);
    }

    /**
     * Passes only when the given tab's container is shown and the other three are not.
     */
    private static void assertShown(HomeActivity home, int tab) {
        int[] ids = {R.id.fragment_group, R.id.fragment_customer, R.id.fragment_achievement, R.id.fragment_personcenter};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("tab " + i, i == tab, home.findViewById(ids[i]).isShown());
        }
    }
}
