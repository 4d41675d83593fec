/*
 * Drives the app's log-in, registration and password-reset screens under Robolectric against the
 * server that StandIns.start returns, then checks both the screens and what that server holds.
 * Each test types into the views, clicks, and waits with until while StandIns.settle lets the
 * app's requests come back. Every screen built is kept in the static screens list so closeScreens
 * can destroy it after the test, and freshSettings drops the PreferenceManager singleton and
 * clears its settings before each test. Results are checked against the server itself: tokenOwner
 * asks it whom a stored token belongs to, and user reads its record for a phone.
 */
package com.sohu.focus.fxb.ui.build;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.ui.build.fragment.LoginNewFragment;
import com.sohu.focus.fxb.ui.build.fragment.RegistFragment;
import com.sohu.focus.fxb.utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import host.StandIns;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log-in by SMS code and by password, registration on the web page and by form, password reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Every controller that build and host create is added here, so closeScreens can destroy it;
     * the list is emptied after each test.
     */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Counter that freshPhone adds to the clock, so two calls within the same microsecond still
     * give different numbers.
     */
    private static int phones;

    @BeforeClass
    public static void standIns() throws Exception {
        // server() calls this same method to reach the server, and the tests read the SMS codes it
        // keeps from one call to the next.
        StandIns.start();
    }

    /**
     * Each test starts as the app does after a fresh start: empty settings, read through the current application
     * (PreferenceManager and AccountManger are statics that keep the first test's application otherwise).
     */
    @Before
    public void freshSettings() throws Exception {
        // The private static field is looked up by the name "sInstance"; if PreferenceManager
        // renames it, getDeclaredField throws NoSuchFieldException and every test fails in setup.
        Field kept = PreferenceManager.class.getDeclaredField("sInstance");
        kept.setAccessible(true);
        kept.set(null, null);
        // After sInstance is set to null, this call builds a new instance bound to the current
        // test's application.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        // commit() writes at once, so the file "fxb_preference" is empty before the test body
        // runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("fxb_preference", 0).edit().clear().commit();
    }

    /** Closes the screens, so none of them (their SMS receivers) reaches a later test. */
    @After
    public void closeScreens() {
        // Controllers are taken down in lifecycle order: pause, then stop, then destroy.
        for (ActivityController<? extends Activity> c : screens) c.pause().stop().destroy();
        screens.clear();
    }

    @Test
    public void logInBySmsCodeContinuesTheBooking() throws Exception {
        // The same extras a caller passes when it sends a logged-out agent here to book: the house
        // id, its name and a mode.
        Bundle booking = new Bundle();
        booking.putLong("group_groupId", 7101);
        booking.putString("intent_group_name", "望京花园");
        booking.putInt("appoinment_mode", 4);
        // A null code means the code the server really sent is typed.
        Activity login = smsLogIn(booking, "13800138001", null);
        until(login::isFinishing);

        // getNextStartedActivity removes the intent from the queue; the booking bundle must reach
        // AddAppointmentActivity unchanged.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AddAppointmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7101, next.getBundleExtra("intentData").getLong("group_groupId"));
        assertEquals("望京花园", next.getBundleExtra("intentData").getString("intent_group_name"));
        // The stored token is checked by asking the server who owns it, so the test never depends
        // on what the token looks like.
        assertEquals(1001, tokenOwner(PreferenceManager.getInstance(login).getStringData("access_token", "")));
        assertEquals(1001, PreferenceManager.getInstance(login).getLongData("user_id", 0));
    }

    @Test
    public void aWrongOrUnsentCodeIsRefused() throws Exception {
        // smsLogIn swaps "0" for "1" if the server happened to send "0", so the code typed is
        // always wrong.
        Activity login = smsLogIn(new Bundle(), "13800138001", "0");
        until(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());

        // A new phone has never asked for a code, and no code is requested here, so any typed code
        // counts as expired.
        String fresh = freshPhone();
        Activity other = build(LoginActivity.class, new Bundle());
        type(other, R.id.login_phone, fresh);
        type(other, R.id.reset_valicode, "12345");
        other.findViewById(R.id.login_btn).performClick();
        until(() -> "验证码已过期".equals(toast()));
        // A refused log-in leaves no token in the settings.
        assertEquals("", PreferenceManager.getInstance(other).getStringData("access_token", ""));
    }

    @Test
    public void anAgentNotYetBoundGoesOnToRegistration() throws Exception {
        String fresh = freshPhone();
        Activity login = smsLogIn(new Bundle(), fresh, null);
        // peekNextStartedActivity leaves the intent queued for the getNextStartedActivity call
        // below.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fresh, next.getBundleExtra("intentData").getString("intent_phone"));
        // The phone is known to SMS log-in but not bound to an agent, so no token is kept and the
        // phone is passed on to RegistActivity.
        assertEquals("", PreferenceManager.getInstance(login).getStringData("access_token", ""));
    }

    @Test
    public void logInByAccountAndPassword() throws Exception {
        FragmentActivity host = host(new LoginNewFragment(), new Bundle());
        type(host, R.id.login_phone, "13800138002");
        type(host, R.id.password, "654321");
        host.findViewById(R.id.login_btn).performClick();
        // A wrong password is reported in the login_error text, not in a toast.
        until(() -> ((TextView) host.findViewById(R.id.login_error)).getText().toString().equals("登录失败:账号或密码错误"));

        // The same screen is used again: only the password changes before the second click.
        type(host, R.id.password, "123456");
        host.findViewById(R.id.login_btn).performClick();
        until(host::isFinishing);
        assertEquals(1002, tokenOwner(PreferenceManager.getInstance(host).getStringData("access_token", "")));
    }

    @Test
    public void registerOnTheSsoPage() throws Exception {
        String fresh = freshPhone();
        Bundle bundle = new Bundle();
        bundle.putString("intent_phone", fresh);
        Activity regist = build(RegistActivity.class, bundle);
        WebView web = (WebView) regist.findViewById(R.id.login_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        // The registration page is loaded with an empty ru parameter.
        assertEquals("https://sso.portal.example/register?ru=", page);

        // The user fills in the page's form; the page answers with its cookies and the next address.
        HttpURLConnection post = post("http://sso.portal.example/register", "ru=&phone=" + fresh + "&name=Tester&password=abc123&storeCode=8001");
        // post turns off redirect following, so the 302 and its Location header can be read here.
        assertEquals(302, post.getResponseCode());
        // Each Set-Cookie header goes into the WebView's cookie store under the page's origin
        // before the app sees the redirect.
        for (String cookie : post.getHeaderFields().get("Set-Cookie")) {
            CookieManager.getInstance().setCookie("https://sso.portal.example", cookie);
        }
        // Location holds only a path, so the origin is put in front of it.
        String next = "https://sso.portal.example" + post.getHeaderField("Location");
        // The app's own WebViewClient gets the redirect, just as a WebView would hand it over
        // while navigating.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        until(regist::isFinishing);

        Map<String, Object> user = user(fresh);
        // storeCode 8001 sent in the form is stored as storeId 301.
        assertEquals(301L, ((Number) user.get("storeId")).longValue());
        assertEquals(((Number) user.get("uid")).longValue(),
                tokenOwner(PreferenceManager.getInstance(regist).getStringData("access_token", "")));
    }

    @Test
    public void registerByCityCompanyAndStore() throws Exception {
        String fresh = freshPhone();
        Bundle bundle = new Bundle();
        bundle.putString("intent_phone", fresh);
        FragmentActivity host = host(new RegistFragment(), bundle);
        type(host, R.id.reg_name, "王小明");
        host.findViewById(R.id.reg_btn).performClick();
        // The empty-city check happens before any request, so the toast can be read at once
        // without until.
        assertEquals("城市不能为空！", toast());

        host.findViewById(R.id.reg_city).performClick();
        // Each pick opens a new dialog; the newest is taken right after the click that opens it.
        Dialog city = ShadowDialog.getLatestDialog();
        until(() -> pick(city, R.id.reg_city, "北京"));
        city.findViewById(R.id.ll_btn).performClick();
        host.findViewById(R.id.reg_compay).performClick();
        Dialog company = ShadowDialog.getLatestDialog();
        until(() -> pick(company, R.id.country_lvcountry, "安居地产"));
        company.findViewById(R.id.ll_btn).performClick();
        // The store dialog is opened by confirming the company, not by a click on the form.
        Dialog store = ShadowDialog.getLatestDialog();
        until(() -> pick(store, R.id.country_lvcountry, "中关村店"));
        store.findViewById(R.id.ll_btn).performClick();
        // The field shows the company name followed by the store name.
        assertEquals("安居地产中关村店", ((TextView) host.findViewById(R.id.reg_compay)).getText().toString());

        type(host, R.id.reg_bindcode, "8002");
        host.findViewById(R.id.reg_btn).performClick();
        until(host::isFinishing);
        Map<String, Object> user = user(fresh);
        assertEquals("王小明", user.get("name"));
        // Bind code 8002 ends up as storeId 302.
        assertEquals(302L, ((Number) user.get("storeId")).longValue());
        assertEquals(((Number) user.get("uid")).longValue(),
                tokenOwner(PreferenceManager.getInstance(host).getStringData("access_token", "")));
    }

    @Test
    public void resetThePasswordWithAnSmsCode() throws Exception {
        String fresh = freshPhone();
        // an agent who has logged in by SMS code once and never set a password
        post("http://api.example/v2/sendcode", "phone=" + fresh).getResponseCode();
        post("http://api.example/v2/submit", "phone=" + fresh + "&code=" + server().lastSmsCode(fresh)).getResponseCode();
        // A null bundle means the intent carries no intentData extra.
        Activity reset = build(ReSetPassWordActivity.class, null);
        type(reset, R.id.repassword, fresh);
        reset.findViewById(R.id.btn_vcode).performClick();
        until(() -> server().lastSmsCode(fresh) != null);
        type(reset, R.id.reset_valicode, server().lastSmsCode(fresh));
        type(reset, R.id.new_password, "new222");
        type(reset, R.id.reset_new_password, "new222");
        reset.findViewById(R.id.reset_btn).performClick();
        until(() -> "成功".equals(toast()));
        assertEquals("new222", user(fresh).get("password"));
    }

    // ---- helpers ----

    /** LoginActivity as AppointmentFilter opens it; the phone and the code (null: the one the stand-in sent). */
    private static Activity smsLogIn(Bundle bundle, String phone, String code) throws Exception {
        Activity login = build(LoginActivity.class, bundle);
        type(login, R.id.login_phone, phone);
        // The code from before the click is noted, so the wait ends only on a newly sent one:
        // 13800138001 gets codes in more than one test.
        String before = server().lastSmsCode(phone);
        login.findViewById(R.id.btn_vcode).performClick();
        until(() -> server().lastSmsCode(phone) != null && !server().lastSmsCode(phone).equals(before));
        String sent = server().lastSmsCode(phone);
        // Example: code "0" while the server sent "0" gives "1"; code "0" while it sent "4821"
        // gives "0"; null gives "4821".
        type(login, R.id.reset_valicode, code == null ? sent : sent.equals(code) ? "1" : code);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    private static Activity build(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (bundle != null) intent.putExtra("intentData", bundle);
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first requests are under way.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** A fragment no screen of the app hosts yet, in a bare activity. */
    private static FragmentActivity host(Fragment fragment, Bundle arguments) {
        // A plain FragmentActivity, added to screens like any other, so it is destroyed after the
        // test too.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        screens.add(c);
        FragmentActivity host = c.get();
        fragment.setArguments(arguments);
        // The fragment fills the activity's content view; the arguments are set before add, so the
        // fragment sees them when it is created.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // The commit is carried out now, so the fragment's views can be found as soon as host
        // returns.
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    private static HttpURLConnection post(String url, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the caller sees a 302 itself.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The form is written but the reply is not read; the caller triggers it with
        // getResponseCode.
        return post;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the row of the dialog's list that shows the text; false while the list is not loaded. */
    private static boolean pick(Dialog dialog, int listId, String text) {
        ListView list = (ListView) dialog.findViewById(listId);
        // The adapter is null until the dialog's list has loaded; the loop then runs zero times
        // and pick returns false, so until tries again.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds a new row, whose texts shows searches.
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text)) {
                // The row's position is also passed as its id.
                list.performItemClick(row, i, i);
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View v, String text) {
        // Depth-first: the view itself is checked first, then each child in order.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The text of the app's toast (CustomToast shows it in its own view). */
    private static String toast() {
        // Returns null while no toast has a custom view, so the equals checks in until stay false
        // instead of throwing.
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) return null;
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toat_tips)).getText().toString();
    }

    /** Whom the stand-in takes the token for (v2/me/info), -1 for nobody. */
    private static long tokenOwner(String token) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL("http://api.example/v2/me/info?accessToken=" + token).openConnection();
        JsonNode reply = new ObjectMapper().readTree(get.getInputStream());
        // errorCode 0 means the token is accepted, and its uid is returned; any other code gives
        // -1.
        return reply.path("errorCode").asInt() == 0 ? reply.path("data").path("uid").asLong() : -1;
    }

    /** A copy of the stand-in's record of the agent with that phone. */
    private static Map<String, Object> user(String phone) throws Exception {
        // The record is read and copied while the server's state is locked; later changes on the
        // server leave the copy as it is.
        synchronized (server().state()) {
            return new HashMap<>(server().state().find("users", "phone", phone));
        }
    }

    private static StandInServer server() throws Exception {
        return StandIns.start();
    }

    private static String freshPhone() {
        // "137" followed by 8 digits: with nanoTime/1000 = 5123456789 and phones now 1, 5123456790
        // % 100000000 = 23456790, giving "13723456790".
        return String.format("137%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
    }

    /** Lets requests come back until the condition holds (at most 20 s). */
    private static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked once before any waiting, so a condition that already holds
        // returns at once.
        boolean reached = condition.call();
        // Each round lets the server answer for 50 ms before checking again.
        for (int i = 0; i < 400 && !reached; i++) {
            StandIns.settle(50);
            reached = condition.call();
        }
        assertTrue("condition not reached", reached);
    }
}
