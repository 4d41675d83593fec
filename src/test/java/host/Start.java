// The host's part of the README's start command (not a test: run only when asked for): starts the stand-in servers,
// points the app at them, launches the app's launcher under Robolectric (the phone), starts what the app starts,
// prints what each screen shows and writes a screenshot. -Dsteps="click:TEXT;type:ID=TEXT;code:ID=PHONE;ime:ID;back;wait:MS"
// acts as a user (code: types the SMS code the stand-in sent to PHONE; ime: presses the keyboard's action key in field ID);
// -Dlogin=UID starts with that agent logged in.
package host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.focus.fxb.ui.LaunchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shots;

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void start() throws Exception {
        if (System.getProperty("login") != null) StandIns.logIn(Long.parseLong(System.getProperty("login")));
        follow(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));
        show("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            act(step.trim());
            show(step.trim());
        }
    }

    private void act(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("click:")) {
            View v = find(root(), arg);
            if (v == null) throw new IllegalStateException("nothing shows " + arg);
            click(v);
        } else if (step.startsWith("type:")) {
            String name = arg.substring(0, arg.indexOf('='));
            int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
            ((EditText) root().findViewById(id)).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.startsWith("code:")) {
            String name = arg.substring(0, arg.indexOf('='));
            int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
            ((EditText) root().findViewById(id)).setText(StandIns.start().lastSmsCode(arg.substring(arg.indexOf('=') + 1)));
        } else if (step.startsWith("ime:")) {
            int id = top().getResources().getIdentifier(arg, "id", top().getPackageName());
            EditText field = (EditText) root().findViewById(id);
            field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        } else if (step.equals("back")) {
            // As the key reaches a screen on a phone: onKeyDown first, onBackPressed only when the screen leaves it.
            // A showing dialog is the window the key goes to.
            Dialog d = ShadowDialog.getLatestDialog();
            Window.Callback w = d != null && d.isShowing() ? d : top();
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (!step.startsWith("wait:")) {
            throw new IllegalArgumentException("unknown step " + step);
        }
        StandIns.settle(step.startsWith("wait:") ? Long.parseLong(arg) : 1500);
        follow(null);
    }

    /** A click as a finger gives it: on the view or its nearest clickable parent, or on the list row that holds it. */
    private static void click(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            ViewParent p = c.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.isClickable()) {
                c.performClick();
                return;
            }
        }
        v.performClick();
    }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pw != null && pw.isShowing()) return pw.getContentView();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Launches what the app started (activities and services) and drops what it finished. */
    private void follow(Intent first) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = first;
        while (true) {
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            for (ActivityController<? extends Activity> c : stack) {
                if (next == null) next = shadowOf(c.get()).getNextStartedActivity();
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) runService(service);
            if (next == null) break;
            if (next.getComponent() == null && next.resolveActivity(app.getPackageManager()) == null) {
                System.out.println("  opens outside the app: " + next.getAction() + " " + next.getDataString());
                next = null;
                continue;
            }
            if (next.getComponent() == null) next.setComponent(next.resolveActivity(app.getPackageManager()));
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(cls, next).setup());
            next = null;
            StandIns.settle(1500);
        }
        stack.removeIf(c -> c.get().isFinishing());
        if (stack.isEmpty()) {
            System.out.println("== the app has left");
            System.exit(0);
        }
    }

    /** A started service runs once per class, as on a phone: a second start reaches the running one's onStartCommand. */
    private final java.util.Map<Class<?>, Service> services = new java.util.HashMap<>();

    private void runService(Intent intent) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name;
        Class<?> cls = Class.forName(name);
        if (IntentService.class.isAssignableFrom(cls)) {
            Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().handleIntent();
        } else if (services.containsKey(cls)) {
            services.get(cls).onStartCommand(intent, 0, 1);
        } else {
            services.put(cls, Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1).get());
            java.util.List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
            for (Class<?> c : services.keySet()) {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(RuntimeEnvironment.getApplication(), c.getName());
                running.add(info);
            }
            shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
        }
    }

    private void show(String step) throws Exception {
        System.out.println("== after " + step + ": " + top().getClass().getSimpleName());
        View root = root();
        print(root, "  ");
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            print(ShadowToast.getLatestToast().getView(), "  toast: ");
        } else if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", shots++, top().getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
            System.out.println(indent + "[" + ((EditText) v).getHint() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
