// The host's part of the README's start command (not a test: run only when asked for): starts the stand-in servers,
// points the app at them, launches the app's launcher under Robolectric (the phone), starts what the app starts,
// prints what each screen shows and writes a screenshot. -Dsteps="click:TEXT;hold:TEXT;type:ID=TEXT;code:ID=PHONE;
// customer:UID=TEXT;home;notice;back;wait:MS" acts as a user (code: types the SMS code the stand-in sent to PHONE;
// customer: a chat customer writes to the agent; home/notice: to the background and back by the app's notice);
// -Dlogin=UID starts with that agent logged in.
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.KeyEvent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shots;
    private int noticesShown;
    /** The activity that was on top when the user left for the home screen. */
    private ActivityController<? extends Activity> away;
    /** The activities of the stack that are stopped (covered by another, or the app in the background). */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void start() throws Exception {
        if (System.getProperty("login") != null) StandIns.logIn(Long.parseLong(System.getProperty("login")));
        // the app ends itself with System.exit when it is left: the phone ends the app, not this run
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Left();
            }
        });
        try {
            follow(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class));
            show("start");
            for (String step : System.getProperty("steps", "").split(";")) {
                if (step.trim().isEmpty()) continue;
                act(step.trim());
                show(step.trim());
            }
        } catch (Left left) {
            System.out.println("== the app has left");
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static final class Left extends SecurityException {
    }

    private void act(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("click:")) {
            View v = arg.startsWith("#") ? root().findViewById(top().getResources().getIdentifier(arg.substring(1), "id", top().getPackageName()))
                    : find(root(), arg);
            if (v == null) throw new IllegalStateException("nothing shows " + arg);
            click(v);
        } else if (step.startsWith("type:")) {
            String name = arg.substring(0, arg.indexOf('='));
            int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
            type((EditText) root().findViewById(id), arg.substring(arg.indexOf('=') + 1));
        } else if (step.startsWith("code:")) {
            String name = arg.substring(0, arg.indexOf('='));
            int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
            type((EditText) root().findViewById(id), StandIns.start().lastSmsCode(arg.substring(arg.indexOf('=') + 1)));
        } else if (step.startsWith("hold:")) {
            View v = find(root(), arg);
            if (v == null) throw new IllegalStateException("nothing shows " + arg);
            hold(v);
        } else if (step.startsWith("customer:")) {
            StandIns.customerSays(Long.parseLong(arg.substring(0, arg.indexOf('='))), arg.substring(arg.indexOf('=') + 1));
        } else if (step.equals("home")) {
            away = stack.get(stack.size() - 1);
            away.pause().stop();
            stopped.add(away);
        } else if (step.equals("notice")) {
            List<Notification> notices = shadowOf((NotificationManager) top().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            if (notices.isEmpty()) throw new IllegalStateException("no notice shows");
            notices.get(notices.size() - 1).contentIntent.send();
        } else if (step.startsWith("ime:")) {
            EditText field = (EditText) root().findViewById(top().getResources().getIdentifier(arg, "id", top().getPackageName()));
            field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        } else if (step.equals("back")) {
            // the back key as the phone sends it, to the window in front
            View root = root();
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (!step.startsWith("wait:")) {
            throw new IllegalArgumentException("unknown step " + step);
        }
        StandIns.settle(step.startsWith("wait:") ? Long.parseLong(arg) : 1500);
        follow(null);
    }

    /** Text as a keyboard gives it: into the field's own buffer (watchers that keep that buffer see it). */
    private static void type(EditText field, String text) {
        field.getText().replace(0, field.length(), text);
    }

    /** A click as a finger gives it: on the link in its text, on the view or its nearest clickable parent, or on the list row that holds it. */
    private static void click(View v) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            ClickableSpan[] links = ((Spanned) ((TextView) v).getText()).getSpans(0, ((TextView) v).length(), ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(v);
                return;
            }
        }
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

    /** A long press on the list row that holds the view. */
    private static void hold(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.getOnItemLongClickListener().onItemLongClick(list, c, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        v.performLongClick();
    }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog(); // a dialog over a popup (the date picker of a date popup) comes first
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView().getContext() == top()) return p.getContentView().getRootView();
        return top().getWindow().getDecorView();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Launches what the app started (activities and services) and closes what it finished, moving the activities through
     * their lifecycle as Android does: the one covered pauses and stops, the one uncovered restarts and resumes.
     */
    private void follow(Intent first) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = first;
        while (true) {
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            for (ActivityController<? extends Activity> c : stack) {
                if (next == null) next = shadowOf(c.get()).getNextStartedActivity();
            }
            StandIns.runServices();
            if (next == null) break;
            if (next.getComponent() == null) {
                otherApp(next);
            } else if (!bringBack(next)) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (below != null && !stopped.contains(below)) below.pause();
                stack.add(Robolectric.buildActivity(cls, next).setup());
                if (below != null && stopped.add(below)) below.stop();
            }
            next = null;
            StandIns.settle(1500);
        }
        for (int i = 0; i < stack.size(); i++) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            if (!stopped.remove(c)) c.pause().stop();
            if (i > 0) result(stack.get(i - 1).get(), c.get());
            c.destroy();
        }
        stack.removeIf(c -> c.get().isFinishing());
        if (!stack.isEmpty() && away == null && stopped.remove(stack.get(stack.size() - 1))) {
            stack.get(stack.size() - 1).restart().resume();
            StandIns.settle(500);
        }
        if (!stack.isEmpty()) StandIns.showing(away != null ? null : top());
        if (stack.isEmpty()) throw new Left();
    }

    /** Hands a finished screen's result to the screen below it, when that one started it for a result. */
    private static void result(Activity caller, Activity finished) {
        for (ShadowActivity.IntentForResult started; (started = shadowOf(caller).peekNextStartedActivityForResult()) != null; ) {
            shadowOf(caller).getNextStartedActivityForResult();
            if (started.intent.filterEquals(finished.getIntent())) {
                shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                return;
            }
        }
    }

    /**
     * An intent with FLAG_ACTIVITY_CLEAR_TOP for an activity in the stack closes those above it and, with
     * FLAG_ACTIVITY_SINGLE_TOP, hands that one the intent; an app in the background comes to the front.
     */
    private boolean bringBack(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) return false;
        int at = stack.size() - 1;
        while (at >= 0 && !stack.get(at).get().getClass().getName().equals(intent.getComponent().getClassName())) at--;
        if (at < 0 || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) return false;
        for (int i = stack.size() - 1; i > at; i--) stack.get(i).get().finish();
        stack.get(at).newIntent(intent);
        if (stopped.remove(stack.get(at))) stack.get(at).restart().resume();
        away = null;
        return true;
    }

    /** The phone's other apps: the gallery answers with a picture; any other request is only printed. */
    private void otherApp(Intent intent) throws Exception {
        System.out.println("== the app asks the phone: " + intent);
        if (!(Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction()))
                || !(String.valueOf(intent.getType()) + intent.getData()).contains("image")) return;
        File file = new File(top().getCacheDir(), "gallery-" + shots + ".jpg");
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(0xff6080a0);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private void show(String step) throws Exception {
        System.out.println("== after " + step + ": " + top().getClass().getSimpleName() + (away != null ? " (in the background)" : ""));
        View root = root();
        print(root, "  ");
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        else if (ShadowToast.getLatestToast() != null) print(ShadowToast.getLatestToast().getView(), "  toast: ");
        ShadowToast.reset();
        List<Notification> notices = shadowOf((NotificationManager) top().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification n : notices.subList(Math.min(noticesShown, notices.size()), notices.size())) System.out.println("  notice: " + n.tickerText);
        noticesShown = notices.size();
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
