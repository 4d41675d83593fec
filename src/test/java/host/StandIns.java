// Starts the stand-in servers once and points the app at them through the JVM's proxy setting; helpers the tests share.
package host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.utils.AccountManger;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.lib.chat.MessageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;
import standin.State;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public final class StandIns {
    private static StandInServer server;
    private static Application servicesOf;
    private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();

    public static synchronized StandInServer start() throws Exception {
        if (server == null) {
            server = new StandInServer();
            int port = server.start(Integer.getInteger("standin.port", 0));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        return server;
    }

    /** Lets the app's requests come back and its main looper run what they post, for about ms milliseconds. */
    public static void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Stores an agent's log-in as LoginFragment does after the server accepts it. */
    public static void logIn(long uid) throws Exception {
        AccountManger account = AccountManger.getInstance(MyApplication.getInstance());
        account.setAccessToken(start().issueToken(uid));
        account.setExpireTime(System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
        PreferenceManager.getInstance(MyApplication.getInstance()).saveData("user_id", uid);
        // as LoginFragment.setContent reports it: the app then loads the agent's building names
        MyApplication.getInstance().onBindAndAppoinmentSuccess(new BindReslut(), 3);
    }

    /** The customer writes to the logged-in agent, in their latest session with that agent (a new session when none). */
    public static Map<String, Object> customerSays(long customer, String text) throws Exception {
        StandInServer srv = start();
        long agent = PreferenceManager.getInstance(MyApplication.getInstance()).getLongData("user_id", 0);
        long group = 0;
        synchronized (srv.state()) {
            for (Map<String, Object> s : srv.state().where("sessions", "customer", customer)) {
                if (((Number) s.get("agent")).longValue() == agent) group = ((Number) s.get("groupId")).longValue();
            }
        }
        return srv.sendAsCustomer(customer, agent, group, text);
    }

    /**
     * What the phone reports as shown (ActivityManager's tasks and processes): the app's activity on top, or, for null,
     * the home screen with the app in the background.
     */
    public static void showing(Activity top) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top != null ? top.getComponentName() : new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf(am).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = top != null ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    /**
     * A fresh start of the chat: the chat server's sessions and messages as seeded, and a new process for the chat
     * library (no message database opened by an earlier test's app, and none of the receivers that earlier tests'
     * screens and services left with LocalBroadcastManager, a static of the support library; the current
     * application's own receiver stays).
     */
    @SuppressWarnings("unchecked")
    public static void freshChat() throws Exception {
        StandInServer srv = start();
        State seed = new StandInServer().state();
        synchronized (srv.state()) {
            for (String name : new String[]{"sessions", "chatMessages"}) {
                srv.state().list(name).clear();
                srv.state().list(name).addAll(seed.list(name));
            }
        }
        Field db = MessageManager.class.getDeclaredField("messageManager");
        db.setAccessible(true);
        db.set(null, null);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(MyApplication.getInstance());
        Field own = MyApplication.class.getDeclaredField("mReceiver");
        own.setAccessible(true);
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        for (BroadcastReceiver r : new ArrayList<>(((Map<BroadcastReceiver, ?>) receivers.get(broadcasts)).keySet())) {
            if (r != own.get(MyApplication.getInstance())) broadcasts.unregisterReceiver(r);
        }
        Field pending = LocalBroadcastManager.class.getDeclaredField("mPendingBroadcasts");
        pending.setAccessible(true);
        ((List<?>) pending.get(broadcasts)).clear();
    }

    /** Ends the running services, as the end of the app's process does, so that none of them reaches a later test. */
    public static void stopServices() {
        for (ServiceController<? extends Service> c : running.values()) c.destroy();
        running.clear();
    }

    /**
     * Runs the services the app started or stopped since the last call, as Android does: an IntentService handles its
     * intent; any other service has one instance, made on its first start, started again on each start and destroyed
     * when stopped (by stopService or stopSelf). ActivityManager lists the running ones. Returns the running services.
     */
    public static Map<String, ServiceController<? extends Service>> runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesOf != app) {
            running.clear();
            servicesOf = app;
        }
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> c = running.remove(serviceName(intent));
                if (c != null) c.destroy();
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                changed = true;
                String name = serviceName(intent);
                Class<?> cls = Class.forName(name);
                if (IntentService.class.isAssignableFrom(cls)) {
                    Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().handleIntent();
                } else if (running.containsKey(name)) {
                    running.get(name).withIntent(intent).startCommand(0, 1);
                } else {
                    ServiceController<? extends Service> c = Robolectric.buildService(cls.asSubclass(Service.class), intent);
                    running.put(name, c);
                    listRunning(app);
                    c.create().startCommand(0, 1);
                }
            }
            for (String name : new ArrayList<>(running.keySet())) {
                if (shadowOf(running.get(name).get()).isStoppedBySelf()) running.remove(name).destroy();
            }
            listRunning(app);
        }
        return running;
    }

    private static String serviceName(Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        return info == null ? "" : info.serviceInfo.name;
    }

    private static void listRunning(Application app) {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (String name : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            list.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }
}
