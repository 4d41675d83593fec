// The host's part of the README's start command (not a test: run only when asked for): starts the stand-in servers,
// points the app at them, launches the app's launcher under Robolectric (the phone), starts what the app starts,
// prints what each screen shows and writes a screenshot. -Dsteps="click:TEXT;hold:TEXT;type:ID=TEXT;code:ID=PHONE;
// customer:UID=TEXT;home;notice;push:JSON;ime:ID;back;wait:MS" acts as a user (code: types the SMS code the stand-in
// sent to PHONE; customer: a chat customer writes to the agent; home/notice: to the background and back by the app's
// latest notice; push: a JPush custom message to the app); -Dlogin=UID starts with that agent logged in. The phone has
// a gallery (MediaStore) with pictures, a camera, an SMS app and the share board's apps; other apps' intents are printed.
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

import cn.jpush.android.api.JPushInterface;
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
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shots;
    private final Set<Notification> noticesShown = new HashSet<>();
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
        phone();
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

    /** The phone's own: a few pictures in its gallery (MediaStore), an SMS app and the apps the share board names. */
    private static void phone() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        for (int i = 1; i <= 3; i++) Gallery.scan(picture(new File(dcim, "photo-" + i + ".jpg")));
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String app : new String[]{"com.android.mms", "com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo", "com.qzone"}) {
            ComponentName send = new ComponentName(app, app + ".Send");
            IntentFilter filter = app.equals("com.android.mms") ? new IntentFilter(Intent.ACTION_SENDTO) : new IntentFilter(Intent.ACTION_SEND, "text/plain");
            if (app.equals("com.android.mms")) filter.addDataScheme("smsto");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            apps.addActivityIfNotPresent(send);
            apps.addIntentFilterForActivity(send, filter);
        }
    }

    /** The phone's MediaStore: its pictures, newest first, and its scanner, which adds a file and names its content URI. */
    public static final class Gallery extends ContentProvider {
        private static final List<File> pictures = new ArrayList<>();

        static Uri scan(File file) {
            if (!pictures.contains(file)) pictures.add(file);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.indexOf(file));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (int i = pictures.size() - 1; i >= 0; i--) rows.addRow(new Object[]{pictures.get(i).getPath()});
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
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
            Collections.max(notices, Comparator.comparingLong(n -> n.when)).contentIntent.send();
        } else if (step.startsWith("push:")) {
            // a custom message as the JPush service hands it to the app: its broadcast, to the app's receivers
            top().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(top().getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, arg));
        } else if (step.startsWith("ime:")) {
            EditText field = (EditText) root().findViewById(top().getResources().getIdentifier(arg, "id", top().getPackageName()));
            field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        } else if (step.equals("back")) {
            // the back key as the phone sends it, to the window in front that takes keys (a popup only when focusable)
            View root = root(true);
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

    /**
     * A click as a finger gives it: on the link in its text, on the view or its nearest clickable parent (nothing when
     * that one is disabled), or on the list row that holds it; a tap on nothing clickable does nothing.
     */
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
                if (c.isEnabled()) c.performClick();
                return;
            }
        }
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
        return root(false);
    }

    private View root(boolean keys) {
        Dialog d = ShadowDialog.getLatestDialog(); // a dialog over a popup (the date picker of a date popup) comes first
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView().getContext() == top() && (!keys || p.isFocusable())) return p.getContentView().getRootView();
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
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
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

    /**
     * The phone's other apps: the gallery answers with a picture, the camera writes one to EXTRA_OUTPUT; any other
     * request (with its extras) is only printed.
     */
    private void otherApp(Intent intent) throws Exception {
        System.out.println("== the app asks the phone: " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            picture(Gallery.pictures.get((int) ContentUris.parseId((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))));
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, null);
            return;
        }
        if (!(Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction()))
                || !(String.valueOf(intent.getType()) + intent.getData()).contains("image")) return;
        File file = picture(new File(top().getCacheDir(), "gallery-" + shots + ".jpg"));
        shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Writes a picture, as a camera takes it, to the file. */
    private static File picture(File file) throws Exception {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(0xff6080a0);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return file;
    }

    private void show(String step) throws Exception {
        System.out.println("== after " + step + ": " + top().getClass().getSimpleName() + (away != null ? " (in the background)" : ""));
        View root = root();
        print(root, "  ");
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        else if (ShadowToast.getLatestToast() != null) print(ShadowToast.getLatestToast().getView(), "  toast: ");
        ShadowToast.reset();
        List<Notification> notices = shadowOf((NotificationManager) top().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification n : notices) if (noticesShown.add(n)) System.out.println("  notice: " + n.tickerText);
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
