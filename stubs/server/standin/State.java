// Stand-in for the app's outside servers: the in-memory state they answer from, seeded from seed.json, and shared helpers.
package standin;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** All collections of the stand-ins. Callers hold the lock (synchronized on this object) while they read or change it. */
public class State {
    static final ObjectMapper JSON = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
    static final long DAY = 24 * 3600 * 1000L;
    static final long TOKEN_SECONDS = 7 * 24 * 3600L;
    private static final Pattern REL = Pattern.compile("@(now|([+-]\\d+)([dhm]))");
    private static final SecureRandom RANDOM = new SecureRandom();

    final long started = System.currentTimeMillis();
    private final Map<String, Object> root;
    /** token -> {uid, exp (ms)} */
    final Map<String, Map<String, Object>> tokens = new HashMap<>();
    /** phone -> {code, time} */
    final Map<String, Map<String, Object>> smsCodes = new HashMap<>();
    /** SSO ticket -> uid */
    final Map<String, Long> ssoTickets = new HashMap<>();
    /** device token -> uid of the last user seen on that device */
    final Map<String, Long> devices = new HashMap<>();
    /** uploaded files: request path -> bytes */
    final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 100000;

    @SuppressWarnings("unchecked")
    State(InputStream seed) throws Exception {
        root = (Map<String, Object>) relative(JSON.readValue(seed, LinkedHashMap.class));
    }

    static State load() throws Exception {
        String prop = System.getProperty("standin.seed");
        List<Path> tries = new ArrayList<>();
        if (prop != null) tries.add(Path.of(prop));
        for (Path p = Path.of("").toAbsolutePath(); p != null; p = p.getParent()) {
            tries.add(p.resolve("stubs/server/seed.json"));
            tries.add(p.resolve("main/stubs/server/seed.json"));
        }
        for (Path p : tries) {
            if (Files.isRegularFile(p)) {
                try (InputStream in = Files.newInputStream(p)) {
                    return new State(in);
                }
            }
        }
        InputStream in = State.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IllegalStateException("seed.json not found (set -Dstandin.seed=...)");
        try (InputStream i = in) {
            return new State(i);
        }
    }

    /** Turns "@-2d", "@+3h", "@-30m", "@now" into epoch milliseconds relative to the start. */
    @SuppressWarnings("unchecked")
    private Object relative(Object o) {
        if (o instanceof Map) {
            ((Map<String, Object>) o).replaceAll((k, v) -> relative(v));
        } else if (o instanceof List) {
            ((List<Object>) o).replaceAll(this::relative);
        } else if (o instanceof String) {
            Matcher m = REL.matcher((String) o);
            if (m.matches()) {
                if (m.group(2) == null) return started;
                long unit = "d".equals(m.group(3)) ? DAY : "h".equals(m.group(3)) ? 3600_000L : 60_000L;
                return started + Long.parseLong(m.group(2)) * unit;
            }
        }
        return o;
    }

    // ---- collections ----

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) root.computeIfAbsent(name, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> obj(String name) {
        return (Map<String, Object>) root.get(name);
    }

    public Object value(String name) {
        return root.get(name);
    }

    public List<Map<String, Object>> where(String list, String key, Object value) {
        return filter(list(list), e -> eq(e.get(key), value));
    }

    public Map<String, Object> find(String list, String key, Object value) {
        for (Map<String, Object> e : list(list)) if (eq(e.get(key), value)) return e;
        return null;
    }

    synchronized long newId() {
        return nextId++;
    }

    // ---- accounts ----

    public Map<String, Object> user(long uid) {
        return find("users", "uid", uid);
    }

    /** Issues a new access token for the user; it lives TOKEN_SECONDS. */
    public String issueToken(long uid) {
        String token = "t" + uid + "-" + hex(8);
        tokens.put(token, m("uid", uid, "exp", System.currentTimeMillis() + TOKEN_SECONDS * 1000));
        return token;
    }

    /** The log-in reply LoginAndRegistedModel reads: uid, accessToken, expireIn (s), isBind, nick_name. */
    Map<String, Object> authorize(Map<String, Object> user, boolean withToken) {
        Map<String, Object> d = m("uid", user.get("uid"), "isBind", l(user.get("bound")) == 1 ? 1 : 0,
                "nick_name", user.get("name"));
        if (withToken) {
            d.put("accessToken", issueToken(l(user.get("uid"))));
            d.put("expireIn", TOKEN_SECONDS);
        }
        return d;
    }

    /** Generates, keeps and "sends" (prints) a five-digit SMS code. */
    String sendCode(String phone) {
        String code = String.valueOf(10000 + RANDOM.nextInt(90000));
        smsCodes.put(phone, m("code", code, "time", System.currentTimeMillis()));
        System.out.println("[standin] SMS to " + phone + ": 您的验证码是" + code + "，10分钟内有效。");
        return code;
    }

    /** 0 ok (the code is used up), 1 wrong code, 2 no code sent or expired. */
    int checkCode(String phone, String code) {
        Map<String, Object> c = smsCodes.get(phone);
        if (c == null || System.currentTimeMillis() - l(c.get("time")) > 10 * 60_000L) return 2;
        if (!eq(c.get("code"), code)) return 1;
        smsCodes.remove(phone);
        return 0;
    }

    public String lastSmsCode(String phone) {
        Map<String, Object> c = smsCodes.get(phone);
        return c == null ? null : (String) c.get("code");
    }

    // ---- helpers shared by the handlers ----

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** An ordered map from key, value pairs. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** A copy of the given keys that are present. */
    static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String k : keys) if (src.get(k) != null) map.put(k, src.get(k));
        return map;
    }

    static boolean eq(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    static long l(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o == null) return 0;
        try {
            return Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static <T> List<T> filter(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    /** Values of a comma list such as "1,2," without empties. */
    static List<String> csv(String s) {
        return s == null ? List.of() : filter(Arrays.asList(s.split(",")), x -> !x.trim().isEmpty());
    }

    /** The 1-based page of a list. */
    static <T> List<T> page(List<T> list, long pageNo, long pageSize) {
        int from = (int) Math.max(0, (Math.max(pageNo, 1) - 1) * pageSize);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), (int) Math.min(list.size(), from + Math.max(pageSize, 1))));
    }

    static boolean hasNext(List<?> list, long pageNo, long pageSize) {
        return Math.max(pageNo, 1) * Math.max(pageSize, 1) < list.size();
    }

    static int pages(List<?> list, long pageSize) {
        return (int) ((list.size() + Math.max(pageSize, 1) - 1) / Math.max(pageSize, 1));
    }

    static String mask(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }
}
