// Stand-in for the JPush push SDK entry point (cn.jpush.android.api.JPushInterface): no push service, it keeps the alias and tags it is given.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    private static boolean sInited;
    private static String sAlias;
    private static Set<String> sTags = Collections.emptySet();

    /** This stand-in writes no log of its own, so there is nothing to switch. */
    public static void setDebugMode(boolean debugMode) {
    }

    /** There is no push service to reach here, so this only records that the app started push. */
    public static void init(Context context) {
        sInited = true;
    }

    /** Keeps the alias and a copy of the tags, as the push server would for this device. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        sAlias = alias;
        sTags = tags == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<String>(tags));
    }

    public static boolean isInited() {
        return sInited;
    }

    public static String getAlias() {
        return sAlias;
    }

    public static Set<String> getTags() {
        return sTags;
    }
}
