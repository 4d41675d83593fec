package com.sohu.focus.fxb.ui.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.fxb.ProxyActivity;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.ui.HomeActivity;
import com.sohu.focus.fxb.ui.build.AddAppointmentActivity;
import com.sohu.focus.fxb.ui.build.GroupDetailActivity;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.fxb.widget.album.MyImgView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import host.StandIns;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer jobs run as a logged-in agent (1001) does them, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
    /** Customers a test adds for agent 1001 are removed again, so no other test sees them. */
    private final List<Long> added = new ArrayList<>();
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    /** AppointmentFilter keeps the context it was first made with, which may be a screen of an earlier test. */
    @Before
    public void freshFilter() throws Exception {
        java.lang.reflect.Field first = AppointmentFilter.class.getDeclaredField("mFilter");
        first.setAccessible(true);
        first.set(null, null);
    }

    @After
    public void cleanUp() throws Exception {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        synchronized (state()) {
            for (String list : new String[]{"customers", "remarks", "subscriptions", "histories"})
                state().list(list).removeIf(x -> added.contains(((Number) x.getOrDefault(x.containsKey("cid") ? "cid" : "booking_id", 0)).longValue()));
        }
    }

    // ---- the jobs ----

    @Test
    public void recommendedCustomerPerTabAndBuilding() throws Exception {
        free(3001, 3003);
        Activity home = customersTab();
        assertTrue(texts(home), texts(home).contains("陈先生|男|北京 朝阳|意向楼盘：望京花园"));
        click(home.findViewById(R.id.title_center));
        until(() -> texts(popup()).contains("朝阳公园壹号"));
        click(find(popup(), "朝阳公园壹号(朝阳 约98000元/㎡)"));
        until(() -> texts(home).contains("暂无推荐客户"));
        click(find(home.getWindow().getDecorView(), "公海"));
        until(() -> texts(home).contains("周先生"));
        assertTrue(texts(home).contains("意向楼盘：朝阳公园壹号"));
    }

    @Test
    public void callingTheRecommendedCustomerAllowsBooking() throws Exception {
        free(3001);
        Activity home = customersTab();
        View tab = home.findViewById(R.id.fragment_customer);
        View book = tab.findViewById(R.id.remark);
        assertFalse(book.isClickable());
        click(tab.findViewById(R.id.phone));
        Intent call = until(() -> shadowOf(home).peekNextStartedActivity() != null, () -> shadowOf(home).getNextStartedActivity());
        assertEquals("tel:13700137001", call.getDataString());
        synchronized (state()) {
            assertEquals(1001L, ((Number) state().find("recommends", "cid", 3001).remove("claimedBy")).longValue());
        }
        assertTrue(book.isClickable());
        click(book);
        Intent appoint = shadowOf(home).getNextStartedActivity();
        assertEquals(AddAppointmentActivity.class.getName(), appoint.getComponent().getClassName());
        assertEquals("13700137001", appoint.getBundleExtra("intentData").getString("intent_phone"));
    }

    @Test
    public void recommendationDetailTakesARemark() throws Exception {
        free(3001);
        Activity home = customersTab();
        click(find(home.getWindow().getDecorView(), "陈先生"));
        Activity detail = open(shadowOf(home).getNextStartedActivity());
        assertTrue(texts(detail).contains("137****7001|楼盘名称：望京花园|价格：500-600万|户型：三居"));
        EditText remark = detail.findViewById(R.id.edRemaket);
        remark.setText("周末带家人看房");
        remark.onEditorAction(remark.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        until(() -> remarks(3001).contains("周末带家人看房"));
        synchronized (state()) {
            state().list("remarks").removeIf(x -> "周末带家人看房".equals(x.get("remark")));
        }
    }

    @Test
    public void myCustomersByBuildingAndDelete() throws Exception {
        long cid = customer("删除测试", 1, 104, 0, 0);
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), CustomerListActivity.class));
        until(() -> texts(list).contains("删除测试"));
        click(list.findViewById(R.id.customer_state_build));
        until(() -> texts(popup()).contains("丰台科技城"));
        click(find(popup(), "丰台科技城"));
        until(() -> !texts(list).contains("望京花园"));
        assertTrue(texts(list).contains("删除测试|13700000000|(丰台科技城)|已预约"));
        click(list.findViewById(R.id.title_right));
        click(find(list.getWindow().getDecorView(), "删除测试"));
        click(list.findViewById(R.id.title_left));
        click(find(dialog(), "确定"));
        until(() -> !texts(list).contains("删除测试"));
        synchronized (state()) {
            assertNull(state().find("customers", "cid", cid));
        }
    }

    @Test
    public void searchMyCustomers() throws Exception {
        Activity search = open(new Intent(RuntimeEnvironment.getApplication(), CustomerSearchActivity.class));
        EditText key = search.findViewById(R.id.simple_search_edit);
        key.setText("黄");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> texts(search).contains("黄磊"));
        assertTrue(texts(search).endsWith("黄磊|13600136003|(朝阳公园壹号)|已带看"));
        click(find(search.getWindow().getDecorView(), "黄磊"));
        assertEquals(2003L, shadowOf(search).getNextStartedActivity().getBundleExtra("intentData").getLong("customer"));
    }

    @Test
    public void customerDetailCountdownCallSmsAndRemark() throws Exception {
        long cid = customer("倒计时", 1, 101, 0, 2 * 3600_000L + 30 * 60_000L);
        Activity detail = detail(cid);
        until(() -> "02".equals(text(detail, R.id.cd_hour)));
        assertEquals("29", text(detail, R.id.cd_minute));
        assertTrue(texts(detail).contains("倒计时|(望京花园)|13700000000|距离看房时间还有："));
        click(detail.findViewById(R.id.cdetails_call));
        click(find(dialog(), "确定"));
        assertEquals("tel:13700000000", shadowOf(detail).getNextStartedActivity().getDataString());
        click(detail.findViewById(R.id.cdetails_sendmsg));
        click(find(dialog(), "确定"));
        assertEquals("smsto:13700000000", shadowOf(detail).getNextStartedActivity().getDataString());
        EditText remark = detail.findViewById(R.id.edRemaket);
        remark.setText("已约周六");
        remark.onEditorAction(remark.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        until(() -> remarks(cid).contains("已约周六"));
    }

    @Test
    public void editNameSexAndIdNumber() throws Exception {
        long cid = customer("改名前", 1, 101, 0, 0);
        Activity info = open(fromHeader(cid));
        click(info.findViewById(R.id.intentName));
        ((EditText) dialog().findViewById(R.id.cdetail_id_edittext)).setText("改名后");
        click(find(dialog(), "确定"));
        until(() -> "改名后".equals(field(cid, "name")));
        click(info.findViewById(R.id.intentsex));
        click(find(dialog(), "女"));
        until(() -> Long.valueOf(2).equals(field(cid, "gender")));
        click(info.findViewById(R.id.intentIP));
        ((EditText) dialog().findViewById(R.id.cdetail_id_edittext)).setText("11010519491231002X");
        click(find(dialog(), "确定"));
        until(() -> "11010519491231002X".equals(field(cid, "identityId")));
        assertTrue(texts(info).contains("姓名：改名后|性别：女|电话：13700000000|身份证号：11010519491231002X"));
    }

    @Test
    public void editPurchaseIntentWithCityAndDistrict() throws Exception {
        long cid = customer("意向", 1, 101, 0, 0);
        Activity detail = detail(cid);
        click(detail.findViewById(R.id.bughouse));
        Activity intent = open(shadowOf(detail).getNextStartedActivity());
        click(intent.findViewById(R.id.intentCity));
        until(() -> find(dialog(), "上海") != null);
        click(find(dialog(), "上海"));
        click(intent.findViewById(R.id.intentdistrict));
        until(() -> find(dialog(), "闵行") != null);
        click(find(dialog(), "闵行"));
        click(intent.findViewById(R.id.intentHouseType));
        click(find(dialog(), "两居室"));
        assertTrue(texts(intent).contains("城市：上海|区域：闵行|户型：两居室"));
        click(intent.findViewById(R.id.btn));
        until(intent::isFinishing);
        assertEquals(Arrays.asList(2L, 22L, 2L, 1L), Arrays.asList(field(cid, "cityId"), field(cid, "districtId"), field(cid, "layoutId"), field(cid, "priceId")));
    }

    @Test
    public void recommendationAndRemarkHistory() throws Exception {
        Activity history = open(historyOf(2001, "13600136001"));
        until(() -> texts(history).contains("经纪人报备"));
        click(find(history.getWindow().getDecorView(), "经纪人报备"));
        assertTrue(texts(history).contains("经纪人报备|楼盘名称：望京花园"));
        click(history.findViewById(R.id.customer));
        until(() -> history.findViewById(R.id.exPandlist) != null && history.findViewById(R.id.exPandlist).isShown());
        AdapterView<?> days = history.findViewById(R.id.exPandlist);
        click(days.getChildAt(0));
        assertTrue(texts(history), texts(history).contains("已确认周六上午到访"));
    }

    @Test
    public void submitASubscriptionWithAPhoto() throws Exception {
        long cid = customer("认购", 3, 101, 1, 0);
        Activity detail = detail(cid);
        click(find(detail.getWindow().getDecorView(), "提交认购"));
        Activity form = open(shadowOf(detail).getNextStartedActivity());
        until(() -> form.findViewById(R.id.sub_package).isShown());
        click(form.findViewById(R.id.title_right));
        assertEquals("请输入合计金额", toast());
        ((EditText) form.findViewById(R.id.sub_total_input)).setText("5800000");
        ((EditText) form.findViewById(R.id.sub_direct_input)).setText("2000");
        ((EditText) form.findViewById(R.id.sub_online_input)).setText("20000");
        click(form.findViewById(R.id.add_pic));
        click(find(dialog(), "从相册选择"));
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        Files.write(photo.toPath(), android.util.Base64.decode(PNG, 0));
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo.getPath()));
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));
        ViewGroup pics = form.findViewById(R.id.pic_parent);
        until(() -> pics.getChildCount() == 2 && ((MyImgView) pics.getChildAt(1)).getSuccessUrl() != null);
        click(form.findViewById(R.id.title_right));
        until(form::isFinishing);
        synchronized (state()) {
            Map<String, Object> sub = state().find("subscriptions", "booking_id", cid);
            assertEquals(Arrays.asList("5800000", "2000", "20000"), Arrays.asList(sub.get("total"), sub.get("direct"), sub.get("online")));
            assertEquals(1, ((List<?>) sub.get("ext")).size());
            assertEquals(2L, ((Number) state().find("customers", "cid", cid).get("isSubscribe")).longValue());
        }
    }

    @Test
    public void subscriptionReview() throws Exception {
        Bundle b = new Bundle();
        b.putInt("intent_mode", 3);
        b.putLong("intent_cid", 2005);
        Activity review = open(new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class).putExtra("intentData", b));
        until(() -> texts(review).contains("6200000"));
        assertTrue(texts(review), texts(review).contains("公司直销|2000|元|渠道|1000|元|分销|500|元|线上包销|20000|元|线下包销|50000|元|直接成交|1500|元|合计|6200000"));
        assertEquals(1, ((ViewGroup) review.findViewById(R.id.pic_parent)).getChildCount());
    }

    @Test
    public void aBuildingsCustomersByStage() throws Exception {
        Bundle b = new Bundle();
        b.putLong("group_groupId", 101);
        Activity building = open(new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("intentData", b));
        until(() -> texts(building).contains("已带看 "));
        click(findStarting(building.getWindow().getDecorView(), "已带看 "));
        Activity stage = open(shadowOf(building).getNextStartedActivity());
        until(() -> texts(stage).contains("林芳"));
        assertTrue(texts(stage).startsWith("已带看客户|林芳|13600136009|(望京花园)|已带看"));
        assertFalse(texts(stage).contains("已预约"));
    }

    @Test
    public void cardAndDealRecords() throws Exception {
        Activity detail = detail(2005);
        click(find(detail.getWindow().getDecorView(), "已成交数量：1"));
        Activity records = open(shadowOf(detail).getNextStartedActivity());
        until(() -> texts(records).contains("订单号：D20003"));
        assertFalse(texts(records).contains("C20002"));
        click(find(records.getWindow().getDecorView(), "订单号：D20003"));
        Activity deal = open(shadowOf(records).getNextStartedActivity());
        until(() -> texts(deal).contains("总价98折"));
        assertTrue(texts(deal).contains("已成交信息|认购编号|D20003|楼盘|中关村学府"));
    }

    // ---- the rules ----

    @Test
    @Config(qualifiers = "h800dp") // every row of a status on the screen at once
    public void theStatusFilterAsksForEachStatus() throws Exception {
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), CustomerListActivity.class));
        until(() -> texts(list).contains("|已预约|"));
        String[][] filters = {{"已预约", "已预约"}, {"已带看", "已带看"}, {"已购卡", "已购卡"}, {"已认购", "已认购"}, {"已成交", "已成交"}};
        for (String[] f : filters) {
            click(list.findViewById(R.id.customer_state_five));
            click(find(popup(), f[0]));
            until(() -> texts(list).contains("|" + f[1] + "|已显示全部客户"));
            String rows = texts(list).substring(texts(list).indexOf("|" + f[0] + "|") + f[0].length() + 2);
            for (String status : new String[]{"已预约", "已带看", "已购卡", "已成交", "已认购"}) {
                if (!status.equals(f[1])) assertFalse(f[0] + ": " + rows, rows.contains("|" + status + "|"));
            }
        }
    }

    @Test
    public void onlyBookedCustomersCanBeDeleted() throws Exception {
        long seen = customer("已看过", 3, 104, 0, 0);
        long booked = customer("刚预约", 1, 104, 0, 0);
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), CustomerListActivity.class));
        until(() -> texts(list).contains("刚预约"));
        click(list.findViewById(R.id.title_right));
        click(find(list.getWindow().getDecorView(), "已看过"));
        click(list.findViewById(R.id.title_left));
        assertEquals("请选择删除的客户", toast());
        click(find(list.getWindow().getDecorView(), "刚预约"));
        synchronized (state()) {
            state().find("customers", "cid", booked).put("clientStatus", 3);
        }
        click(list.findViewById(R.id.title_left));
        click(find(dialog(), "确定"));
        until(() -> "删除失败".equals(toast()));
        synchronized (state()) {
            assertNotNull(state().find("customers", "cid", seen));
            assertNotNull(state().find("customers", "cid", booked));
        }
    }

    @Test
    public void anEditSendsOnlyItsFieldAndABadIdNumberNothing() throws Exception {
        long cid = customer("只改性别", 1, 101, 0, 0);
        Activity info = open(fromHeader(cid));
        click(info.findViewById(R.id.intentIP));
        ((EditText) dialog().findViewById(R.id.cdetail_id_edittext)).setText("123");
        click(find(dialog(), "确定"));
        assertEquals("请正确的输入身份证号！", toast());
        click(info.findViewById(R.id.intentsex));
        click(find(dialog(), "女"));
        until(() -> Long.valueOf(2).equals(field(cid, "gender")));
        assertEquals(Arrays.asList("只改性别", "", 1L, 11L, 3L), Arrays.asList(field(cid, "name"), field(cid, "identityId"),
                field(cid, "cityId"), field(cid, "districtId"), field(cid, "layoutId")));
    }

    @Test
    public void aCustomerWithoutHistoryShowsNoData() throws Exception {
        long cid = customer("无记录", 1, 101, 0, 0);
        Activity history = open(historyOf(cid, "13700000000"));
        until(() -> history.findViewById(R.id.lib_no_data) != null && history.findViewById(R.id.lib_no_data).isShown());
        click(history.findViewById(R.id.customer));
        until(() -> history.findViewById(R.id.exPandlist) != null && !history.findViewById(R.id.exPandlist).isShown()
                && findShown(history.getWindow().getDecorView(), R.id.lib_no_data) == 1);
    }

    @Test
    public void aPassedVisitTimeShowsTheBookingAsExpired() throws Exception {
        long cid = customer("过期", 1, 101, 0, -3600_000L);
        Activity detail = detail(cid);
        until(() -> texts(detail).contains("预约已过期，请重新预约！预约时间为："));
        assertFalse(detail.findViewById(R.id.cd_timelayout).isShown());
    }

    @Test
    public void aVisitMoreThanADayAwayCountsItsDaysAsHours() throws Exception {
        long cid = customer("明天", 1, 101, 0, 26 * 3600_000L + 30 * 60_000L);
        Activity detail = detail(cid);
        until(() -> "29".equals(text(detail, R.id.cd_minute)));
        assertEquals("26", text(detail, R.id.cd_hour));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as a phone lays the screen out: the first field takes focus
    public void aDetailOpensAtItsTopWithTheStagesDotAboveItsLabel() throws Exception {
        Activity detail = detail(2004);
        StandIns.settle(300);
        assertEquals(0, ((View) detail.findViewById(R.id.cdetails_layout).getParent().getParent()).getScrollY());
        ViewGroup payed = (ViewGroup) detail.findViewById(R.id.cdetails_payed_tx).getParent();
        assertEquals(R.drawable.state_red, shadowOf(((ImageView) payed.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loggedOutTheTabAsksToLogIn() throws Exception {
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).saveData("access_token", "");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(c);
        click(find(c.get().getWindow().getDecorView(), "客户"));
        StandIns.settle(300);
        assertTrue(texts(c.get()), texts(c.get()).contains("客户|登录后查看更多内容|立即登录"));
        click(find(c.get().getWindow().getDecorView(), "立即登录"));
        assertEquals("com.sohu.focus.fxb.ui.build.LoginActivity", shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private static String lastSeen;

    /** A 1x1 PNG: the photo the album hands back. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    private static State state() {
        try {
            return StandIns.start().state();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a customer of agent 1001 (phone 13700000000) whose visit is due visitIn ms from now. */
    private long customer(String name, int status, int houseId, int isSubscribe, long visitIn) throws Exception {
        long cid = 990000 + added.size();
        added.add(cid);
        Map<String, Object> c = new HashMap<>();
        long now = System.currentTimeMillis();
        Object[] kv = {"cid", cid, "uid", 1001L, "name", name, "phone", "13700000000", "gender", 1L, "houseId", (long) houseId,
                "clientStatus", (long) status, "time", now, "preTime", now + visitIn, "isSubscribe", (long) isSubscribe, "cityId", 1L,
                "districtId", 11L, "layoutId", 3L, "priceId", 1L, "identityId", ""};
        for (int i = 0; i < kv.length; i += 2) c.put((String) kv[i], kv[i + 1]);
        synchronized (state()) {
            state().list("customers").add(0, c);
        }
        StandIns.logIn(1001);
        return cid;
    }

    private static Object field(long cid, String key) {
        synchronized (state()) {
            Object v = state().find("customers", "cid", cid).get(key);
            return v instanceof Number ? (Object) ((Number) v).longValue() : v;
        }
    }

    private static String remarks(long cid) {
        synchronized (state()) {
            return state().where("remarks", "cid", cid).toString();
        }
    }

    /** Makes the recommendations free again, as seeded (other tests may have called or booked them). */
    private static void free(long... cids) throws Exception {
        synchronized (state()) {
            for (long cid : cids) {
                state().find("recommends", "cid", cid).remove("claimedBy");
                state().find("recommends", "cid", cid).remove("takenBy");
            }
        }
    }

    private Activity customersTab() throws Exception {
        StandIns.logIn(1001);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(c);
        click(find(c.get().getWindow().getDecorView(), "客户"));
        until(() -> texts(c.get()).contains("意向楼盘："));
        return c.get();
    }

    private Activity detail(long cid) throws Exception {
        StandIns.logIn(1001);
        Bundle b = new Bundle();
        b.putLong("customer", cid);
        Activity detail = open(new Intent(RuntimeEnvironment.getApplication(), CustomerDetailsActivity.class).putExtra("intentData", b));
        until(() -> texts(detail).contains("购房意向") && !((TextView) detail.findViewById(R.id.cdetails_name)).getText().toString().isEmpty());
        return detail;
    }

    /** The customer-information screen as the detail's header opens it. */
    private Intent fromHeader(long cid) throws Exception {
        Activity detail = detail(cid);
        click(detail.findViewById(R.id.cdetails_layout));
        return shadowOf(detail).getNextStartedActivity();
    }

    private static Intent historyOf(long cid, String phone) {
        Bundle b = new Bundle();
        b.putLong("intent_cid", cid);
        b.putString("intent_phone", phone);
        return new Intent(RuntimeEnvironment.getApplication(), RecommodHistoryActivity.class).putExtra("intentData", b);
    }

    private Activity open(Intent intent) throws Exception {
        StandIns.logIn(1001);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        StandIns.settle(100);
        return c.get();
    }

    private static void until(BooleanSupplier done) throws Exception {
        until(done, () -> null);
    }

    private static <T> T until(BooleanSupplier done, java.util.function.Supplier<T> then) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) StandIns.settle(50);
        assertTrue("timed out; last seen: " + lastSeen, done.getAsBoolean());
        return then.get();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : texts(ShadowToast.getLatestToast().getView()).replace("|", "");
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The texts the view shows, in order, joined by "|". */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return lastSeen = out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0)
            out.append(out.length() > 0 ? "|" : "").append(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static View find(View v, String text) {
        return findStarting(v, text + "\u0000");
    }

    /** The first shown text view whose text starts with prefix (a trailing \0 asks for the whole text). */
    private static View findStarting(View v, String prefix) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        String t = v instanceof TextView ? ((TextView) v).getText().toString().trim() : null;
        if (t != null && (prefix.endsWith("\u0000") ? (t + "\u0000").equals(prefix) : t.startsWith(prefix))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findStarting(((ViewGroup) v).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int findShown(View v, int id) {
        if (v == null || !v.isShown()) return 0;
        int n = v.getId() == id ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += findShown(((ViewGroup) v).getChildAt(i), id);
        return n;
    }

    /** A finger's tap: on the list row holding the view, else on its nearest clickable parent. */
    private static void click(View v) throws Exception {
        assertNotNull("nothing to tap", v);
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (c.isClickable()) {
                c.performClick();
                break;
            }
        }
        StandIns.settle(100);
    }
}
