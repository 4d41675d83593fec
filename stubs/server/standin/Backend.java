// Stand-in for the app's backend API server (http://api.example/ and its test/local twins): the paths the app calls.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static standin.StandInServer.env;
import static standin.StandInServer.fail;
import static standin.State.csv;
import static standin.State.eq;
import static standin.State.filter;
import static standin.State.hasNext;
import static standin.State.l;
import static standin.State.m;
import static standin.State.page;
import static standin.State.pick;
import static standin.State.s;

/** Backend routes over the shared state. Every handler runs while the caller holds the state's lock. */
class Backend {
    static final String BASE = "http://api.example/";
    private static final String[] CUSTOMER_KEYS = {"cid", "name", "phone", "gender", "clientStatus", "isSubscribe", "houseId",
            "houseName", "priceId", "cityId", "cityName", "districtId", "districtName", "layoutId", "identityId", "time", "pay",
            "rejectRean", "direction", "property", "buyTime", "area", "preTime", "currentTime", "count"};
    private final StandInServer srv;
    private final State st;

    Backend(StandInServer srv) {
        this.srv = srv;
        this.st = srv.state;
        routes();
    }

    private void r(String path, StandInServer.Route route) {
        srv.route("api", path, route);
    }

    // ---- shared pieces ----

    /** The user the request's accessToken belongs to: 2000 without a valid token, 3000 when it has lapsed. */
    Map<String, Object> me(StandInServer.Req r) {
        String token = r.p("accessToken");
        Map<String, Object> t = token == null ? null : st.tokens.get(token);
        if (t == null) throw fail(2000, "token无效，请重新登录");
        if (l(t.get("exp")) < System.currentTimeMillis()) throw fail(3000, "登录失效，请重新登录");
        Map<String, Object> u = st.user(l(t.get("uid")));
        if (u == null) throw fail(2000, "token无效，请重新登录");
        String device = r.p("deviceToken", r.p("device_token"));
        if (device != null) st.devices.put(device, l(u.get("uid")));
        return u;
    }

    Map<String, Object> meOrNull(StandInServer.Req r) {
        try {
            return me(r);
        } catch (StandInServer.Fail f) {
            return null;
        }
    }

    private long uid(Map<String, Object> u) {
        return l(u.get("uid"));
    }

    Map<String, Object> house(Object id) {
        Map<String, Object> h = st.find("houses", "houseId", id);
        if (h == null) throw fail(1, "楼盘不存在");
        return h;
    }

    private String houseName(Object id) {
        Map<String, Object> h = st.find("houses", "houseId", id);
        return h == null ? "" : s(h.get("houseName"));
    }

    private String cityName(Object id) {
        Map<String, Object> c = st.find("cities", "cityId", id);
        return c == null ? "" : s(c.get("cityName"));
    }

    private String districtName(Object id) {
        Map<String, Object> d = st.find("districts", "districtId", id);
        return d == null ? "" : s(d.get("districtName"));
    }

    private List<Map<String, Object>> myCustomers(Map<String, Object> me) {
        return st.where("customers", "uid", me.get("uid"));
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list, String key) {
        List<Map<String, Object>> out = new ArrayList<>(list);
        out.sort(Comparator.comparingLong((Map<String, Object> e) -> l(e.get(key))).reversed());
        return out;
    }

    private static Map<String, Object> pageOf(String key, List<Map<String, Object>> all, StandInServer.Req r, long size) {
        long no = r.l("pageNo", 1), ps = r.l("pageSize", size);
        return m(key, page(all, no, ps), "hasNext", hasNext(all, no, ps));
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** A building with the defaults filled in and the live figures: pictures, agents, intents, my customers per stage. */
    Map<String, Object> fullHouse(Map<String, Object> h, Map<String, Object> me) {
        Map<String, Object> out = merged(h);
        Object id = h.get("houseId");
        out.put("districtName", districtName(h.get("districtId")));
        List<Map<String, Object>> pics = pictures(out);
        List<Map<String, Object>> infos = new ArrayList<>();
        for (Map<String, Object> p : pics) infos.add(pick(p, "picUrl", "picDesc"));
        out.put("picInfos", infos);
        out.put("picCount", pics.size());
        if (!pics.isEmpty()) out.put("housePic", pics.get(0).get("picUrl"));
        out.put("agentCount", l(out.get("agentBase")) + filter(st.list("users"), u -> ((List<?>) u.get("houses")).stream().anyMatch(x -> eq(x, id))).size());
        out.put("intentCount", l(out.get("intentBase")) + st.where("customers", "houseId", id).size());
        List<Map<String, Object>> mine = me == null ? List.of() : filter(myCustomers(me), c -> eq(c.get("houseId"), id));
        out.put("reserveCount", count(mine, 1));
        out.put("customerCount", count(mine, 3));
        out.put("buyCardCount", count(mine, 4));
        out.put("buyCount", count(mine, 5));
        out.put("clearCount", count(mine, 6));
        out.put("shareUrl", BASE + "share/house/" + id);
        for (String k : new String[]{"pics", "agentBase", "intentBase", "groupId", "cityId", "districtId"}) out.remove(k);
        return out;
    }

    private Map<String, Object> merged(Map<String, Object> h) {
        Map<String, Object> out = new LinkedHashMap<>(st.obj("houseDefaults"));
        out.putAll(h);
        return out;
    }

    private static long count(List<Map<String, Object>> customers, int status) {
        return customers.stream().filter(c -> l(c.get("clientStatus")) == status).count();
    }

    /** The building's pictures in category order: {picUrl, picDesc, type, typeName}. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> pictures(Map<String, Object> house) {
        Map<String, Object> counts = (Map<String, Object>) house.get("pics");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : st.list("picTypes")) {
            long n = counts == null ? 0 : l(counts.get(s(t.get("type"))));
            for (int i = 1; i <= n; i++) {
                out.add(m("picUrl", BASE + "pic/house/" + house.get("houseId") + "/" + t.get("type") + "_" + i + ".png",
                        "picDesc", s(t.get("typeName")) + i, "type", t.get("type"), "typeName", t.get("typeName")));
            }
        }
        return out;
    }

    Map<String, Object> customerOut(Map<String, Object> c) {
        Map<String, Object> out = new LinkedHashMap<>(c);
        out.put("houseName", houseName(c.get("houseId")));
        out.put("cityName", cityName(c.get("cityId")));
        out.put("districtName", districtName(c.get("districtId")));
        out.put("currentTime", System.currentTimeMillis());
        long status = l(c.get("clientStatus"));
        out.put("count", st.where("cards", "cid", c.get("cid")).stream().filter(k -> l(k.get("clientStatus")) == status).count());
        for (String k : CUSTOMER_KEYS) out.putIfAbsent(k, ""); // unknown fields are sent empty
        return pick(out, CUSTOMER_KEYS);
    }

    /** The company of the user's store, or null. */
    private Map<String, Object> company(Map<String, Object> u) {
        Map<String, Object> store = st.find("stores", "storeId", u.get("storeId"));
        return store == null ? null : st.find("companies", "companyId", store.get("companyId"));
    }

    private Map<String, Object> myCustomer(Map<String, Object> me, Object cid) {
        Map<String, Object> c = st.find("customers", "cid", cid);
        if (c == null || !eq(c.get("uid"), me.get("uid"))) throw fail(1, "客户不存在");
        return c;
    }

    /** Books a person at each building: a new customer record per building (status 1, three days to visit). */
    private List<Map<String, Object>> reserve(Map<String, Object> me, String name, String phone, List<String> houseIds, String type, String cid) {
        if (phone == null || !phone.matches("1\\d{10}")) throw fail(1, "请输入正确的手机号");
        if (houseIds.isEmpty()) throw fail(1, "请选择楼盘");
        Map<String, Object> rec = cid == null ? null : st.find("recommends", "cid", cid);
        Map<String, Object> lead = cid == null ? null : st.find("leads", "cid", cid);
        for (String hid : houseIds) {
            house(hid);
            for (Map<String, Object> c : myCustomers(me)) {
                if (eq(c.get("phone"), phone) && eq(c.get("houseId"), hid) && l(c.get("clientStatus")) != 2 && l(c.get("clientStatus")) != 7)
                    throw fail(1, "该客户已报备过" + houseName(hid));
            }
        }
        long now = System.currentTimeMillis();
        List<Map<String, Object>> made = new ArrayList<>();
        for (String hid : houseIds) {
            Map<String, Object> h = house(hid);
            long newCid = made.isEmpty() && l(cid) > 0 && st.find("customers", "cid", l(cid)) == null ? l(cid) : st.newId();
            Map<String, Object> c = m("cid", newCid, "uid", me.get("uid"), "name", name == null || name.isEmpty() ? "未知" : name,
                    "phone", phone, "gender", rec == null ? 0 : rec.get("gender"), "houseId", h.get("houseId"), "clientStatus", 1,
                    "time", now, "preTime", now + 3 * State.DAY, "isSubscribe", 0, "cityId", h.get("cityId"), "districtId", h.get("districtId"));
            st.list("customers").add(c);
            made.add(c);
            String src = "1".equals(type) ? "在线咨询" : "2".equals(type) ? "待洗客池" : rec != null ? "推荐客户" : "经纪人报备";
            st.list("histories").add(m("cid", newCid, "srcName", src, "oriTime", now, "operator", me.get("name"), "houseName", h.get("houseName"),
                    "cityName", cityName(h.get("cityId")), "desc", "预约看房"));
            st.list("messages").add(m("messageId", String.valueOf(st.newId()), "uid", me.get("uid"), "cityId", h.get("cityId"), "type", 1,
                    "title", "客户预约成功", "content", "您报备的客户" + c.get("name") + "已预约" + h.get("houseName") + "看房。", "time", now, "cid", newCid));
        }
        if (rec != null) rec.put("takenBy", me.get("uid"));
        if (lead != null && eq(lead.get("uid"), me.get("uid"))) st.list("leads").remove(lead);
        return made;
    }

    private Map<String, Object> recommendOut(Map<String, Object> rec) {
        Map<String, Object> out = pick(rec, "cid", "houseId", "name", "gender", "intentPrice", "star", "intentArea", "intentTime",
                "intentHouseType", "intentProperty", "intentDirection", "districtName");
        out.put("intentHouseName", l(rec.get("houseId")) == -1 ? "其他" : houseName(rec.get("houseId")));
        out.put("cityName", cityName(rec.get("cityId")));
        out.put("phone", State.mask(s(rec.get("phone"))));
        out.put("real_phone", rec.get("phone"));
        return out;
    }

    private Map<String, Object> userByPhone(String phone) {
        return st.find("users", "phone", phone);
    }

    private Map<String, Object> checkCode(String phone, String code) {
        int res = st.checkCode(phone, code);
        if (res == 1) throw new StandInServer.Fail(1, "验证码错误", 2);
        if (res == 2) throw new StandInServer.Fail(1, "验证码已过期，请重新获取", 3);
        return userByPhone(phone);
    }

    private Map<String, Object> storeByCode(String code) {
        Map<String, Object> store = code == null ? null : st.find("stores", "storeCode", code);
        if (store == null) throw fail(1, "门店码不存在");
        return store;
    }

    private void setPassword(Map<String, Object> u, String pw, String pw2) {
        if (pw == null || pw.length() < 6) throw fail(1, "密码至少6位");
        if (!pw.equals(pw2)) throw fail(1, "两次输入的密码不一致");
        u.put("password", pw);
    }

    // ---- the paths ----

    private void routes() {
        // cities, districts, buildings
        r("v2/city/cityInfo", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.list("cities")) {
                Map<String, Object> x = new LinkedHashMap<>(c);
                x.put("name", c.get("cityName"));
                out.add(x);
            }
            return out;
        });
        r("v2/city/districtInfo", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : st.where("districts", "cityId", q.p("cityId", "1"))) out.add(pick(d, "districtId", "districtName"));
            return out;
        });
        r("v2/house/search", q -> {
            Map<String, Object> me = meOrNull(q);
            String key = q.p("key");
            List<Map<String, Object>> all = filter(st.where("houses", "cityId", q.p("cityId", "1")), h ->
                    (q.l("districtId", 0) == 0 || eq(h.get("districtId"), q.p("districtId")))
                            && (key == null || key.isEmpty() || s(h.get("houseName")).contains(key.trim())));
            long ps = q.l("pageSize", 30);
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> h : page(all, q.l("pageNo", 1), ps)) {
                items.add(pick(fullHouse(h, me), "houseId", "houseName", "housePic", "districtName", "housePrice", "houseType",
                        "agentCount", "intentCount", "tag", "commission", "phone400", "isHaveIgiftcard"));
            }
            return m("loupanInfo", items, "totalPage", State.pages(all, ps));
        });
        r("v2/house/detail", q -> fullHouse(house(q.p("houseId")), meOrNull(q)));
        r("v2/house/pic", q -> {
            List<Map<String, Object>> pics = pictures(merged(house(q.p("houseId"))));
            List<Map<String, Object>> details = new ArrayList<>();
            int index = 1;
            for (Map<String, Object> t : st.list("picTypes")) {
                List<Map<String, Object>> of = new ArrayList<>();
                for (Map<String, Object> p : filter(pics, p -> eq(p.get("type"), t.get("type")))) of.add(pick(p, "picUrl", "picDesc"));
                if (of.isEmpty()) continue;
                details.add(m("type", t.get("type"), "typeName", t.get("typeName"), "picCount", of.size(), "index", index, "picInfos", of));
                index += of.size();
            }
            return m("picCount", pics.size(), "details", details);
        });
        r("v2/house/list", q -> {
            Map<String, Object> me = me(q);
            List<Map<String, Object>> out = new ArrayList<>();
            if (q.l("type", 1) == 2) {
                for (Map<String, Object> c : myCustomers(me)) {
                    if (out.stream().noneMatch(x -> eq(x.get("houseId"), c.get("houseId"))))
                        out.add(m("houseId", c.get("houseId"), "houseName", houseName(c.get("houseId"))));
                }
            } else {
                for (Object id : (List<?>) me.get("houses")) {
                    Map<String, Object> h = house(id);
                    out.add(m("houseId", id, "houseName", h.get("houseName"), "houseDesc", districtName(h.get("districtId")) + " " + s(h.get("housePrice"))));
                }
            }
            return out;
        });
        r("v3/prototype/getHouseGroupList", q -> {
            me(q);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object g : (List<?>) st.value("houseGroups")) {
                List<?> ids = (List<?>) g;
                if (ids.stream().noneMatch(x -> eq(x, q.p("houseId")))) continue;
                for (Object id : ids) out.add(m("houseId", id, "houseName", houseName(id), "houseDesc", districtName(house(id).get("districtId"))));
            }
            if (out.isEmpty()) out.add(m("houseId", house(q.p("houseId")).get("houseId"), "houseName", houseName(q.p("houseId"))));
            return out;
        });
        r("v2/house/reserve", q -> {
            reserve(me(q), q.p("userName"), q.p("phone"), csv(q.p("houseIds")), q.p("type"), q.p("cid"));
            return env(0, "预约成功", 0, null);
        });
        r("v3/prototype/oneKeyBooking", q -> {
            Map<String, Object> rec = st.find("recommends", "cid", q.p("cid"));
            if (rec == null) throw fail(1, "客户不存在");
            reserve(me(q), s(rec.get("name")), s(rec.get("phone")), csv(q.p("houseId")), "", q.p("cid"));
            return env(0, "报备成功", 0, null);
        });
        r("v3/prototype/getbrokerbindhouse", q -> {
            Map<String, Object> u = meOrNull(q);
            if (u == null) u = st.user(q.l("uid", 0));
            if (u == null) throw fail(2000, "用户不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object id : (List<?>) u.get("houses")) {
                Map<String, Object> h = house(id);
                out.add(m("house_id", id, "group_id", h.get("groupId"), "house_name", h.get("houseName"),
                        "is_have_igiftcard", s(h.getOrDefault("isHaveIgiftcard", "0"))));
            }
            return out;
        });
        r("v3/calc/rate", q -> st.obj("rates"));
        r("v2/dynamic/list", q -> {
            List<Map<String, Object>> all = newestFirst(st.where("dynamics", "cityId", q.p("cityId", "1")), "time");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : all) {
                Map<String, Object> x = pick(d, "houseId", "title", "content", "time");
                x.put("houseName", houseName(d.get("houseId")));
                x.put("more", false);
                out.add(x);
            }
            return pageOf("dynamicInfo", out, q, 10);
        });

        // recommended customers, leads
        r("v3/prototype/recommend", q -> {
            Map<String, Object> me = me(q);
            long cid = q.l("cid", 0), houseId = q.l("houseId", 0);
            for (Map<String, Object> rec : st.list("recommends")) {
                boolean fits = cid != 0 ? eq(rec.get("cid"), cid)
                        : eq(rec.get("type"), q.p("type", "1")) && eq(rec.get("cityId"), q.p("cityId", "1"))
                        && (houseId == 0 || eq(rec.get("houseId"), houseId)) && rec.get("takenBy") == null
                        && (rec.get("claimedBy") == null || eq(rec.get("claimedBy"), me.get("uid")));
                if (fits) return recommendOut(rec);
            }
            return m("cid", 0, "name", "", "intentHouseName", "");
        });
        r("v3/prototype/getCustomPhone", q -> {
            Map<String, Object> me = me(q);
            Map<String, Object> rec = st.find("recommends", "cid", q.p("cid"));
            if (rec != null) {
                if (rec.get("claimedBy") != null && !eq(rec.get("claimedBy"), me.get("uid"))) throw fail(1, "该客户已被其他经纪人抢到");
                rec.put("claimedBy", me.get("uid"));
                return m("phone", rec.get("phone"));
            }
            return m("phone", myCustomer(me, q.p("cid")).get("phone"));
        });
        r("v3/prototype/customtarry", q -> {
            Map<String, Object> me = me(q);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> lead : newestFirst(st.where("leads", "uid", me.get("uid")), "generateTime")) {
                Map<String, Object> x = pick(lead, "cid", "source", "name");
                x.put("cid", s(lead.get("cid")));
                x.put("houseName", houseName(lead.get("houseId")));
                x.put("generateTime", s(lead.get("generateTime")));
                out.add(x);
            }
            Map<String, Object> res = pageOf("customInfo", out, q, 10);
            res.put("reason", st.value("leadReasons"));
            return res;
        });
        r("v3/prototype/getcustomtarryphone", q -> {
            Map<String, Object> me = me(q);
            Map<String, Object> lead = st.find("leads", "cid", q.p("cid"));
            if (lead == null || !eq(lead.get("uid"), me.get("uid"))) throw fail(1, "客户不存在");
            lead.put("called", true);
            return m("phone", lead.get("phone"));
        });
        r("v3/prototype/dropcustomtarry", q -> {
            Map<String, Object> me = me(q);
            Map<String, Object> lead = st.find("leads", "cid", q.p("cid"));
            if (lead == null || !eq(lead.get("uid"), me.get("uid"))) throw fail(1, "客户不存在");
            if (q.p("content", "").trim().isEmpty()) throw fail(1, "请选择放弃原因");
            st.list("leads").remove(lead);
            lead.put("dropReason", q.p("content"));
            st.list("droppedLeads").add(lead);
            return env(0, "已放弃", 0, null);
        });

        // my customers
        r("v2/client/search", q -> {
            Map<String, Object> me = me(q);
            String key = q.p("key");
            long status = q.l("clientStatus", 0), houseId = q.l("houseId", 0);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : newestFirst(myCustomers(me), "time")) {
                if (status > 0 && l(c.get("clientStatus")) != status) continue;
                if (houseId > 0 && l(c.get("houseId")) != houseId) continue;
                if (key != null && !key.trim().isEmpty() && !s(c.get("name")).contains(key.trim()) && !s(c.get("phone")).contains(key.trim()))
                    continue;
                all.add(customerOut(c));
            }
            return pageOf("clist", all, q, 10);
        });
        r("v2/client/detail", q -> customerOut(myCustomer(me(q), q.p("cid"))));
        r("v2/client/del", q -> {
            Map<String, Object> me = me(q);
            List<String> cids = csv(q.p("cids"));
            if (cids.isEmpty()) throw fail(1, "请选择客户");
            for (String cid : cids) if (l(myCustomer(me, cid).get("clientStatus")) != 1) throw fail(1, "只能删除已预约的客户");
            st.list("customers").removeIf(c -> eq(c.get("uid"), me.get("uid")) && cids.contains(s(c.get("cid"))));
            return env(0, "删除成功", 0, null);
        });
        r("v2/edit/customer", q -> {
            Map<String, Object> c = myCustomer(me(q), q.p("cid"));
            for (String k : new String[]{"name", "identityId"}) if (q.p(k) != null) c.put(k, q.p(k));
            for (String k : new String[]{"gender", "cityId", "districtId", "layoutId", "area", "direction", "property", "priceId", "buyTime"})
                if (q.p(k) != null) c.put(k, q.l(k, 0));
            return env(0, "修改成功", 0, null);
        });
        r("v3/prototype/remark", q -> {
            Map<String, Object> me = me(q);
            if (q.p("remark", "").trim().isEmpty()) throw fail(1, "请输入备注内容");
            st.list("remarks").add(m("cid", q.l("cid", 0), "uid", me.get("uid"), "time", System.currentTimeMillis(), "remark", q.p("remark")));
            return env(0, "备注成功", 0, null);
        });
        r("v3/prototype/remarkHistory", q -> {
            me(q);
            Map<String, List<Map<String, Object>>> byDay = new TreeMap<>(Comparator.reverseOrder());
            Map<String, Long> dayStart = new LinkedHashMap<>();
            for (Map<String, Object> rm : newestFirst(st.where("remarks", "cid", q.p("cid")), "time")) {
                String d = day(l(rm.get("time")));
                byDay.computeIfAbsent(d, k -> new ArrayList<>()).add(m("remark", rm.get("remark"), "time", rm.get("time")));
                dayStart.putIfAbsent(d, l(rm.get("time")));
            }
            List<Map<String, Object>> out = new ArrayList<>();
            byDay.forEach((d, list) -> out.add(m("time", dayStart.get(d), "detailInfo", list)));
            return m("dataInfo", out);
        });
        r("v3/prototype/customHistory", q -> {
            me(q);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> h : newestFirst(st.where("histories", "cid", q.p("cid")), "oriTime")) {
                Map<String, Object> x = new LinkedHashMap<>(h);
                x.remove("cid");
                all.add(x);
            }
            return pageOf("dataInfo", all, q, 30);
        });
        r("v3/prototype/getSubscribe", q -> {
            me(q);
            Map<String, Object> sub = st.find("subscriptions", "booking_id", q.p("booking_id"));
            if (sub == null) throw fail(1, "暂无认购信息");
            return sub;
        });
        r("v3/prototype/addSubscribe", q -> {
            Map<String, Object> c = myCustomer(me(q), q.p("booking_id"));
            if (q.p("total", "").isEmpty()) throw fail(1, "请填写认购总价");
            st.list("subscriptions").removeIf(x -> eq(x.get("booking_id"), c.get("cid")));
            long now = System.currentTimeMillis();
            st.list("subscriptions").add(m("booking_id", c.get("cid"), "total", q.p("total"), "direct", q.p("direct"), "channel", q.p("channel"),
                    "retail", q.p("retail"), "online", q.p("package_online"), "offline", q.p("package_offline"), "dir_company", q.p("dir_company"),
                    "ext", csv(q.p("images")), "chkstatus", 0, "create_time", now, "update_time", String.valueOf(now)));
            c.put("isSubscribe", 2);
            c.remove("rejectRean");
            return env(0, "提交成功", 0, null);
        });
        r("v3/prototype/getGiftCard", q -> st.where("giftCards", "houseId", myCustomer(me(q), q.p("booking_id")).get("houseId")));
        r("v2/client/cardList", q -> {
            Map<String, Object> me = me(q);
            myCustomer(me, q.p("cid"));
            long status = q.l("clientStatus", 0);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> k : newestFirst(st.where("cards", "cid", q.p("cid")), "closeTime")) {
                if (status > 0 && l(k.get("clientStatus")) != status) continue;
                Map<String, Object> x = pick(k, "orderNo", "cardNum", "clientStatus", "snum");
                x.put("closeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(l(k.get("closeTime")))));
                x.put("houseName", houseName(k.get("houseId")));
                all.add(x);
            }
            long no = q.l("pageNO", 1), ps = q.l("pageSize", 0) > 0 ? q.l("pageSize", 0) : 10;
            return m("cardList", page(all, no, ps), "hasNext", hasNext(all, no, ps));
        });
        r("v2/client/cardInfo", q -> {
            Map<String, Object> me = me(q);
            Map<String, Object> k = st.find("cards", "orderNo", q.p("orderNo"));
            if (k == null) throw fail(1, "订单不存在");
            myCustomer(me, k.get("cid"));
            Map<String, Object> x = pick(k, "orderNo", "salePolicy", "closeTime", "cardNum");
            x.put("houseName", houseName(k.get("houseId")));
            return x;
        });

        // achievements per building
        r("yeji/loupan", q -> {
            Map<String, Object> me = me(q);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Object id : (List<?>) me.get("houses")) all.add(achievement(me, id));
            return pageOf("list", all, q, 10);
        });
        r("yeji/loupan/detail", q -> achievement(me(q), house(q.p("groupId")).get("houseId")));
        r("yeji/loupan/userlist", q -> {
            Map<String, Object> me = me(q);
            long status = q.l("cstatus", 0);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : newestFirst(myCustomers(me), "time")) {
                if (eq(c.get("houseId"), q.p("groupId")) && (status <= 0 || l(c.get("clientStatus")) == status)) all.add(customerOut(c));
            }
            return pageOf("userlist", all, q, 10);
        });

        // person centre
        r("v2/me/info", q -> {
            Map<String, Object> me = me(q);
            Map<String, Object> store = st.find("stores", "storeId", me.get("storeId"));
            Map<String, Object> company = store == null ? null : st.find("companies", "companyId", store.get("companyId"));
            Map<String, Object> out = pick(me, "uid", "name", "phone", "gender", "cityId", "inviteCode", "invitationCode", "storeId");
            out.put("cityName", cityName(me.get("cityId")));
            out.put("storeName", store == null ? "" : store.get("storeName"));
            out.put("companyName", company == null ? "" : company.get("companyName"));
            out.put("companyId", company == null ? 0 : company.get("companyId"));
            return out;
        });
        r("v2/edit/inviteCode", q -> {
            Map<String, Object> me = me(q);
            String code = q.p("inviteCode", "").trim();
            if (!s(me.get("inviteCode")).isEmpty()) throw fail(1, "您已填写过邀请码");
            Map<String, Object> inviter = st.find("users", "invitationCode", code);
            if (code.isEmpty() || inviter == null) throw fail(1, "邀请码不存在");
            if (inviter == me) throw fail(1, "不能填写自己的邀请码");
            me.put("inviteCode", code);
            st.list("wallet").add(m("id", String.valueOf(st.newId()), "uid", inviter.get("uid"), "typeId", 3, "name", me.get("name"), "commission", "500"));
            return env(0, "保存成功", 0, null);
        });
        r("v2/me/invite", q -> {
            Map<String, Object> me = me(q);
            List<Map<String, Object>> all = new ArrayList<>();
            String code = s(me.get("invitationCode"));
            for (Map<String, Object> u : st.list("users")) {
                if (code.isEmpty() || !eq(u.get("inviteCode"), code)) continue;
                long deals = st.where("customers", "uid", u.get("uid")).stream().filter(c -> l(c.get("clientStatus")) == 5 || l(c.get("clientStatus")) == 6).count();
                all.add(m("name", u.get("name"), "dealCount", String.valueOf(deals)));
            }
            for (Map<String, Object> i : st.where("invitees", "inviter", me.get("uid"))) all.add(pick(i, "name", "dealCount"));
            Map<String, Object> res = pageOf("inviteList", all, q, 10);
            res.put("invitationCode", code);
            res.put("shareUrl", BASE + "invite/" + code);
            return res;
        });
        r("v2/me/messageList", q -> {
            Map<String, Object> me = me(q);
            long city = q.l("cityId", -1);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> msg : newestFirst(st.where("messages", "uid", me.get("uid")), "time")) {
                if (city == -1 || msg.get("cityId") == null || eq(msg.get("cityId"), city))
                    all.add(pick(msg, "messageId", "type", "title", "content", "time", "cid", "houseId"));
            }
            return pageOf("messageList", all, q, 10);
        });
        r("v2/me/messageDel", q -> {
            Map<String, Object> me = me(q);
            List<String> ids = csv(q.p("messageIds"));
            if (ids.isEmpty()) throw fail(1, "请选择消息");
            st.list("messages").removeIf(x -> eq(x.get("uid"), me.get("uid")) && ids.contains(s(x.get("messageId"))));
            return env(0, "删除成功", 0, null);
        });
        r("v2/me/walletList", q -> {
            Map<String, Object> me = me(q);
            List<Map<String, Object>> out = new ArrayList<>();
            long all = 0;
            for (int type = 1; type <= 6; type++) {
                long sum = 0;
                for (Map<String, Object> w : st.where("wallet", "uid", me.get("uid"))) if (l(w.get("typeId")) == type) sum += l(w.get("commission"));
                out.add(m("typeId", type, "total", sum));
                all += sum;
            }
            out.add(m("typeId", 99, "total", all));
            return out;
        });
        r("v2/me/walletDetail", q -> {
            Map<String, Object> me = me(q);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> w : st.where("wallet", "uid", me.get("uid"))) {
                if (eq(w.get("typeId"), q.p("typeId"))) all.add(pick(w, "name", "houseName", "commission", "cardNum", "houseNum"));
            }
            for (int i = 0; i < all.size(); i++) all.get(i).put("id", String.valueOf(i + 1)); // 序号
            return pageOf("walletList", all, q, 10);
        });
        r("v2/me/feedback", q -> {
            Map<String, Object> me = meOrNull(q);
            String content = q.p("content", "").trim();
            if (content.isEmpty()) throw fail(1, "请输入反馈内容");
            if (content.length() > 1000) throw fail(1, "反馈内容不能超过1000字");
            st.list("feedback").add(m("uid", me == null ? 0 : me.get("uid"), "content", content, "time", System.currentTimeMillis()));
            return env(0, "感谢您的反馈", 0, null);
        });
        r("v3/prototype/rank", q -> { // type 1 报备: every customer reported, 2 带看: those seen (3 带看 to 6 结佣); range 1 my city, 2 my company
            Map<String, Object> me = me(q), mine = company(me);
            boolean seen = "2".equals(q.p("type"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : st.list("users")) {
                Map<String, Object> company = company(u);
                if (company == null || ("2".equals(q.p("range")) ? company != mine : !eq(u.get("cityId"), me.get("cityId")))) continue;
                long n = st.where("customers", "uid", u.get("uid")).stream()
                        .filter(c -> !seen || l(c.get("clientStatus")) >= 3 && l(c.get("clientStatus")) <= 6).count();
                out.add(m("uname", u.get("name"), "companyName", company.get("companyName"), "num", String.valueOf(n)));
            }
            out.sort(Comparator.comparingLong((Map<String, Object> x) -> l(x.get("num"))).reversed());
            return pageOf("rankInfo", out, q, 10);
        });
        r("v3/prototype/Get400Status", q -> { // the chooser lists houseName, the screen then shows view
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : st.list("callStatuses")) out.add(m("houseId", x.get("houseId"), "houseName", x.get("view"), "view", x.get("view")));
            return out;
        });
        r("v3/prototype/GetCommlist", q -> {
            Map<String, Object> me = me(q);
            long houseId = q.l("houseId", 0), status = q.l("status", -1);
            String from = q.p("startTime", ""), to = q.p("endTime", "");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : newestFirst(st.where("calls", "uid", me.get("uid")), "time")) {
                String d = day(l(c.get("time")));
                if (houseId > 0 && l(c.get("houseId")) != houseId) continue;
                if (status > 0 && l(c.get("status")) != status) continue;
                if (!from.isEmpty() && d.compareTo(from) < 0 || !to.isEmpty() && d.compareTo(to) > 0) continue;
                Map<String, Object> label = st.find("callStatuses", "houseId", c.get("status"));
                all.add(m("date", d, "ani", c.get("ani"), "callerCity", c.get("callerCity"), "phone400", merged(house(c.get("houseId"))).get("phone400"),
                        "position", c.get("position"), "status_cn", label == null ? "" : label.get("view")));
            }
            long ps = q.l("pageSize", 20);
            return m("list", page(all, q.l("pageNo", 1), ps), "totalPage", State.pages(all, ps));
        });
        r("v2/edit/name", q -> {
            Map<String, Object> me = me(q);
            if (q.p("name", "").trim().isEmpty()) throw fail(1, "姓名不能为空");
            me.put("name", q.p("name").trim());
            return env(0, "修改成功", 0, null);
        });
        r("v2/edit/gender", q -> {
            Map<String, Object> me = me(q);
            long g = q.l("gender", 0);
            if (g != 1 && g != 2) throw fail(1, "性别不正确");
            me.put("gender", g);
            return env(0, "修改成功", 0, null);
        });
        r("v2/edit/phone", q -> {
            Map<String, Object> me = me(q);
            String phone = q.p("phone", "");
            if (!phone.matches("1\\d{10}")) throw fail(1, "请输入正确的手机号");
            Map<String, Object> other = checkCode(phone, q.p("msgCode"));
            if (other != null && other != me) throw fail(1, "该手机号已被使用");
            me.put("phone", phone);
            return env(0, "修改成功", 0, null);
        });
        r("v2/edit/store", q -> {
            Map<String, Object> me = me(q);
            Map<String, Object> store = storeByCode(q.p("storeCode"));
            if (q.p("storeId") != null && !eq(store.get("storeId"), q.p("storeId"))) throw fail(1, "门店码与门店不符");
            me.put("storeId", store.get("storeId"));
            me.put("bound", 1);
            return env(0, "修改成功", 0, null);
        });
        r("v2/login/change", q -> {
            Map<String, Object> me = me(q);
            if (!eq(me.get("password"), q.p("oldPassWord"))) throw fail(1, "原密码错误");
            setPassword(me, q.p("passWord"), q.p("passWord2"));
            return env(0, "修改成功", 0, null);
        });
        r("v2/logout", q -> {
            me(q);
            st.tokens.remove(q.p("accessToken"));
            return env(0, "已退出", 0, null);
        });

        // accounts
        r("v2/sendcode", q -> {
            String phone = q.p("phone", "");
            if (!phone.matches("1\\d{10}")) throw new StandInServer.Fail(1, "手机号格式不正确", 1);
            st.sendCode(phone);
            return env(0, "验证码已发送", 0, null);
        });
        r("v2/submit", q -> {
            String phone = q.p("phone", "");
            if (!phone.matches("1\\d{10}")) throw new StandInServer.Fail(1, "手机号格式不正确", 1);
            Map<String, Object> u = checkCode(phone, q.p("code"));
            if (u == null) {
                u = m("uid", st.newId(), "phone", phone, "password", "", "name", "", "gender", 0, "cityId", 1, "storeId", 0, "bound", 0,
                        "houses", new ArrayList<>(), "invitationCode", "", "inviteCode", "");
                st.list("users").add(u);
            }
            String ticket = State.hex(12);
            st.ssoTickets.put(ticket, l(u.get("uid")));
            return env(0, "成功", 0, m("ppinf", "2|" + u.get("uid") + "|" + phone, "pprdig", ticket));
        });
        r("v2/login", q -> {
            Long uid = st.ssoTickets.get(q.cookies.get("pprdig"));
            Map<String, Object> u = uid == null ? null : st.user(uid);
            if (u == null || !eq(q.cookies.get("ppinf"), "2|" + uid + "|" + u.get("phone"))) throw fail(1, "登录信息无效，请重新获取验证码");
            if (!eq(u.get("phone"), q.p("phone"))) throw fail(1, "手机号与登录信息不符");
            String device = q.p("deviceToken", q.p("device_token"));
            if (device != null) st.devices.put(device, uid);
            return st.authorize(u, l(u.get("bound")) == 1);
        });
        r("waplogin", q -> {
            Map<String, String> c = new LinkedHashMap<>(q.cookies);
            if (q.p("cookies") != null) {
                for (String part : q.p("cookies").split(";")) {
                    int i = part.indexOf('=');
                    if (i > 0) c.putIfAbsent(part.substring(0, i).trim(), part.substring(i + 1).trim());
                }
            }
            Long uid = st.ssoTickets.get(c.get("sso_ticket"));
            if (uid == null || !eq(uid, c.get("sso_uid")) || st.user(uid) == null) throw fail(1, "登录信息无效，请重新登录");
            return st.authorize(st.user(uid), true);
        });
        r("v2/newLogin", q -> {
            Map<String, Object> u = userByPhone(q.p("accountId"));
            if (u == null || s(u.get("password")).isEmpty() || !eq(u.get("password"), q.p("passWord"))) throw fail(1, "账号或密码错误");
            return st.authorize(u, true);
        });
        r("v2/register", q -> {
            String phone = q.p("phone", "");
            if (!phone.matches("1\\d{10}")) throw fail(1, "请输入正确的手机号");
            if (q.p("name", "").trim().isEmpty()) throw fail(1, "请输入姓名");
            Map<String, Object> store = storeByCode(q.p("storeCode"));
            if (q.p("storeId") != null && !eq(store.get("storeId"), q.p("storeId"))) throw fail(1, "门店码与门店不符");
            Map<String, Object> u = userByPhone(phone);
            if (u != null && l(u.get("bound")) == 1) throw fail(1, "该手机号已注册");
            if (u == null) {
                u = m("uid", st.newId(), "phone", phone, "password", "", "houses", new ArrayList<>(), "inviteCode", "");
                st.list("users").add(u);
            }
            String invite = q.p("invitationCode", "");
            if (!invite.isEmpty() && st.find("users", "invitationCode", invite) == null) throw fail(1, "邀请码不存在");
            u.put("inviteCode", invite);
            u.put("name", q.p("name").trim());
            u.put("gender", q.l("gender", 1));
            u.put("cityId", q.l("cityId", 1));
            u.put("storeId", store.get("storeId"));
            u.put("bound", 1);
            u.put("invitationCode", "A" + u.get("uid"));
            return st.authorize(u, true);
        });
        r("v2/company", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.where("companies", "cityId", q.p("cityId", "1"))) {
                Map<String, Object> x = pick(c, "companyId", "companyName", "initial");
                x.put("name", c.get("companyName"));
                out.add(x);
            }
            return out;
        });
        r("v2/store", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : st.where("stores", "companyId", q.p("companyId"))) {
                Map<String, Object> x = pick(s, "storeId", "storeName", "initial");
                x.put("name", s.get("storeName"));
                out.add(x);
            }
            return out;
        });
        r("login", q -> {
            Map<String, Object> store = storeByCode(q.p("invitationCode"));
            Long uid = st.devices.get(q.p("deviceToken", ""));
            Map<String, Object> u = uid == null ? null : st.user(uid);
            if (u == null) throw fail(1, "请先用手机号登录");
            u.put("storeId", store.get("storeId"));
            u.put("bound", 1);
            return m("uid", u.get("uid"), "accessToken", st.issueToken(uid), "expireIn", String.valueOf(State.TOKEN_SECONDS));
        });
        r("v2/login/reset", q -> {
            Map<String, Object> u = userByPhone(q.p("phone"));
            if (u == null) throw fail(1, "该手机号未注册");
            checkCode(q.p("phone"), q.p("msgCode"));
            setPassword(u, q.p("passWord"), q.p("passWord2"));
            return env(0, "密码已重置", 0, null);
        });
        r("refresh_token", q -> {
            Map<String, Object> t = q.p("accessToken") == null ? null : st.tokens.get(q.p("accessToken"));
            if (t == null || st.user(l(t.get("uid"))) == null) return env(1, "请重试", 0, null);
            st.tokens.remove(q.p("accessToken"));
            return st.authorize(st.user(l(t.get("uid"))), true);
        });
        r("versionCheck", q -> {
            Map<String, Object> v = new LinkedHashMap<>(st.obj("appVersion"));
            v.put("update", compareVersions(s(v.get("appVersion")), q.p("appVersion", "0")) > 0 ? 1 : 0);
            return v;
        });

        // uploads
        StandInServer.Route upload = q -> {
            meOrNull(q);
            return m("image_url", BASE + srv.keepFile("upload", q));
        };
        r("image/upload", upload);
        r("v2/image/upload", upload);
    }

    private Map<String, Object> achievement(Map<String, Object> me, Object houseId) {
        List<Map<String, Object>> mine = filter(myCustomers(me), c -> eq(c.get("houseId"), houseId));
        return m("groupId", houseId, "buildName", houseName(houseId), "yycount", count(mine, 1), "dkcount", count(mine, 3),
                "gkcount", count(mine, 4), "cjcount", count(mine, 5));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = (i < x.length ? l(x[i]) : 0) - (i < y.length ? l(y[i]) : 0);
            if (d != 0) return d > 0 ? 1 : -1;
        }
        return 0;
    }
}
