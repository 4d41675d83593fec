// Stand-in for the app's patch server (patch-api.example) and SSO register pages (sso.portal.example).
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.State.eq;
import static standin.State.l;
import static standin.State.m;
import static standin.State.s;

class Pages {
    static void register(StandInServer srv) {
        State st = srv.state;

        // patch check: {status, code, data (base64 zip holding one .apatch), patchId}; code 1 = a newer patch than patchId
        srv.route("patch", "v6/app_patch/check", q -> {
            Map<String, Object> best = null;
            for (Map<String, Object> p : st.list("patches")) {
                List<?> versions = (List<?>) p.get("appVersions");
                boolean fits = versions == null || versions.isEmpty() || versions.stream().anyMatch(v -> eq(v, q.p("app_version")));
                if (fits && (best == null || l(p.get("patchId")) > l(best.get("patchId")))) best = p;
            }
            if (best == null) return m("status", 0, "code", 0);
            if (l(best.get("patchId")) <= q.l("patchId", 0)) return m("status", 1, "code", 0, "patchId", s(best.get("patchId")));
            return m("status", 1, "code", 1, "patchId", s(best.get("patchId")), "data", Base64.getEncoder().encodeToString(patchZip(best)));
        });

        // register form -> account + cookies sso_uid/sso_ticket -> success page (its URL holds "register", never "login")
        StandInServer.Route register = q -> {
            if (!"POST".equals(q.method)) return html(form(q.p("ru", ""), "", "", ""));
            String phone = q.p("phone", "").trim(), name = q.p("name", "").trim(), pw = q.p("password", "");
            String error = !phone.matches("1\\d{10}") ? "请输入正确的手机号" : name.isEmpty() ? "请输入姓名" : pw.length() < 6 ? "密码至少6位" : null;
            Map<String, Object> u = st.find("users", "phone", phone);
            Map<String, Object> store = q.p("storeCode", "").isEmpty() ? null : st.find("stores", "storeCode", q.p("storeCode"));
            if (error == null && u != null && !s(u.get("password")).isEmpty() && l(u.get("bound")) == 1 && !eq(u.get("password"), pw))
                error = "该手机号已注册，密码不正确";
            if (error == null && !q.p("storeCode", "").isEmpty() && store == null) error = "门店码不存在";
            if (error != null) return html(form(q.p("ru", ""), phone, name, error));
            if (u == null) {
                u = m("uid", st.newId(), "phone", phone, "gender", 0, "cityId", 1, "storeId", 0, "houses", new ArrayList<>(), "inviteCode", "");
                st.list("users").add(u);
            }
            u.put("name", name);
            u.put("password", pw);
            u.put("bound", 1);
            if (store != null) u.put("storeId", store.get("storeId"));
            if (s(u.get("invitationCode")).isEmpty()) u.put("invitationCode", "A" + u.get("uid"));
            String ticket = State.hex(12);
            st.ssoTickets.put(ticket, l(u.get("uid")));
            return new StandInServer.Raw(302, "text/html;charset=utf-8", new byte[0])
                    .header("Location", "/register/success?ru=" + q.p("ru", ""))
                    .header("Set-Cookie", "sso_uid=" + u.get("uid") + "; Path=/")
                    .header("Set-Cookie", "sso_ticket=" + ticket + "; Path=/");
        };
        srv.route("sso", "register", register);
        srv.route("sso", "register/success", q -> html("<h3>注册成功</h3><p>您的账号已开通。</p>"
                + "<p><a id=\"next\" href=\"/register/done\">进入应用</a></p>"
                + "<script>setTimeout(function(){location.href='/register/done';},1000);</script>"));
        srv.route("sso", "register/done", q -> html("<p>正在进入应用…</p>"));
    }

    private static String form(String ru, String phone, String name, String error) {
        return "<h3>经纪人注册</h3>" + (error.isEmpty() ? "" : "<p style=\"color:red\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"/register\"><input type=\"hidden\" name=\"ru\" value=\"" + esc(ru) + "\">"
                + "<p>手机号 <input name=\"phone\" type=\"tel\" value=\"" + esc(phone) + "\"></p>"
                + "<p>姓名 <input name=\"name\" value=\"" + esc(name) + "\"></p>"
                + "<p>密码 <input name=\"password\" type=\"password\"></p>"
                + "<p>门店码（选填） <input name=\"storeCode\"></p>"
                + "<p><button type=\"submit\">注册</button></p></form>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static StandInServer.Raw html(String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>注册</title></head><body>" + body + "</body></html>";
        return new StandInServer.Raw(200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A zip holding one .apatch file, itself a jar whose manifest names the patch. */
    private static byte[] patchZip(Map<String, Object> patch) throws Exception {
        String name = s(patch.get("name"));
        ByteArrayOutputStream apatch = new ByteArrayOutputStream();
        try (ZipOutputStream jar = new ZipOutputStream(apatch)) {
            jar.putNextEntry(new ZipEntry("META-INF/PATCH.MF"));
            jar.write(("Manifest-Version: 1.0\r\nPatch-Name: " + name.replace(".apatch", "") + "\r\nCreated-Time: "
                    + System.currentTimeMillis() + "\r\nPatch-Classes: \r\n\r\n").getBytes(StandardCharsets.UTF_8));
            jar.closeEntry();
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry(name));
            z.write(apatch.toByteArray());
            z.closeEntry();
        }
        return zip.toByteArray();
    }
}
