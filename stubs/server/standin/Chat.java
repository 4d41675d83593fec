// Stand-in for the app's chat server (http://im.prod.example/ and ws://im.prod.example/ws/...): sessions, offline messages, image upload, websocket relay.
package standin;

import org.eclipse.jetty.websocket.api.Callback;
import org.eclipse.jetty.websocket.api.Session;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.State.eq;
import static standin.State.l;
import static standin.State.m;
import static standin.State.s;

/**
 * Chat state lives in the lists "sessions" {sessionId, agent, customer, groupId, clientType}, "chatMessages"
 * (ChatMessage fields plus delivered) and "chatUsers" (customers with their token). Agents connect on
 * ws/fxb?uid= (or ws/consultant?access_token=), customers on ws/client?access_token=.
 */
public class Chat {
    static final String BASE = "http://im.prod.example/";
    /** The session announcements (from -1) are filed under. */
    static final long ANNOUNCEMENTS = 1;
    private final StandInServer srv;
    private final State st;
    /** uid -> open websocket */
    private final Map<Long, Session> online = new HashMap<>();

    Chat(StandInServer srv) {
        this.srv = srv;
        this.st = srv.state;
        StandInServer.Route offline = q -> {
            long uid = q.l("uid", 0);
            Map<String, List<Map<String, Object>>> bySession = new LinkedHashMap<>();
            for (Map<String, Object> msg : st.list("chatMessages")) {
                if (eq(msg.get("to"), uid) && !Boolean.TRUE.equals(msg.get("delivered"))) {
                    msg.put("delivered", true);
                    bySession.computeIfAbsent(s(msg.get("sessionId")), k -> new ArrayList<>()).add(out(msg));
                }
            }
            List<Map<String, Object>> sessions = new ArrayList<>();
            bySession.values().forEach(list -> sessions.add(m("messages", list, "count", list.size())));
            Map<String, Object> user = st.user(uid);
            return m("authenticated", user != null && l(user.get("bound")) == 1, "messages", sessions);
        };
        srv.route("im", "fxb/listNew", offline);
        srv.route("im", "goufang/chat/offlines", offline);
        srv.route("im", "goufang/chat/sessionid", q ->
                (int) l(session(q.l("consultantId", 0), q.l("uid", 0), q.l("groupId", 0)).get("sessionId")));
        srv.route("im", "imageUpload/upload", q -> m("url", BASE + srv.keepFile("imageUpload/file", q), "fid", q.l("fid", 0)));
    }

    /** The session of an agent and a customer about a building group, made on first use. */
    private Map<String, Object> session(long agent, long customer, long groupId) {
        for (Map<String, Object> s : st.list("sessions")) {
            if (eq(s.get("agent"), agent) && eq(s.get("customer"), customer) && eq(s.get("groupId"), groupId)) return s;
        }
        Map<String, Object> cu = st.find("chatUsers", "uid", customer);
        Map<String, Object> s = m("sessionId", st.newId(), "agent", agent, "customer", customer, "groupId", groupId,
                "clientType", cu == null ? 2 : cu.get("clientType"));
        st.list("sessions").add(s);
        return s;
    }

    /** A stored message as the client's ChatMessage reads it. */
    private Map<String, Object> out(Map<String, Object> msg) {
        Map<String, Object> o = new LinkedHashMap<>(msg);
        o.remove("delivered");
        Map<String, Object> s = st.find("sessions", "sessionId", msg.get("sessionId"));
        if (s != null) {
            o.putIfAbsent("groupId", s.get("groupId"));
            o.putIfAbsent("clientType", s.get("clientType"));
        }
        o.putIfAbsent("status", 1);
        o.putIfAbsent("serverTime", msg.get("createTime"));
        return o;
    }

    /**
     * Stores a message and pushes it to the receiver when connected. from -1 is an announcement; otherwise the
     * session is looked up (or made) from the two parties and the group when sessionId is 0.
     */
    Map<String, Object> send(long from, long to, long groupId, long sessionId, int type, Object content) {
        Session target;
        Map<String, Object> msg;
        boolean push;
        synchronized (st) {
            Map<String, Object> s = sessionId > 0 ? st.find("sessions", "sessionId", sessionId) : null;
            if (s == null && from != -1) {
                boolean fromAgent = st.user(from) != null;
                s = session(fromAgent ? from : to, fromAgent ? to : from, groupId);
            }
            long now = System.currentTimeMillis();
            msg = m("id", st.newId(), "sessionId", s == null ? ANNOUNCEMENTS : s.get("sessionId"), "from", from, "to", to, "type", type,
                    "groupId", s == null ? groupId : s.get("groupId"), "clientType", s == null ? 0 : s.get("clientType"), "status", 1,
                    "content", content, "createTime", now, "serverTime", now, "delivered", false);
            st.list("chatMessages").add(msg);
            target = online.get(to);
            push = target != null && target.isOpen();
            if (push) msg.put("delivered", true);
            msg = out(msg);
        }
        if (push) sendJson(target, msg);
        return msg;
    }

    List<Map<String, Object>> inbox(long uid) {
        synchronized (st) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> msg : st.where("chatMessages", "to", uid)) list.add(out(msg));
            return list;
        }
    }

    private static void sendJson(Session s, Object body) {
        try {
            s.sendText(State.JSON.writeValueAsString(body), Callback.NOOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The websocket endpoint for /ws/fxb?uid=, /ws/consultant?access_token=, /ws/client?access_token=. */
    Object endpoint(String path, String query) {
        Map<String, String> p = new HashMap<>();
        StandInServer.form(query, p);
        long uid;
        synchronized (st) {
            if (path.endsWith("/fxb")) {
                uid = l(p.get("uid"));
            } else if (path.endsWith("/consultant")) {
                Map<String, Object> t = st.tokens.get(p.get("access_token"));
                uid = t == null ? 0 : l(t.get("uid"));
            } else {
                Map<String, Object> cu = st.find("chatUsers", "token", p.get("access_token"));
                uid = cu == null ? 0 : l(cu.get("uid"));
            }
        }
        return new Endpoint(this, uid);
    }

    /** Public so that Jetty can reach its listener methods. */
    public static final class Endpoint implements Session.Listener.AutoDemanding {
        private final Chat chat;
        private final long uid;
        private Session session;

        Endpoint(Chat chat, long uid) {
            this.chat = chat;
            this.uid = uid;
        }

        @Override
        public void onWebSocketOpen(Session session) {
            this.session = session;
            if (uid == 0) {
                session.close(4001, "unknown user", Callback.NOOP);
                return;
            }
            List<Map<String, Object>> pending = new ArrayList<>();
            synchronized (chat.st) {
                Session old = chat.online.put(uid, session);
                if (old != null && old != session) old.close(4000, "replaced by a new connection", Callback.NOOP);
                for (Map<String, Object> msg : chat.st.where("chatMessages", "to", uid)) {
                    if (!Boolean.TRUE.equals(msg.get("delivered"))) {
                        msg.put("delivered", true);
                        pending.add(chat.out(msg));
                    }
                }
            }
            for (Map<String, Object> msg : pending) sendJson(session, msg);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onWebSocketText(String text) {
            Map<String, Object> in;
            try {
                in = State.JSON.readValue(text, LinkedHashMap.class);
            } catch (Exception e) {
                return;
            }
            int type = (int) l(in.get("type"));
            if (type == 11) {
                // the client's heartbeat: answered with a pong frame (a text frame would be stored as a message)
                session.sendPong(ByteBuffer.allocate(0), Callback.NOOP);
                return;
            }
            Object content = in.get("content") instanceof Map ? in.get("content") : m("content", s(in.get("content")));
            Map<String, Object> stored = chat.send(uid, l(in.get("to")), l(in.get("groupId")), l(in.get("sessionId")), type == 0 ? 1 : type, content);
            sendJson(session, m("id", l(in.get("id")), "type", 4, "from", uid, "to", stored.get("to"), "sessionId", stored.get("sessionId"),
                    "groupId", stored.get("groupId"), "clientType", stored.get("clientType"), "status", 1, "content", content,
                    "createTime", stored.get("serverTime"), "serverTime", stored.get("serverTime")));
        }

        @Override
        public void onWebSocketPing(ByteBuffer payload) {
            session.sendPong(payload, Callback.NOOP);
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason, Callback callback) {
            synchronized (chat.st) {
                chat.online.remove(uid, session);
            }
            callback.succeed();
        }
    }
}
