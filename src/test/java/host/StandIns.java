// Starts the stand-in servers once and points the app at them through the JVM's proxy setting.
package host;

import standin.StandInServer;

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
}
