// The app as the phone starts it in a new process, for tests (@Config(application = FreshStart.class)): the app's
// process-wide singletons keep nothing of an earlier test's app (its preferences, account, location, loader cache...).
package host;

import com.sohu.focus.fxb.MyApplication;

import java.lang.reflect.Field;

public class FreshStart extends MyApplication {
    private static final String[] SINGLETONS = {"com.sohu.focus.fxb.utils.PreferenceManager.sInstance",
            "com.sohu.focus.fxb.utils.AccountManger.mAccountManger", "com.sohu.focus.fxb.widget.AppointmentFilter.mFilter",
            "com.sohu.focus.fxb.utils.FocusLocationManager.mLocationManager", "com.sohu.focus.fxb.widget.CustomToast.mSuccessToast",
            "com.sohu.focus.framework.loader.RequestLoader.sInstance"};

    @Override
    public void onCreate() {
        try {
            for (String name : SINGLETONS) {
                Field f = Class.forName(name.substring(0, name.lastIndexOf('.'))).getDeclaredField(name.substring(name.lastIndexOf('.') + 1));
                f.setAccessible(true);
                f.set(null, null);
            }
            stored();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** What an earlier run of the app left stored on the phone when this start begins: nothing here. */
    protected void stored() throws Exception {
    }
}
