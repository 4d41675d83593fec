/*
 * Robolectric tests that drive the person-centre tab and the pages it opens (profile rows, store
 * binding, log-out, messages, rank list, invites, call records, wallet) and a building's
 * achievements page, all against the records kept by StandIns. Each test logs in an agent, either
 * the seeded 1001 or a fresh one from newAgent, and opens screens through build, open or host,
 * which register their controllers in screens. Each test then clicks views and polls with until
 * until the screen or the stored records show the result. closeScreens tears every registered
 * controller down after each test. Reads of the shared state are done inside a synchronized block
 * on that state object.
 */
package com.sohu.focus.fxb.ui.personcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.ProxyActivity;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.AchiMode;
import com.sohu.focus.fxb.mode.CommlistMode;
import com.sohu.focus.fxb.mode.CustomerMode;
import com.sohu.focus.fxb.mode.DynamicMode;
import com.sohu.focus.fxb.mode.ProfileModel;
import com.sohu.focus.fxb.mode.RankModel;
import com.sohu.focus.fxb.ui.HomeActivity;
import com.sohu.focus.fxb.ui.build.BindStoreActivity;
import com.sohu.focus.fxb.ui.build.GroupDetailActivity;
import com.sohu.focus.fxb.ui.build.GiveUpActivity;
import com.sohu.focus.fxb.ui.build.LoginActivity;
import com.sohu.focus.fxb.ui.chat.KeepChatServiceImplService;
import com.sohu.focus.fxb.ui.customer.CustomerDialogFragment;
import com.sohu.focus.fxb.ui.dynamic.Achi_DetaileActivity;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.widget.RankListStateTitle;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import host.FreshStart;
import host.StandIns;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person-centre tab, the pages it opens, and the achievements of a building. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStart.class)
public class PersonCentreJobsTest {
    /**
     * Every controller built by build or host, and by the tests that build one themselves, is
     * added here so closeScreens can end it after the test; a controller left out would stay
     * resumed into the next test.
     */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Counter behind newAgent's uids; it is only pre-incremented, so uids 8801, 8802 and onwards
     * are never reused while this class runs, even across tests.
     */
    private static int agents;

    @BeforeClass
    public static void standIns() throws Exception {
        // Runs once before any test; the tests call StandIns.start() again later only to reach
        // state() and lastSmsCode.
        StandIns.start();
    }

    @After
    public void closeScreens() {
        // Pause, stop, destroy follows the lifecycle order; clearing the list afterwards stops the
        // next test from destroying these controllers a second time.
        for (ActivityController<? extends Activity> c : screens) c.pause().stop().destroy();
        screens.clear();
    }

    @Test
    public void personCentreTabShowsMyProfileAndTheMessageDot() throws Exception {
        // The seeded agent 1001 has a company and a profile, which the tab must show; setting
        // message_tips before the activity is built lets the dot be read on first display.
        StandIns.logIn(1001);
        prefs().saveData("message_tips", true);
        HomeActivity home = (HomeActivity) build(HomeActivity.class, null);
        until(() -> "张伟".equals(text(home.findViewById(R.id.pc_name))));
        assertEquals("安居地产", text(home.findViewById(R.id.pc_company)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.pc_message_tips).getVisibility());
        // Child 3 of the tab widget is the person-centre tab, and its iv_remind dot follows the
        // same message_tips flag as the dot inside the page.
        View tab = ((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(3);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_remind).getVisibility());
        // what the profile dialogs read later (password, store list)
        assertEquals("13800138001", prefs().getStringData("phone", ""));
        // companyId 201 is what the store list reads; storeRowChangesMyStoreFromMyCompanysList
        // writes the same value itself because it opens the profile page without this tab.
        assertEquals(201, prefs().getIntData("companyId", 0));

        home.findViewById(R.id.pc_profile).performClick();
        // The profile row starts an activity whose intentData bundle carries goto 0 (the profile
        // page) and the profile as a ProfileModel parcel.
        Bundle next = shadowOf(home).getNextStartedActivity().getBundleExtra("intentData");
        assertEquals(0, next.getInt("goto"));
        assertEquals("张伟", ((ProfileModel) next.getParcelable("profile")).getName());
    }

    @Test
    public void profileSavesTheInviteCodeOfMyInviter() throws Exception {
        // The inviter must be made first: newAgent logs in the agent it creates last. For example,
        // inviter 8801 gives the code "T8801", and then 8802 becomes the logged-in agent.
        String code = "T" + newAgent();
        long me = newAgent();
        Activity profile = open(0);
        EditText field = profile.findViewById(R.id.invation_code);
        type(field, code);
        // Sending through the editor action submits the code without a button, as the keyboard's
        // send key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // On success the page swaps the input field for the shown code, and the code is saved both
        // on the user record and under profile_code.
        until(() -> profile.findViewById(R.id.showivnitioncode).getVisibility() == View.VISIBLE);
        assertEquals(code, text(profile.findViewById(R.id.showivnitioncode)));
        assertEquals(View.GONE, field.getVisibility());
        assertEquals(code, user(me).get("inviteCode"));
        assertEquals(code, prefs().getStringData("profile_code", ""));
    }

    @Test
    public void profileRowsChangeNameSexPasswordAndPhone() throws Exception {
        long me = newAgent();
        Activity profile = open(0);

        // Each row opens its own dialog, and each step waits for its result before the next row is
        // clicked, so no two requests are in flight together.
        Dialog d = row(profile, R.id.profile_name_layout);
        type(d.findViewById(R.id.profile_changename), "赵新");
        done(d);
        until(() -> "赵新".equals(text(profile.findViewById(R.id.profile_name))));
        assertEquals("赵新", user(me).get("name"));

        d = row(profile, R.id.profile_sex_layout);
        d.findViewById(R.id.femalelayout).performClick();
        done(d);
        // String.valueOf lets the check pass whether the record holds the gender as a number or as
        // text; 2 is the value the female choice stores.
        until(() -> "2".equals(String.valueOf(user(me).get("gender"))));

        d = row(profile, R.id.profile_changepassword_layout);
        // The old password has to match the one newAgent copied over from user 1002.
        password(d, "123456", "abc123", "abc123");
        until(() -> "abc123".equals(user(me).get("password")));

        // Built from the uid with the 136 prefix, so it always differs from the 137 number
        // newAgent gave: uid 8801 gives 13600008801.
        String phone = String.format("136%08d", me);
        d = row(profile, R.id.profile_phone_layout);
        type(d.findViewById(R.id.profile_inputphone), phone);
        // Clicking this asks for an SMS code for the typed number; the poll waits until one has
        // been recorded for that phone before typing it in.
        d.findViewById(R.id.verificationcode_layout).performClick();
        until(() -> StandIns.start().lastSmsCode(phone) != null);
        type(d.findViewById(R.id.profile_verificationcode), StandIns.start().lastSmsCode(phone));
        done(d);
        until(() -> phone.equals(user(me).get("phone")));
    }

    @Test
    public void aPasswordChangeNeedsTwoEqualNewPasswordsAndTheRightOldOne() throws Exception {
        long me = newAgent();
        Activity profile = open(0);
        Dialog d = row(profile, R.id.profile_changepassword_layout);
        password(d, "123456", "abc123", "abc124");
        // A mismatch is caught inside the dialog before any request, so the toast is read at once
        // with no polling.
        assertEquals("两次密码输入不一致，请重新输入！", toast());
        d = row(profile, R.id.profile_changepassword_layout);
        // This attempt has a wrong old password; the password must stay unchanged so that 123456
        // is still right below.
        password(d, "000000", "abc123", "abc123");
        StandIns.settle(300); // let it be answered first: taken, it would make the right old password below a wrong one
        d = row(profile, R.id.profile_changepassword_layout);
        // The row is opened again for each attempt, since every done call closes the dialog it
        // used.
        password(d, "123456", "xyz789", "xyz789");
        until(() -> "xyz789".equals(user(me).get("password")));
    }

    @Test
    public void storeRowChangesMyStoreFromMyCompanysList() throws Exception {
        long me = newAgent();
        prefs().saveData("companyId", 201); // as the person centre stores it
        Activity profile = open(0);
        Dialog d = row(profile, R.id.profile_bind_layout);
        ListView stores = d.findViewById(R.id.store_listview);
        // The list is filled by a request, so the poll waits for the two stores of company 201;
        // position 1 is the second of them.
        until(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 2);
        assertEquals("中关村店", text(stores.getAdapter().getView(1, null, stores).findViewById(R.id.sort_name)));
        shadowOf(stores).performItemClick(1);
        // The store picked at position 1 and the code 8002 go together, and done moves the agent
        // from 301 to store 302.
        type(d.findViewById(R.id.changecode), "8002");
        done(d);
        until(() -> "302".equals(String.valueOf(user(me).get("storeId"))));
    }

    @Test
    public void bindStoreScreenAndChangeCodePageBindThisDevice() throws Exception {
        long me = newAgent();
        until(() -> MyApplication.getInstance().getGroupNameForGroupId(7101) != null); // the device has been seen (building 101 = group 7101)
        // An empty bundle rather than null, so the intentData extra is still present.
        Activity bind = build(BindStoreActivity.class, new Bundle());
        type(bind.findViewById(R.id.bind_et), "8003");
        bind.findViewById(R.id.bind_btn).performClick();
        // The screen finishes itself only after a successful bind. The store, the saved store_code
        // and the token, which must still resolve to this agent, are checked after that.
        until(bind::isFinishing);
        assertEquals("303", String.valueOf(user(me).get("storeId")));
        assertEquals("8003", prefs().getStringData("store_code", ""));
        assertEquals(me, tokenOwner(prefs().getStringData("access_token", "")));

        ProfileActivity profile = open(0);
        // change() switches the page to the change-code view; idling the looper runs that switch
        // before nowcode is read, and nowcode shows the code bound just above.
        profile.change();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("8003", text(profile.findViewById(R.id.nowcode)));
        type(profile.findViewById(R.id.input_newcode), "8001");
        profile.findViewById(R.id.change_action).performClick();
        until(profile::isFinishing);
        // Code 8001 binds the agent back to store 301, the store newAgent started it in.
        assertEquals("301", String.valueOf(user(me).get("storeId")));
    }

    @Test
    public void anUnknownOrOverlongStoreCodeBindsNothing() throws Exception {
        long me = newAgent();
        ProfileActivity profile = open(0);
        profile.change();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(profile.findViewById(R.id.input_newcode), "9999");
        profile.findViewById(R.id.change_action).performClick();
        // Either toast is accepted; in both cases the page must stay open and the store must stay
        // at 301.
        until(() -> "门店码验证失败！".equals(toast()) || "网络连接失败".equals(toast()));
        assertFalse(profile.isFinishing());
        assertEquals("301", String.valueOf(user(me).get("storeId")));

        Activity bind = build(BindStoreActivity.class, new Bundle());
        // Seven characters: a dialog shows at once, checked without polling, and no store_code is
        // saved.
        type(bind.findViewById(R.id.bind_et), "8001234");
        bind.findViewById(R.id.bind_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", prefs().getStringData("store_code", ""));
    }

    @Test
    public void theChangeCodePageComesBackAloneAfterARestoreAndGoesBack() throws Exception {
        newAgent();
        Bundle bundle = new Bundle();
        bundle.putInt("goto", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("intentData", bundle);
        // Built by hand rather than with open, because recreate() is needed on the controller
        // itself.
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        screens.add(c);
        c.get().change();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Recreating after change() must bring back the change-code view alone: the container
        // holds one child, not that view stacked on the profile page.
        c.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ProfileActivity profile = c.get();
        assertEquals(1, ((ViewGroup) profile.findViewById(R.id.profile_container)).getChildCount());
        // The title's left button goes back from the change-code view to ProfileFragment.
        profile.findViewById(R.id.title_left).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(profile.getSupportFragmentManager().findFragmentById(R.id.profile_container) instanceof ProfileFragment);
    }

    /** Rule: a profile dialog that comes back in a new process, its content and callback gone, closes itself. */
    @Test
    public void aProfileDialogRestoredInANewProcessClosesItself() throws Exception {
        newAgent();
        Bundle bundle = new Bundle();
        bundle.putInt("goto", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("intentData", bundle);
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        // Opens the name dialog so that it is part of the saved state.
        row(c.get(), R.id.profile_name_layout);
        Bundle saved = new Bundle();
        // Saving state and then destroying the activity is how Android hands back state to an
        // activity rebuilt in a new process.
        c.saveInstanceState(saved).pause().stop().destroy();
        // a new process starts with the statics empty
        Field controller = CustomerDialogFragment.class.getDeclaredField("mController");
        controller.setAccessible(true);
        controller.set(null, null);
        c = Robolectric.buildActivity(ProfileActivity.class, intent).setup(saved);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The restored dialog must have dismissed itself, not stayed on screen with nothing behind
        // it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        c.pause().stop().destroy();
    }

    @Test
    public void logOutEndsTheSessionAndAsksForALogIn() throws Exception {
        newAgent();
        String token = prefs().getStringData("access_token", "");
        Activity profile = open(0);
        // Log-out asks for confirmation first; idling the looper shows that dialog so update_yes
        // can be clicked.
        profile.findViewById(R.id.exit_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_yes).performClick();
        until(profile::isFinishing);
        // After log-out the old token no longer resolves (tokenOwner gives -1), the saved token is
        // gone, and a LoginActivity is started.
        assertEquals(-1, tokenOwner(token));
        assertEquals("", prefs().getStringData("access_token", ""));
        assertEquals(LoginActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
    }

    @Test
    public void anInvalidTokenLogsOutAndClearsWhatLogOutClears() throws Exception {
        newAgent();
        // A token the server does not know makes the first request fail as an expired login;
        // giving up a customer is the request used here.
        prefs().saveData("access_token", "no-such-token");
        prefs().saveData("local_recommod_play_phone", "13500135001");
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications are posted so the test can show that the forced log-out cancels them.
        notices.notify(1003, new Notification());
        notices.notify(1004, new Notification());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiveUpActivity.class)
                .putExtra("intent_cid", "2001").putStringArrayListExtra("reason_list", new ArrayList<>(Arrays.asList("电话空号")));
        ActivityController<GiveUpActivity> c = Robolectric.buildActivity(GiveUpActivity.class, intent).setup();
        screens.add(c);
        type(c.get().findViewById(R.id.give_up_reason), "不买了");
        c.get().findViewById(R.id.give_up_commit).performClick();
        until(c.get()::isFinishing);

        assertEquals("登录失效，请重新登陆", toast());
        // The default "x" means an empty result proves an empty string was stored rather than the
        // key being missing; the same holds for user_id below, where -1 differs from the default
        // 0.
        assertEquals("", prefs().getStringData("access_token", "x"));
        assertEquals(-1, prefs().getLongData("user_id", 0));
        assertEquals("", prefs().getStringData("local_recommod_play_phone", "x"));
        assertEquals(0, shadowOf(notices).size());
        assertEquals("", JPushInterface.getAlias());
        Intent kill = null;
        // Drains every started service and keeps the last one flagged with SELF_KILL_INTENT_KEY;
        // the chat service's stop request must be among them.
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (s.getBooleanExtra(KeepChatServiceImplService.SELF_KILL_INTENT_KEY, false)) kill = s;
        }
        assertEquals(KeepChatServiceImplService.class.getName(), kill.getComponent().getClassName());
    }

    @Test
    public void messagesOpenFromTheBuildingsTitleAndDelete() throws Exception {
        long me = newAgent();
        // Three messages with ids me-0 to me-2, where me-0 is the newest.
        messages(me, 3);
        prefs().saveData("message_tips", true);
        HomeActivity home = (HomeActivity) build(HomeActivity.class, null);
        home.findViewById(R.id.rl_messge).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The messages entry opens page 1, and opening that page clears message_tips, which is why
        // false is read against a default of true.
        assertEquals(1, next.getBundleExtra("intentData").getInt("goto"));
        Activity page = build(next);
        assertFalse(prefs().getBoolData("message_tips", true));
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.message_listview)).getRefreshableView();
        until(() -> items(list).size() == 3);

        page.findViewById(R.id.title_right).performClick();
        // Position 1 is the first message row, the one holding me-0, as the record check after the
        // confirmation shows.
        shadowOf(list).performItemClick(1);
        page.findViewById(R.id.del_delete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_yes).performClick();
        until(() -> items(list).size() == 2);
        // The state is locked while it is read, as every read of it in this class is.
        synchronized (StandIns.start().state()) {
            assertNull(StandIns.start().state().find("messages", "messageId", me + "-0"));
            assertEquals(2, StandIns.start().state().where("messages", "uid", me).size());
        }
    }

    @Test
    public void anEmptyMessageListAndTheLastPage() throws Exception {
        newAgent();
        // With no messages the empty view shows and the title's right button is hidden, since
        // there is nothing to act on.
        Activity empty = open(1);
        until(() -> empty.findViewById(R.id.nomsg_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.title_right).getVisibility());

        // The new agent is logged in, so page 1 lists its twelve messages; the first page holds
        // ten.
        messages(newAgent(), 12);
        Activity page = open(1);
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.message_listview)).getRefreshableView();
        until(() -> items(list).size() == 10);
        // Scrolling to the last message loads the remaining two.
        until(() -> {
            list.setSelection(list.getCount() - 2); // the last message (the footer row takes no selection)
            return items(list).size() == 12;
        });
        // Each poll leaves the end and comes back, so the list reaches its end again; a further
        // load then finds nothing and shows the last-page toast, and the list still holds twelve.
        until(() -> {
            list.setSelection(1);
            StandIns.settle(50);
            list.setSelection(list.getCount() - 2);
            return "没有更多数据了".equals(toast());
        });
        assertEquals(12, items(list).size());
    }

    @Test
    public void priceDynamicsOpenTheirBuilding() throws Exception {
        StandIns.logIn(1001);
        Activity page = open(4);
        // Page 4 lists the price dynamics of 1001's buildings.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.dynamic_listview)).getRefreshableView();
        until(() -> !items(list).isEmpty());
        DynamicMode first = (DynamicMode) items(list).get(0);
        assertEquals("望京花园", first.getHouseName());
        // Adapter position 1 is the first dynamic, the same item as items(list).get(0); its house
        // area opens GroupDetailActivity for building 101.
        list.getAdapter().getView(1, null, list).findViewById(R.id.dynamic_house_layout).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getBundleExtra("intentData").getLong("group_groupId"));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        long me = newAgent();
        Activity page = open(2);
        type(page.findViewById(R.id.advice_content), "希望增加地图找房");
        // The title's right button sends; the field is emptied only after the request succeeds,
        // which is what the poll waits for.
        page.findViewById(R.id.title_right).performClick();
        until(() -> "".equals(text(page.findViewById(R.id.advice_content))));
        synchronized (StandIns.start().state()) {
            // The sent feedback is looked up by the agent's uid in the stored records.
            List<Map<String, Object>> sent = StandIns.start().state().where("feedback", "uid", me);
            assertEquals("希望增加地图找房", sent.get(0).get("content"));
        }
    }

    @Test
    public void aboutShowsTheAppAndItsVersion() throws Exception {
        StandIns.logIn(1001);
        Activity page = open(3);
        assertTrue(shows(page.getWindow().getDecorView(), "房小宝"));
        // The version text checked here comes from the app, not from the stored records.
        assertEquals("版本 1.0.0", text(page.findViewById(R.id.about_version)));
    }

    @Test
    public void rankListInItsFourStates() throws Exception {
        StandIns.logIn(1001);
        Activity page = open(6);
        RankListStateTitle tabs = page.findViewById(R.id.ranklist_title);
        ListView list = page.findViewById(R.id.rank_list);
        // The tabs are created along with the data, so the poll waits for all four tabs and a
        // first ranking.
        until(() -> tabs.getChildCount() == 4 && !items(list).isEmpty());
        // Expected first row per state: a name and a number, for states 0 to 3.
        String[][] top = {{"张伟", "13"}, {"张伟", "7"}, {"张伟", "13"}, {"张伟", "7"}};
        for (int state = 0; state < 4; state++) {
            tabs.getChildAt(state).performClick();
            String[] want = top[state];
            until(() -> !items(list).isEmpty() && want[0].equals(((RankModel) items(list).get(0)).getUname())
                    && want[1].equals(((RankModel) items(list).get(0)).getNum()));
            boolean ownCompany = true;
            for (Object r : items(list)) ownCompany &= "安居地产".equals(((RankModel) r).getCompanyName());
            // States 2 and 3 list only the agent's own company; states 0 and 1 must include at
            // least one other company, or ownCompany would come out true and fail.
            assertEquals(state >= 2, ownCompany);
        }
        // shows searches the adapter's views too, so this finds text in any row of the list.
        assertTrue(shows(list, "7组带看"));
    }

    @Test
    public void inviteAgentsListsInviteesCopiesAndSharesMyCode() throws Exception {
        StandIns.logIn(1001);
        // The invite fragment is hosted in a plain FragmentActivity, because host does not need a
        // person-centre page.
        FragmentActivity page = host(IvnitionFragment.newInstance());
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.ivnition_listview)).getRefreshableView();
        until(() -> items(list).size() == 3);
        // The code is read back from the view and must match the logged-in agent's own invite
        // code.
        assertEquals("ZW1001", text(page.findViewById(R.id.ivnitioncode)));

        // Clicking the code row copies it to the clipboard.
        page.findViewById(R.id.ivnitioncode_layout).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZW1001", clip.getText().toString());

        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "com.android.mms";
        sms.activityInfo.name = "ComposeMessageActivity";
        // An activity is registered for SENDTO smsto:, so the package manager can resolve the SMS
        // target when sharing.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), sms);
        page.findViewById(R.id.copy_link).performClick();
        PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // share_email is the board's entry that ends in an SMS here; the sms_body must carry both
        // the code and the invite link.
        board.getContentView().findViewById(R.id.share_email).performClick();
        String body = shadowOf(page).getNextStartedActivity().getStringExtra("sms_body");
        assertTrue(body, body.contains("我的邀请码是：ZW1001") && body.contains("http://api.example/invite/ZW1001"));
    }

    @Test
    public void callRecordsFilteredByStatus() throws Exception {
        StandIns.logIn(1001);
        ListView list = callRecords();
        // The status filter opens a popup whose list holds four statuses; item 3 is the one that
        // selects status 2.
        page(list).findViewById(R.id.tele_status).performClick();
        ListView statuses = ((PullToRefreshListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.mypulllistviews)).getRefreshableView();
        until(() -> items(statuses).size() == 4);
        shadowOf(statuses).performItemClick(3);
        int missed = calls(c -> "2".equals(String.valueOf(c.get("status"))));
        // Result pages hold up to 20 rows, so the expected count is capped at 20, and the filter's
        // label changes to the status picked.
        until(() -> items(list).size() == Math.min(missed, 20) && "未接通".equals(text(page(list).findViewById(R.id.tele_status))));
        for (Object r : items(list)) assertEquals("未接通", ((CommlistMode) r).getStatus_cn());
    }

    @Test
    public void callRecordsFilteredByDates() throws Exception {
        StandIns.logIn(1001);
        ListView list = callRecords();
        page(list).findViewById(R.id.tele_date).performClick();
        View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int field : new int[]{R.id.date_start, R.id.date_end}) {
            // Each date field opens a picker; its positive button is pressed without changing
            // anything, so both ends keep the date the picker starts on.
            dates.findViewById(field).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        dates.findViewById(R.id.btn).performClick();
        // Uses the default time zone both here and on the stored call times, so "today" is the
        // same day on both sides of the comparison.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int todays = calls(c -> today.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(((Number) c.get("time")).longValue()))));
        // Both ends land on today, so the rows are today's calls capped at 20, and the label shows
        // the date followed by "...".
        until(() -> items(list).size() == Math.min(todays, 20) && (today + "...").equals(text(page(list).findViewById(R.id.tele_date))));
    }

    @Test
    public void walletShowsTotalsAndTheDetailsOfAKind() throws Exception {
        StandIns.logIn(1001);
        long all = 0, shown = 0;
        synchronized (StandIns.start().state()) {
            // Sums every commission of 1001's wallet rows for the total, and counts the rows of
            // type 1 (the kind opened below).
            for (Map<String, Object> w : StandIns.start().state().where("wallet", "uid", 1001)) {
                all += Long.parseLong(String.valueOf(w.get("commission")));
                if ("1".equals(String.valueOf(w.get("typeId")))) shown++;
            }
        }
        Activity page = open(5);
        // The page prefixes the total with "+": a sum of 300 shows as "+300".
        String total = "+" + all;
        until(() -> total.equals(text(page.findViewById(R.id.mywallet_total))));
        View kind = find(page.getWindow().getDecorView(), "带看奖励");
        while (!kind.isClickable()) kind = (View) kind.getParent();
        kind.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(1, next.getBundleExtra("intentData").getInt("tag"));
        Activity detail = build(next);
        // The detail page shows at most ten rows, so the expected number is capped at 10.
        long rows = Math.min(shown, 10);
        until(() -> shows(detail.getWindow().getDecorView(), String.valueOf(rows)) && shows(detail.getWindow().getDecorView(), "黄磊"));
        assertEquals("带看奖励", text(detail.findViewById(R.id.title_left)));
    }

    @Test
    public void achievementsOfABuildingByStage() throws Exception {
        StandIns.logIn(1001);
        int[] count = new int[6];
        // Counts 1001's customers in building 101 by clientStatus. The array has six slots, so
        // statuses 0 to 5 fit; status 1 is used for the first tab and 3 for the taken tab.
        synchronized (StandIns.start().state()) {
            for (Map<String, Object> c : StandIns.start().state().where("customers", "uid", 1001)) {
                if ("101".equals(String.valueOf(c.get("houseId")))) count[((Number) c.get("clientStatus")).intValue()]++;
            }
        }
        AchiMode building = new AchiMode();
        building.setBuildName("望京花园");
        building.setGroupId(101);
        building.setYycount(count[1]);
        building.setDkcount(count[3]);
        Bundle bundle = new Bundle();
        // The page reads the building and its two counts only from this parcel, so the counts set
        // above are the ones it shows.
        bundle.putParcelable("achiModel", building);
        Activity page = build(Achi_DetaileActivity.class, bundle);
        assertEquals("望京花园", text(page.findViewById(R.id.title_left)));
        assertEquals(String.valueOf(count[1]), text(page.findViewById(R.id.ad_count)));
        ViewGroup pager = page.findViewById(R.id.achi_detaile_viewpager);
        // The first pager page lists status-1 customers, ten to a page.
        until(() -> items(stage(pager, 0)).size() == Math.min(count[1], 10));

        page.findViewById(R.id.achic_taked).performClick();
        assertEquals("已带看:", text(page.findViewById(R.id.ad_state)));
        assertEquals(String.valueOf(count[3]), text(page.findViewById(R.id.ad_count)));
        // The second pager page is added only once the taken tab is chosen, so the poll first
        // waits for it to exist; every row on it must have status 3.
        until(() -> pager.getChildCount() > 1 && items(stage(pager, 1)).size() == Math.min(count[3], 10));
        for (Object c : items(stage(pager, 1))) assertEquals(3, ((CustomerMode) c).getClientStatus());
    }

    private static ListView stage(ViewGroup pager, int page) {
        // The pager's child at index page holds the list for that stage; ad_listview is looked up
        // inside it.
        return ((PullToRefreshListView) pager.getChildAt(page).findViewById(R.id.ad_listview)).getRefreshableView();
    }

    // ---- helpers ----

    /** A new agent of store 301 (company 201, like 1001 and 1002), with 1002's buildings, logged in. */
    static long newAgent() throws Exception {
        // A copy of user 1002's record gives the new agent the same company and password, and
        // every field below it overrides is replaced.
        State st = StandIns.start().state();
        long uid;
        synchronized (st) {
            // The lock covers both the uid and the insert, so two callers cannot add the same
            // agent.
            uid = 8800 + (++agents);
            Map<String, Object> u = new LinkedHashMap<>(st.user(1002));
            u.put("uid", uid);
            // uid 8801 gives phone 13700008801, name 新人1 and invitationCode T8801.
            u.put("phone", String.format("137%08d", uid));
            u.put("name", "新人" + agents);
            // An empty inviteCode means no inviter has been saved yet;
            // profileSavesTheInviteCodeOfMyInviter fills it.
            u.put("inviteCode", "");
            u.put("invitationCode", "T" + uid);
            u.put("storeId", 301);
            // A new list, so the agent's buildings are not shared with 1002's record.
            u.put("houses", new ArrayList<>(Arrays.asList(101, 105)));
            st.list("users").add(u);
        }
        // Logs in only after the record is stored.
        StandIns.logIn(uid);
        return uid;
    }

    private static void messages(long uid, int n) throws Exception {
        State st = StandIns.start().state();
        synchronized (st) {
            for (int i = 0; i < n; i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                // Ids are uid-index. Each later index is one minute older, so index 0 is the
                // newest message.
                m.put("messageId", uid + "-" + i);
                m.put("uid", uid);
                m.put("cityId", 1);
                m.put("type", 1);
                m.put("title", "消息" + i);
                m.put("content", "内容" + i);
                m.put("time", System.currentTimeMillis() - i * 60_000L);
                st.list("messages").add(m);
            }
        }
    }

    private static int calls(java.util.function.Predicate<Map<String, Object>> which) throws Exception {
        synchronized (StandIns.start().state()) {
            // Counts the stored call records of 1001 that match the predicate, under the state
            // lock.
            return (int) StandIns.start().state().where("calls", "uid", 1001).stream().filter(which).count();
        }
    }

    /** The 400-call records as the person centre opens them (fxb.ProxyActivity, mode 4), once the first page shows. */
    private static ListView callRecords() throws Exception {
        Bundle mode = new Bundle();
        // Mode 4 makes ProxyActivity show the call records.
        mode.putInt("intent_mode", 4);
        Activity page = build(ProxyActivity.class, mode);
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Waits until the first page shows all of 1001's calls, capped at 20 per page.
        until(() -> items(list).size() == Math.min(calls(c -> true), 20));
        return list;
    }

    private static Activity page(View v) {
        // The list's context is the activity that inflated it, which gives the page behind a list.
        return (Activity) v.getContext();
    }

    private static Map<String, Object> user(long uid) throws Exception {
        synchronized (StandIns.start().state()) {
            // Returns a top-level copy made under the lock, so callers can read it outside the
            // lock.
            return new LinkedHashMap<>(StandIns.start().state().user(uid));
        }
    }

    private static long tokenOwner(String token) throws Exception {
        // Asks the server's me/info endpoint who owns the token: errorCode 0 gives its uid, any
        // other code gives -1.
        JsonNode reply = new ObjectMapper().readTree(new URL("http://api.example/v2/me/info?accessToken=" + token).openStream());
        return reply.path("errorCode").asInt() == 0 ? reply.path("data").path("uid").asLong() : -1;
    }

    private static PreferenceManager prefs() {
        return PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** ProfileActivity on the page given, as the person centre opens it. */
    private static ProfileActivity open(int page) {
        Bundle bundle = new Bundle();
        // goto picks the page: 0 profile, 1 messages, 2 feedback, 3 about, 4 dynamics, 5 wallet, 6
        // rank list, as the tests use them.
        bundle.putInt("goto", page);
        return (ProfileActivity) build(ProfileActivity.class, bundle);
    }

    private static Activity build(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // A null bundle adds no intentData extra at all, which is how HomeActivity is opened.
        if (bundle != null) intent.putExtra("intentData", bundle);
        return build(intent);
    }

    private static Activity build(Intent intent) {
        try {
            // The activity class comes from the intent's component, so intents captured from
            // getNextStartedActivity can be built as well.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, resume and makes the activity visible; the controller is
            // registered for closeScreens.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            screens.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            // Any intent here names an app class, so a missing class is turned into an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    private static FragmentActivity host(Fragment fragment) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        screens.add(c);
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // The commit is asynchronous; executing the pending transactions here makes the fragment's
        // views exist when host returns.
        c.get().getSupportFragmentManager().executePendingTransactions();
        return c.get();
    }

    /** Clicks a profile row and returns the dialog it opens. */
    private static Dialog row(Activity profile, int id) {
        profile.findViewById(id).performClick();
        // Idling runs the click's posted work, so the dialog is showing before it is returned.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void done(Dialog d) {
        d.findViewById(R.id.c_dialog_done).performClick();
        // Idling lets the dialog's posted work run before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void password(Dialog d, String old, String pw, String again) {
        // All three fields are filled before done, so one done call checks them together.
        type(d.findViewById(R.id.old_pw), old);
        type(d.findViewById(R.id.new_pw), pw);
        type(d.findViewById(R.id.again_pw), again);
        done(d);
    }

    /** Text as a keyboard gives it, into the field's own buffer. */
    private static void type(View field, String text) {
        ((EditText) field).getText().replace(0, ((EditText) field).length(), text);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The rows of a list, without its header and footer rows. */
    private static List<Object> items(ListView list) {
        List<Object> out = new ArrayList<>();
        // A list with no adapter yet yields an empty result. Header and footer rows return null
        // items and are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) out.add(list.getAdapter().getItem(i));
        }
        return out;
    }

    private static boolean shows(View v, String text) {
        return find(v, text) != null;
    }

    private static View find(View v, String text) {
        // Text is trimmed before the equality check, so padding around a label does not stop a
        // match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A ListView's rows are built fresh from its adapter, so rows not yet on screen
                // are searched as well.
                View found = find(list.getAdapter().getView(i, null, list), text);
                if (found != null) return found;
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent nextStarted(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Falls back to the application's starts, for activities started through the application
        // context rather than the activity.
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The latest toast: the app's own toast view (ToastUtil) or a plain text toast. */
    private static String toast() {
        // Returns null when no toast has been shown yet, which callers compare against without
        // failing.
        if (ShadowToast.getLatestToast() == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        // The app's own toast layout holds its text in toat_tips; a toast without that view falls
        // back to its plain text.
        TextView own = v == null ? null : (TextView) v.findViewById(R.id.toat_tips);
        return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked at once, so a result that is already there costs no wait.
        boolean reached = condition.call();
        for (int i = 0; i < 300 && !reached; i++) {
            // Up to 300 retries, each after StandIns.settle(50), before the assertion fails.
            StandIns.settle(50);
            reached = condition.call();
        }
        assertTrue("condition not reached", reached);
    }
}
