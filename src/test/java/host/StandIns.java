// Starts the stand-in servers once and points the app at them through the JVM's proxy setting; helpers the tests share.
package host;

import android.os.Looper;

import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.utils.AccountManger;
import com.sohu.focus.fxb.utils.PreferenceManager;

import standin.StandInServer;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public final class StandIns {
    private static StandInServer server;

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
    }
}
