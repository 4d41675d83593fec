/*
 * Runs the home screen's building list and the building screens reached from it (detail, gallery,
 * map, routes, share, booking, mortgage calculator and lead pool) under Robolectric, with the
 * FreshStart application and the server from StandIns.start. Each test reaches a screen the way a
 * user does: a click records the next activity, started checks its class, and open builds it from
 * that intent. waitFor and the settle calls inside click and open give the server time to answer.
 * Server records are read, and in some tests changed, while its state object is locked, and tests
 * that change the settings or a record put them back in a finally block. The public static helpers
 * at the end are shared with the other job tests.
 */
package com.sohu.focus.fxb.ui.build;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.GroupInfo;
import com.sohu.focus.fxb.mode.UnPassCustomerModel;
import com.sohu.focus.fxb.ui.HomeActivity;
import com.sohu.focus.fxb.ui.customer.CustomerActivity;
import com.sohu.focus.fxb.utils.AccountManger;
import com.sohu.focus.fxb.utils.PreferenceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import host.FreshStart;
import host.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The building list, a building's detail, map, routes and share, booking, the calculator, the lead pool. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStart.class)
public class BuildingJobsTest {

    @BeforeClass
    public static void standIns() throws Exception {
        // Starts the server before any screen here is built.
        StandIns.start();
    }

    /** The title's popup filters by district and changes the city (city list in group mode); the push tag follows. */
    @Test
    public void cityAndDistrictFromTheTitle() throws Exception {
        HomeActivity home = home();
        TextView title = home.findViewById(R.id.title_left);
        click(title);
        // The city popup is the newest popup window; its districts arrive from the server, hence
        // the wait.
        View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
        waitFor(() -> find(pop, "海淀") != null);
        click(find(pop, "海淀"));
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        // Picking 海淀 closes the popup and stores its area id, 12.
        assertEquals(12, prefs().getLongData("local_area_id", 0));
        waitFor(() -> names(home).contains("中关村学府") && !names(home).contains("望京花园"));
        assertEquals("北京海淀", title.getText().toString());
        // The list is narrowed to the six buildings in that district.
        assertEquals(6, names(home).size());

        click(title);
        // The same popup view is used again after the second tap on the title.
        click(pop.findViewById(R.id.rl_change));
        Intent change = started(CityListActivity.class);
        // The city list is opened with intent_group_city_key set to true.
        assertTrue(change.getBundleExtra("intentData").getBoolean("intent_group_city_key"));
        Activity cities = open(change);
        waitFor(() -> find(cities, "上海") != null);
        click(find(cities, "上海"));
        assertTrue(cities.isFinishing());
        // Picking a city finishes the list and starts no other screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
        waitFor(() -> names(home).equals(Arrays.asList("陆家嘴滨江苑", "张江科学城", "莘庄公园里")));
        assertEquals("上海", title.getText().toString());
        // The default here is -1, so the 0 read back must have been stored: changing the city
        // clears the district.
        assertEquals(0, prefs().getLongData("local_area_id", -1));
        // The push tag set is the new city's id, "2".
        assertEquals(Collections.singleton("2"), JPushInterface.getTags());
    }

    /** The list shows pages of 30, loads the next at the end, starts over on a pull; a row's 400 number dials. */
    @Test
    public void buildingListPagesAndRefresh() throws Exception {
        HomeActivity home = home();
        PullToRefreshListView pull = home.findViewById(R.id.group_mypulllistview);
        ListView list = pull.getRefreshableView();
        assertEquals(30, names(home).size());
        assertEquals("望京花园", names(home).get(0));
        // Selecting the last row before the footers makes the list ask for the next page: 30 + 2
        // gives 32.
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        waitFor(() -> names(home).size() == 32);
        pull.setRefreshing();
        // A pull drops the extra page and shows the first 30 again.
        waitFor(() -> names(home).size() == 30 && !pull.isRefreshing());

        list.setSelection(0);
        waitFor(() -> find(home, "400-800-1000转101") != null);
        click(find(home, "400-800-1000转101"));
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // "400-800-1000转101" becomes "4008001000,,101": the dashes are dropped and 转 becomes two
        // commas, which dialers read as pauses before the extension.
        assertEquals("tel:4008001000,,101", call.getDataString());
    }

    /** A tap on the banner above the rows opens nothing. */
    @Test
    public void tapOnTheBanner() throws Exception {
        HomeActivity home = home();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.group_mypulllistview)).getRefreshableView();
        View banner = home.findViewById(R.id.build_header);
        // The banner is a header row of the list, clicked at its own position with id 0.
        list.performItemClick(banner, list.getPositionForView(banner), 0);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** The search screen lists the city's buildings whose names hold the typed text; a row opens the detail. */
    @Test
    public void searchBuildingsByName() throws Exception {
        click(home().findViewById(R.id.title_search));
        Activity search = open(started(SearchGroupActivity.class));
        ((EditText) search.findViewById(R.id.search)).setText("花园");
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.mypulllistview)).getRefreshableView();
        waitFor(() -> rows(list, GroupInfo.class).size() == 4);
        List<GroupInfo> found = rows(list, GroupInfo.class);
        for (GroupInfo g : found) assertTrue(g.getHouseName(), g.getHouseName().contains("花园"));
        // clickRow finds the row by identity with the GroupInfo object the adapter holds.
        clickRow(list, found.get(0));
        Bundle detail = started(GroupDetailActivity.class).getBundleExtra("intentData");
        assertEquals(found.get(0).getHouseId(), detail.getLong("group_groupId"));
        // The detail is given the city id along with the house id.
        assertEquals(1, detail.getLong("intent_city_id"));
    }

    /** The detail shows the building and my customers per stage; rule page, 400 call and a stage's list open. */
    @Test
    public void buildingDetail() throws Exception {
        StandIns.logIn(1001);
        Activity detail = detail(101);
        long booked;
        // The expected count is taken from the server's customers: those of uid 1001 for house 101
        // with clientStatus 1.
        synchronized (StandIns.start().state()) {
            booked = StandIns.start().state().where("customers", "uid", 1001).stream()
                    .filter(c -> num(c.get("houseId")) == 101 && num(c.get("clientStatus")) == 1).count();
        }
        // texts puts each text between bars, so "|朝阳|" only matches a whole text, not part of a
        // longer one.
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|望京花园|朝阳|") && shown.contains("|开发商：京城置业有限公司|"));
        assertTrue(shown, shown.contains("|已报备 " + booked + "|"));
        click(detail.findViewById(R.id.rule_commission));
        Activity rule = open(started(LinkageDetailActivity.class));
        assertNotNull(find(rule, "成交后按总价1%结佣，带看奖励200元/组。"));
        click(detail.findViewById(R.id.group_phone));
        assertEquals("tel:4008001000,,101", shadowOf(app()).getNextStartedActivity().getDataString());
        click(detail.findViewById(R.id.ll_apped));
        Bundle stage = started(CustomerActivity.class).getBundleExtra("intentData");
        // The stage list gets the house id with getInt; a value stored as a long would read back
        // as 0 here.
        assertEquals(101, stage.getInt("group_groupId"));
        assertEquals(1, stage.getInt("intent_comm_state"));
    }

    /** The gallery pages through the pictures by category; opened again (answer cached) it shows the same. */
    @Test
    public void photoGalleryByCategory() throws Exception {
        click(detail(101).findViewById(R.id.pic));
        Intent gallery = started(BuildDetailPicture.class);
        // Opened twice from the same intent: the second visit shows what the first loaded.
        for (int visit = 0; visit < 2; visit++) {
            Activity pics = open(gallery);
            TextView count = pics.findViewById(R.id.title);
            waitFor(() -> "1/9".equals(count.getText().toString()));
            // Extra time for the category tabs to be built after the count first shows.
            StandIns.settle(500);
            ViewGroup types = pics.findViewById(R.id.layoutSelector);
            assertEquals(4, types.getChildCount());
            click(find(types, "户型图"));
            // 户型图 jumps to picture 6 of 9, so five pictures come before that category.
            assertEquals("6/9", count.getText().toString());
            assertEquals("户型图1", ((TextView) pics.findViewById(R.id.ll_deitail)).getText().toString());
        }
    }

    /** A building with no pictures opens an empty gallery. */
    @Test
    public void galleryWithNoPictures() throws Exception {
        Map<String, Object> house;
        synchronized (StandIns.start().state()) {
            house = StandIns.start().state().find("houses", "houseId", 130);
            // House 130 gets an empty pics map while the state is locked; the finally block below
            // removes the key whether or not the checks pass.
            house.put("pics", new HashMap<String, Object>());
        }
        try {
            click(detail(130).findViewById(R.id.pic));
            Activity pics = open(started(BuildDetailPicture.class));
            StandIns.settle(500);
            assertFalse(pics.isFinishing());
            assertEquals(0, ((ViewGroup) pics.findViewById(R.id.layoutSelector)).getChildCount());
        } finally {
            synchronized (StandIns.start().state()) {
                house.remove("pics");
            }
        }
    }

    /** The map marks the building; with a map app on the phone, "导航" hands the place to it. No place, no map. */
    @Test
    public void mapMarkerAndHandOff() throws Exception {
        // House 113's map view does not react to taps.
        assertFalse(detail(113).findViewById(R.id.map).isClickable());
        Activity map = map();
        List<Marker> markers = ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals("望京花园", markers.get(0).getTitle());
        // Coordinates are compared to within 1e-6 degrees.
        assertEquals(39.996, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(116.470, markers.get(0).getPosition().longitude, 1e-6);
        click(map.findViewById(R.id.title_right));
        // With no map app installed, the 导航 button only shows a toast.
        assertEquals("请安装地图", toast());

        // with AMap installed on the phone, the next map offers it
        shadowOf(app().getPackageManager()).addPackage("com.autonavi.minimap");
        map = map();
        click(map.findViewById(R.id.title_right));
        click(find(shadowOf(app()).getLatestPopupWindow().getContentView(), "高德地图"));
        Intent handOff = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", handOff.getPackage());
        // The hand-off URI carries the building's latitude and longitude as lat and lon.
        assertTrue(handOff.getDataString(), handOff.getDataString().startsWith("androidamap://showTraffic?")
                && handOff.getDataString().contains("lat=39.996&lon=116.470"));
    }

    /** Bus, car and walking routes from where the phone is to the building. */
    @Test
    public void routes() throws Exception {
        Activity map = map();
        click(map.findViewById(R.id.ll_bus));
        Intent bus = started(MapDetailActivity.class);
        // Bus routes are mode 1 in the intent's bundle.
        assertEquals(1, bus.getBundleExtra("intentData").getInt("mode"));
        Activity routes = open(bus);
        View root = routes.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("|北京公交 向东北"));
        click(routes.findViewById(R.id.ll_car));
        waitFor(() -> texts(root).contains("行驶到达终点|"));
        click(routes.findViewById(R.id.ll_walk));
        waitFor(() -> texts(root).contains("步行到达终点|"));
        // The route list starts at the phone's position and ends at the building.
        assertTrue(texts(root).contains("|北京市东城区天安门广场|望京花园|"));

        // a building of the city chosen, Shanghai: its bus routes are searched there
        prefs().saveData("local_city_id", 2L);
        prefs().saveData("local_city_name", "上海");
        try {
            click(detail(201).findViewById(R.id.map));
            click(open(started(MapActivity.class)).findViewById(R.id.ll_bus));
            View shanghai = open(started(MapDetailActivity.class)).getWindow().getDecorView();
            waitFor(() -> texts(shanghai).contains("|上海公交 向"));
        } finally {
            prefs().saveData("local_city_id", 1L);
            prefs().saveData("local_city_name", "北京");
        }
    }

    /** The share board hands the building's text and link to the app picked, when the phone has it. */
    @Test
    public void shareABuilding() throws Exception {
        Activity detail = detail(101);
        click(detail.findViewById(R.id.title_right));
        // The share board found after the first tap is clicked again after the second tap, so the
        // popup must keep the same content view.
        View board = shadowOf(app()).getLatestPopupWindow().getContentView();
        click(board.findViewById(R.id.share_weixin));
        assertEquals("未安装微信", toast());
        ComponentName weixin = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        // An activity of com.tencent.mm that takes ACTION_SEND of text/plain is registered, so the
        // app can now resolve the share to it.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(weixin);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(weixin, send);
        click(detail.findViewById(R.id.title_right));
        click(board.findViewById(R.id.share_weixin));
        Intent shared = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertEquals("望京花园项目好房推荐", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text ends with the building's line and its share link, house 101.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("望京花园项目正火热发售中！http://api.example/share/house/101"));
    }

    /** A row's "报备客户" asks to log in when logged out; logged in, the booking is checked, kept, and told. */
    @Test
    public void bookACustomer() throws Exception {
        HomeActivity home = home();
        click(find(home, "报备客户"));
        // Logged out, LoginActivity gets the house id and name so the booking can go on after
        // log-in.
        Bundle asked = started(LoginActivity.class).getBundleExtra("intentData");
        assertEquals(101, asked.getLong("group_groupId"));
        assertEquals("望京花园", asked.getString("intent_group_name"));
        StandIns.logIn(1001);
        click(find(home, "报备客户"));
        Activity book = open(started(AddAppointmentActivity.class));
        assertNotNull(find(book, "望京花园"));
        click(book.findViewById(R.id.submit));
        // The name is checked first; the phone is checked only once a name is typed.
        assertEquals("名字不能为空", toast());
        ((EditText) book.findViewById(R.id.et_name)).setText("周测试");
        ((EditText) book.findViewById(R.id.et_phone)).setText("1371234");
        click(book.findViewById(R.id.submit));
        // "1371234" is too short and is refused before any request.
        assertEquals("手机号码不正确", toast());
        ((EditText) book.findViewById(R.id.et_phone)).setText("13712340012");
        click(book.findViewById(R.id.submit));
        waitFor(book::isFinishing);
        assertEquals("预约成功", toast());
        Map<String, Object> kept = customer("13712340012").get(0);
        assertEquals("周测试", kept.get("name"));
        // The server keeps the booking for house 101 with clientStatus 1.
        assertEquals(101, num(kept.get("houseId")));
        assertEquals(1, num(kept.get("clientStatus")));

        click(find(home, "报备客户"));
        Activity again = open(started(AddAppointmentActivity.class));
        ((EditText) again.findViewById(R.id.et_name)).setText("周测试");
        ((EditText) again.findViewById(R.id.et_phone)).setText("13712340012");
        click(again.findViewById(R.id.submit));
        waitFor(() -> "该客户已报备过望京花园".equals(toast()));
        // The server refuses a second booking of the same phone for the same building; the form
        // stays open and only one record exists.
        assertFalse(again.isFinishing());
        assertEquals(1, customer("13712340012").size());
    }

    /** A token the server no longer knows (2000) logs the agent out and closes the form. */
    @Test
    public void bookingWithAnUnknownTokenLogsOut() throws Exception {
        StandIns.logIn(1001);
        // A token the server does not know replaces the valid one, so the next request is refused.
        AccountManger.getInstance(app()).setAccessToken("t-unknown");
        Bundle b = new Bundle();
        b.putLong("group_groupId", 102);
        b.putString("intent_group_name", "朝阳公园壹号");
        Activity book = open(new Intent(app(), AddAppointmentActivity.class).putExtra("intentData", b));
        ((EditText) book.findViewById(R.id.et_name)).setText("吴测试");
        ((EditText) book.findViewById(R.id.et_phone)).setText("13712340013");
        click(book.findViewById(R.id.submit));
        waitFor(book::isFinishing);
        assertEquals("", prefs().getStringData("access_token", "x"));
        // Logging out stores -1 as user_id and an empty token.
        assertEquals(-1, prefs().getLongData("user_id", 0));
        assertTrue(customer("13712340013").isEmpty());
    }

    /** Rates come from the server for the term chosen; both ways of paying are computed by the app. */
    @Test
    public void mortgageCalculator() throws Exception {
        click(find(home(), "房贷计算器"));
        Activity calc = open(started(MortgageCalculatorActivity.class));
        EditText rate = calc.findViewById(R.id.business_rate);
        // The rate shown after loading is the server's rate for the default term.
        waitFor(() -> "4.90".equals(rate.getText().toString()));
        SeekBar years = calc.findViewById(R.id.year_seekbar);
        years.setProgress(1);
        // Progress 1 shows the rate 4.35, and progress 20 shows 4.90.
        assertEquals("4.35", rate.getText().toString());
        years.setProgress(20);
        assertEquals("4.90", rate.getText().toString());

        // Monthly rate r = 4.9/1200 ≈ 0.0040833, principal p = 1,000,000 (100 typed, in units of
        // 10,000 yuan), n = 240 months.
        double r = 4.9 / 1200, p = 1000000, n = 240, pow = Math.pow(1 + r, n);
        ((EditText) calc.findViewById(R.id.business_loan_sum)).setText("100");
        click(calc.findViewById(R.id.calculate_btn));
        View result = shadowOf(app()).getLatestPopupWindow().getContentView();
        // Equal instalments p·r·pow/(pow−1): pow ≈ 2.6591 gives about 6544.4 per month.
        assertEquals(p * r * pow / (pow - 1), number(result, R.id.repay_month), 0.5);
        // The total is shown in units of 10,000: 6544.4 × 240 / 10000 ≈ 157.07.
        assertEquals(p * n * r * pow / (pow - 1) / 10000, number(result, R.id.repay_sum), 0.02);
        // Back closes the result popup before the other way of paying is chosen.
        back(calc);
        click(calc.findViewById(R.id.average_capital));
        click(calc.findViewById(R.id.calculate_btn));
        result = shadowOf(app()).getLatestPopupWindow().getContentView();
        // Equal principal, first month p/n + p·r: 4166.67 + 4083.33 = 8250.00.
        assertEquals(p / n + p * r, number(result, R.id.first_month_repay), 0.5);
        // Last month p/n + (p/n)·r: 4166.67 + 17.01 ≈ 4183.68.
        assertEquals(p / n + p / n * r, number(result, R.id.last_month_repay), 0.5);
        // Interest p·r·(n+1)/2 in units of 10,000: 4083.33 × 241 / 2 / 10000 ≈ 49.20.
        assertEquals(p * r * (n + 1) / 2 / 10000, number(result, R.id.interest_sum), 0.02);
    }

    /** The lead pool lists my leads; a lead is called, then signed up (as a booking, type 2): it leaves the pool. */
    @Test
    public void leadPoolCallAndSignUp() throws Exception {
        StandIns.logIn(1001);
        click(find(home(), "待洗客池"));
        Activity pool = open(started(UnPassCustomerActivity.class));
        ListView list = ((PullToRefreshListView) pool.findViewById(R.id.customer_list)).getRefreshableView();
        waitFor(() -> !rows(list, UnPassCustomerModel.UnPassCustomerUnit.class).isEmpty());
        UnPassCustomerModel.UnPassCustomerUnit lead = rows(list, UnPassCustomerModel.UnPassCustomerUnit.class).get(0);
        View row = find(pool, lead.getName());
        View sign = row;
        while (!(sign.getParent() instanceof ListView)) sign = (View) sign.getParent();
        sign = sign.findViewById(R.id.sign_up);
        click(sign);
        // Signing up before the lead has been called only shows a toast.
        assertEquals("请先拨打电话", toast());

        // A tap on the row's text clicks the row, which opens a dialog showing the lead's phone.
        click(row);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String phone = (String) lead(lead.getCid()).get("phone");
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), phone));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.update_yes));
        assertEquals("tel:" + phone, shadowOf(app()).getNextStartedActivity().getDataString());
        // Confirming the call also marks the lead as called on the server.
        assertEquals(true, lead(lead.getCid()).get("called"));

        click(sign);
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent signUp = started(AddAppointmentActivity.class);
        Bundle b = signUp.getBundleExtra("intentData");
        // A sign-up is a booking of type "2" with the lead's phone, which the form then shows
        // without letting it be edited.
        assertEquals("2", b.getString("appointment_type"));
        assertEquals(phone, b.getString("intent_phone"));
        Activity book = open(signUp);
        assertFalse(book.findViewById(R.id.et_phone).isEnabled());
        click(book.findViewById(R.id.submit));
        assertEquals("楼盘不能为空", toast());
        click(book.findViewById(R.id.tv_groupname));
        Dialog houses = ShadowDialog.getLatestDialog();
        waitFor(() -> find(houses.getWindow().getDecorView(), "望京花园(朝阳 约68000元/㎡)") != null);
        click(find(houses.getWindow().getDecorView(), "望京花园(朝阳 约68000元/㎡)"));
        // The house dialog allows several picks; both names are joined by a comma in the form.
        click(find(houses.getWindow().getDecorView(), "朝阳公园壹号(朝阳 约98000元/㎡)"));
        click(houses.findViewById(R.id.ll_btn));
        assertEquals("望京花园,朝阳公园壹号", ((TextView) book.findViewById(R.id.tv_groupname)).getText().toString());
        click(book.findViewById(R.id.submit));
        waitFor(book::isFinishing);
        assertNull(lead(lead.getCid()));
        List<Map<String, Object>> made = customer(phone);
        assertEquals(2, made.size());
        // One booking is made for each house picked, 101 and then 102.
        assertEquals(Arrays.asList(101L, 102L), Arrays.asList(num(made.get(0).get("houseId")), num(made.get(1).get("houseId"))));

        // The pool gets result code 104 for the sign-up intent and loads its list again without
        // the lead.
        shadowOf(pool).receiveResult(signUp, 104, null);
        waitFor(() -> rows(list, UnPassCustomerModel.UnPassCustomerUnit.class).stream().noneMatch(u -> u.getCid().equals(lead.getCid())));
    }

    /** "放弃" asks for a reason (picked or typed) and drops the lead from the pool. */
    @Test
    public void giveUpALead() throws Exception {
        StandIns.logIn(1001);
        Activity pool = open(new Intent(app(), UnPassCustomerActivity.class));
        ListView list = ((PullToRefreshListView) pool.findViewById(R.id.customer_list)).getRefreshableView();
        waitFor(() -> !rows(list, UnPassCustomerModel.UnPassCustomerUnit.class).isEmpty());
        String cid = rows(list, UnPassCustomerModel.UnPassCustomerUnit.class).get(0).getCid();
        click(find(pool, "放弃"));
        Intent ask = started(GiveUpActivity.class);
        assertEquals(cid, ask.getStringExtra("intent_cid"));
        // The give-up screen is given five reasons to pick from.
        assertEquals(5, ask.getStringArrayListExtra("reason_list").size());
        Activity giveUp = open(ask);
        click(giveUp.findViewById(R.id.give_up_commit));
        // Committing with no reason picked or typed only shows a toast.
        assertEquals("提交内容不能为空", toast());
        click(find(giveUp, "电话无法接通"));
        click(giveUp.findViewById(R.id.give_up_commit));
        waitFor(giveUp::isFinishing);
        assertEquals("提交成功", toast());
        // The screen finishes with result code 103 after the server accepts the reason.
        assertEquals(103, shadowOf(giveUp).getResultCode());
        assertNull(lead(cid));
        synchronized (StandIns.start().state()) {
            // The dropped lead is kept under droppedLeads with the reason picked.
            assertEquals("电话无法接通", StandIns.start().state().find("droppedLeads", "cid", cid).get("dropReason"));
        }
    }

    // ---- the screens as the user reaches them ----

    private static HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Returns only once the first page of buildings has arrived.
        waitFor(() -> !names(home).isEmpty());
        return home;
    }

    private static Activity detail(long houseId) throws Exception {
        Bundle b = new Bundle();
        b.putLong("group_groupId", houseId);
        Activity detail = open(new Intent(app(), GroupDetailActivity.class).putExtra("intentData", b));
        // The detail is ready once its sl_success view is shown.
        waitFor(() -> detail.findViewById(R.id.sl_success).isShown());
        return detail;
    }

    private static Activity map() throws Exception {
        click(detail(101).findViewById(R.id.map));
        Activity map = open(started(MapActivity.class));
        // The map of house 101 shows its address.
        assertNotNull(find(map, "朝阳区望京街10号"));
        return map;
    }

    /** The building names the home list holds. */
    private static List<String> names(HomeActivity home) {
        List<String> out = new ArrayList<>();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.group_mypulllistview)).getRefreshableView();
        for (GroupInfo g : rows(list, GroupInfo.class)) out.add(g.getHouseName());
        return out;
    }

    /**
     * Only items of the given type are kept, so header and footer rows are left out; a null
     * adapter gives an empty list.
     */
    private static <T> List<T> rows(ListView list, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getItemAtPosition(i))) out.add(type.cast(list.getItemAtPosition(i)));
        }
        return out;
    }

    private static void clickRow(ListView list, Object item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by identity and passes no row view; the loop does not stop at the first
            // match.
            if (list.getItemAtPosition(i) == item) list.performItemClick(null, i, list.getItemIdAtPosition(i));
        }
    }

    private static Map<String, Object> lead(String cid) throws Exception {
        synchronized (StandIns.start().state()) {
            // The lookup happens while the server's state is locked.
            return StandIns.start().state().find("leads", "cid", cid);
        }
    }

    private static List<Map<String, Object>> customer(String phone) throws Exception {
        synchronized (StandIns.start().state()) {
            return StandIns.start().state().where("customers", "phone", phone);
        }
    }

    private static long num(Object o) {
        // Parses the string form, so Integer, Long and numeric String values all give a long.
        return Long.parseLong(String.valueOf(o));
    }

    private static double number(View v, int id) {
        // The result popup's text is parsed as a double; a text that is not a number throws.
        return Double.parseDouble(((TextView) v.findViewById(id)).getText().toString());
    }

    // ---- helpers the job tests share ----

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static PreferenceManager prefs() {
        return PreferenceManager.getInstance(app());
    }

    /** The screen the app started last, which must be of the class given. */
    public static Intent started(Class<? extends Activity> type) {
        // Takes the intent off the queue, so each started screen can be checked once.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen as Android does for the intent, and lets its first requests come back. */
    public static Activity open(Intent intent) throws Exception {
        // The class is loaded from the intent's component; the intent must name one explicitly.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        // Gives the screen's first requests 200 ms to come back before the caller looks at it.
        StandIns.settle(200);
        return a;
    }

    /** The back key as the phone sends it. */
    public static void back(Activity a) {
        // Both halves of a key press are sent, down and then up.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 50 ms; the condition is checked again after the loop for the
        // assertion.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) StandIns.settle(50);
        assertTrue("waited in vain", done.getAsBoolean());
    }

    /** The latest toast's text: the app shows its own toast view (CustomToast). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // Text given to the toast itself wins; otherwise the texts of its custom view are joined
        // with the bars removed.
        return ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : texts(t.getView()).replace("|", "");
    }

    /** The texts shown in the view, each between bars. */
    public static String texts(View v) {
        // Example: a row showing 望京花园 and 朝阳 gives "|望京花园|朝阳|".
        StringBuilder out = new StringBuilder("|");
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts add nothing, so no "||" appears.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** The shown view whose text is the text given. */
    public static View find(View v, String text) {
        // Depth-first; the first match wins, and views that are not VISIBLE are skipped together
        // with their children.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap as a finger gives it: on the view or its nearest clickable parent, or on the list row that holds it. */
    public static void click(View v) throws InterruptedException {
        // Walks up from the view through its parents; the loop ends at the first parent that is
        // not a View.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            // A list row is checked before clickability, so a row is item-clicked even when the
            // row view itself is clickable.
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int at = list.getPositionForView(c);
                list.performItemClick(c, at, list.getItemIdAtPosition(at));
                break;
            }
            // A clickable view inside a row, such as a button, is reached before its row and gets
            // a plain click.
            if (c.isClickable()) {
                c.performClick();
                break;
            }
        }
        // Runs even when nothing was clicked, giving any request the click started time to answer.
        StandIns.settle(100);
    }
}
