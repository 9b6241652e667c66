// Device stand-in (the app's host here) for the start command `mvn -B -q test-compile exec:exec@run-app`:
// the phone's task stack. It follows the Activities the app starts and finishes, lets time pass on the main
// looper while background calls (OkHttp to the backend stand-in, Rx, coroutines) finish on their real threads,
// and carries out the session's taps, typing, back presses and screenshots. It also holds the notification
// shade: the notifications the app posts, printed with the screen, and taps on them.
package com.mitanor.qiye.launch;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Activities on screen, top first, and what a person can do with the top one. */
final class Screens {

    /** Time let pass after the first Activity starts (a splash screen's delay fits in it). */
    static final long START_SETTLE_MS = 3000;
    /** Time let pass after each command. */
    static final long COMMAND_SETTLE_MS = 500;
    /** `wait` without a number. */
    static final long WAIT_DEFAULT_MS = 2000;
    /** Longest real time one settle waits for background threads. */
    private static final long BACKGROUND_CAP_MS = 15000;
    /** Main-looper time advanced per step while settling. */
    private static final long STEP_MS = 50;
    /** Longest main-looper time let pass after a command's own time while a scroll is still moving. */
    private static final long SCROLL_CAP_MS = 3000;
    /** What Activity.requestPermissions starts: the system's permission dialog, and the extras of its answer. */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** One started Activity. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        /** The Intent as the app started it (the key for handing back a result). */
        final Intent intent;
        final int requestCode;
        final Screen starter;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Screen starter) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.starter = starter;
        }

        Activity activity() {
            return controller.get(); // a recreate() swaps the instance
        }

        String name() {
            return activity().getClass().getName();
        }
    }

    /** A runtime permission request of an Activity: the phone's permission dialog, until `allow` or `deny`. */
    private static final class PermissionRequest {
        final Screen screen;
        /** The Intent that requestPermissions started (the key for handing back the answer). */
        final Intent intent;
        final String[] names;

        PermissionRequest(Screen screen, Intent intent, String[] names) {
            this.screen = screen;
            this.intent = intent;
            this.names = names;
        }
    }

    private final Context context;
    private final Deque<Screen> stack = new ArrayDeque<>();
    /** Permission dialogs waiting for an answer, the one on screen first. */
    private final Deque<PermissionRequest> permissionRequests = new ArrayDeque<>();
    private int toastsSeen;
    /** The app moved its task to the back (moveTaskToBack): the phone shows its home screen. */
    private boolean background;

    Screens(Context context) {
        this.context = context;
    }

    boolean isEmpty() {
        return stack.isEmpty();
    }

    boolean isBackground() {
        return background && !stack.isEmpty();
    }

    private Screen top() {
        return stack.peekFirst();
    }

    // ---- starting and finishing Activities ------------------------------------------------------------

    /** Starts the first Activity. */
    void launch(Intent intent) {
        start(intent, -1, null);
    }

    /** Builds the Activity an Intent names (as the system would resolve it) and puts it on top. */
    private void start(Intent original, int requestCode, Screen starter) {
        start(original, requestCode, starter, true);
    }

    /** taskRoot false: the Activity starts on top of the task's other Activities (isTaskRoot() answers false). */
    private void start(Intent original, int requestCode, Screen starter, boolean taskRoot) {
        ResolveInfo resolved = context.getPackageManager().resolveActivity(original, 0);
        String className = null;
        ActivityInfo info = null;
        if (resolved != null && resolved.activityInfo != null
                && context.getPackageName().equals(resolved.activityInfo.packageName)) {
            info = resolved.activityInfo;
            className = info.name;
        } else if (original.getComponent() != null
                && context.getPackageName().equals(original.getComponent().getPackageName())) {
            className = original.getComponent().getClassName();
            System.out.println("(warning: " + className + " is not declared in AndroidManifest.xml;"
                    + " a phone would throw ActivityNotFoundException)");
        }
        // An Intent that resolves to no Activity of this app is dropped with only a printed note.
        // On a phone, an implicit Intent that another app handles would open that app, and one
        // that nothing resolves makes startActivity throw ActivityNotFoundException.
        if (className == null) {
            System.out.println("(intent for another app, not followed: " + original + ")");
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(className, false, Screens.class.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            System.out.println("(cannot start " + className + ": " + e + ")");
            return;
        }
        Intent intent = new Intent(original).setClassName(context.getPackageName(), className);
        int flags = intent.getFlags();
        int launchMode = info != null ? info.launchMode : ActivityInfo.LAUNCH_MULTIPLE;
        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
                && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        Screen existing = find(cls);
        // Differs from Android in two cases. With FLAG_ACTIVITY_CLEAR_TOP on a standard-mode
        // Activity and no FLAG_ACTIVITY_SINGLE_TOP, Android finishes the existing instance and
        // creates a new one, but here it always gets onNewIntent. A singleInstance Activity also
        // shares this one stack, where Android keeps it alone in its own task.
        if (!clearTask && existing != null && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)) {
            while (top() != existing) {
                close(top(), false);
            }
            newIntent(existing, intent);
            return;
        }
        Screen current = top();
        if (!clearTask && current != null && current.activity().getClass() == cls
                && ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
            newIntent(current, intent);
            return;
        }
        if (current != null && !current.stopped) {
            current.controller.pause();
        }
        ActivityController<? extends Activity> controller;
        try {
            controller = build(cls, intent);
            if (!taskRoot) {
                shadowOf(controller.get()).setIsTaskRoot(false);
            }
            controller.setup();
        } catch (RuntimeException | LinkageError | AssertionError e) {
            if (current != null && !current.stopped) {
                current.controller.resume();
            }
            throw e;
        }
        Screen screen = new Screen(controller, original, requestCode, starter);
        System.out.println("-> started " + className);
        if (current != null && !current.stopped) {
            current.controller.stop();
            current.stopped = true;
        }
        stack.addFirst(screen);
        if (clearTask) {
            for (Screen old : new ArrayList<>(stack)) {
                if (old != screen) {
                    close(old, false);
                }
            }
        }
    }

    private static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent);
    }

    /** The Activity of the class in the stack, as the system finds one: a finishing one no longer counts. */
    private Screen find(Class<?> cls) {
        for (Screen s : stack) {
            if (s.activity().getClass() == cls && !s.activity().isFinishing()) {
                return s;
            }
        }
        return null;
    }

    /** onNewIntent for an Activity already in the stack, brought back to the front. */
    private void newIntent(Screen screen, Intent intent) {
        System.out.println("-> new intent for " + screen.name());
        screen.controller.newIntent(intent);
        if (screen.stopped) {
            screen.controller.restart();
            screen.controller.resume();
            screen.stopped = false;
        }
    }

    /**
     * Ends an Activity and takes it off the stack. When it was on top, the one below comes back: it gets the
     * result (if it started this one for a result), then onResume.
     */
    private void close(Screen screen, boolean announce) {
        boolean wasTop = screen == top();
        Activity activity = screen.activity();
        ShadowActivity shadow = shadowOf(activity);
        int resultCode = shadow.getResultCode();
        Intent resultData = shadow.getResultIntent();
        // The finishing Activity is paused, stopped and destroyed before the one below restarts
        // and resumes. On a phone, the one below comes back first (onRestart, onStart, onResume),
        // and the finishing one's onStop and onDestroy follow it.
        if (!activity.isDestroyed()) {
            if (!screen.stopped) {
                screen.controller.pause();
                screen.controller.stop();
                screen.stopped = true;
            }
            screen.controller.destroy();
        }
        stack.remove(screen);
        permissionRequests.removeIf(r -> r.screen == screen); // its permission dialog goes with it
        if (announce) {
            System.out.println("<- " + screen.name() + " finished");
        }
        Screen back = top();
        if (!wasTop || back == null) {
            return;
        }
        if (back.stopped) {
            back.controller.restart(); // onRestart, onStart
        }
        // A result is handed back only when the finishing Activity was on top and its starter is
        // now the top one. Android sends the result to the starter whenever the started Activity
        // finishes, even if other Activities sit between them, and delivers it before the
        // starter's next onResume.
        if (screen.requestCode >= 0 && screen.starter == back) {
            try {
                shadowOf(back.activity()).receiveResult(screen.intent, resultCode, resultData);
            } catch (RuntimeException e) {
                System.out.println("(result of " + screen.name() + " not delivered: " + e + ")");
            }
        }
        if (back.stopped) {
            back.controller.resume();
            back.stopped = false;
        }
    }

    /**
     * Follows what the app did to the stack: Activities it started (built and shown on top) and Activities that
     * finished (taken off; the previous one comes back). Repeats until nothing changes.
     */
    void follow() {
        // At most 20 rounds are followed per call. Starts and finishes the app makes after that
        // stay unfollowed until the next call, whereas a phone has no such limit.
        for (int round = 0; round < 20 && !stack.isEmpty(); round++) {
            boolean changed = false;
            Screen starter = top();
            ShadowActivity shadow = shadowOf(starter.activity());
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadow.getNextStartedActivityForResult()) != null) {
                shadow.getNextStartedActivity(); // the parallel list of plain Intents
                started.add(next);
            }
            Collections.reverse(started); // the lists answer the newest first
            for (ShadowActivity.IntentForResult s : started) {
                if (REQUEST_PERMISSIONS.equals(s.intent.getAction())) {
                    askPermissions(starter, s.intent);
                } else {
                    start(s.intent, s.requestCode, starter);
                }
                changed = true;
            }
            for (Screen s : new ArrayList<>(stack)) {
                Activity a = s.activity();
                if (a.isFinishing() || a.isDestroyed()) {
                    close(s, true);
                    changed = true;
                }
            }
            if (!changed) {
                movedToBack();
                return;
            }
            settle(COMMAND_SETTLE_MS);
        }
    }

    // ---- runtime permissions ------------------------------------------------------------------------------

    /** requestPermissions: the phone shows its permission dialog over the Activity; nothing is granted yet. */
    private void askPermissions(Screen screen, Intent intent) {
        String[] names = intent.getStringArrayExtra(PERMISSION_NAMES);
        if (names == null) {
            ShadowActivity.PermissionsRequest last = shadowOf(screen.activity()).getLastRequestedPermission();
            names = last != null ? last.requestedPermissions : new String[0];
        }
        // Every request here shows a dialog and waits for `allow` or `deny`. On a phone,
        // permissions that are already granted come back granted without a dialog, and permissions
        // not declared in the manifest come back denied without one.
        permissionRequests.addLast(new PermissionRequest(screen, intent, names));
        System.out.println("-> " + screen.activity().getClass().getSimpleName() + " asks for "
                + String.join(", ", names));
    }

    boolean isAskingPermission() {
        return !permissionRequests.isEmpty();
    }

    /**
     * The user's answer to the permission dialog on screen: grants (allow) or refuses (deny) its permissions and
     * hands the result to the Activity, as the system does (Activity.onRequestPermissionsResult).
     */
    void answerPermissions(boolean allow) {
        PermissionRequest request = permissionRequests.pollFirst();
        if (request == null) {
            System.out.println("(no permission dialog on screen)");
            return;
        }
        org.robolectric.shadows.ShadowApplication app = shadowOf((Application) context.getApplicationContext());
        if (allow) {
            app.grantPermissions(request.names);
        } else {
            app.denyPermissions(request.names);
        }
        int[] results = new int[request.names.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = context.checkSelfPermission(request.names[i]);
        }
        System.out.println((allow ? "allowed " : "denied ") + String.join(", ", request.names));
        Intent answer = new Intent().putExtra(PERMISSION_NAMES, request.names).putExtra(PERMISSION_RESULTS, results);
        shadowOf(request.screen.activity()).receiveResult(request.intent, Activity.RESULT_OK, answer);
    }

    /** The top Activity called moveTaskToBack: its task leaves the screen (onPause, onStop). */
    private void movedToBack() {
        if (stack.isEmpty()) {
            return;
        }
        Screen screen = top();
        ShadowActivity shadow = shadowOf(screen.activity());
        if (!shadow.isTaskMovedToBack()) {
            return;
        }
        org.robolectric.util.ReflectionHelpers.setField(shadow, "isTaskMovedToBack", false);
        if (!screen.stopped) {
            screen.controller.pause();
            screen.controller.stop();
            screen.stopped = true;
        }
        background = true;
        System.out.println("<- the app went to the background (moveTaskToBack): `launch` brings it back");
    }

    /**
     * The app's icon tapped again. In the background (after moveTaskToBack) the launcher Activity starts on top of
     * the app's task, as Android does for a task whose root Activity has finished; otherwise (a second launch)
     * every screen ends first and the launcher Activity starts a new task. What the app stored stays.
     */
    void relaunch(Intent launcher) {
        // The launcher Activity is always started again on top, even while the task's root
        // Activity is still in the stack. On a phone, tapping the icon for a background task whose
        // root is alive only brings that task back, with its top Activity resumed.
        if (isBackground()) {
            background = false;
            start(new Intent(launcher), -1, null, false);
            return;
        }
        // While the app is still on screen, every Activity is destroyed and the launcher one
        // starts from scratch. A phone would bring the existing task to the front without
        // recreating its Activities.
        background = false;
        closeAll();
        start(new Intent(launcher), -1, null);
    }

    /** Ends every Activity (the end of the session). */
    void closeAll() {
        while (!stack.isEmpty()) {
            try {
                close(top(), false);
            } catch (RuntimeException e) {
                stack.pollFirst();
            }
        }
    }

    // ---- time ---------------------------------------------------------------------------------------------

    /**
     * Lets {@code ms} of main-looper time pass in small steps, at the pace of real time, each step ending with a
     * frame (scrolls move as drawing moves them), and more while a scroll is still moving (up to
     * {@link #SCROLL_CAP_MS}); then keeps running the main looper, without letting its time pass, while any
     * background thread of the app is still working (a real OkHttp call to the loopback backend, an Rx or
     * coroutine worker), up to {@link #BACKGROUND_CAP_MS} of real time.
     */
    void settle(long ms) {
        ShadowLooper main = ShadowLooper.shadowMainLooper();
        long begin = System.currentTimeMillis();
        long advanced = 0;
        int quiet = 0;
        main.idle();
        boolean scrolling = frame();
        while (true) {
            boolean busy = backgroundBusy();
            if (advanced < ms || scrolling && advanced < ms + SCROLL_CAP_MS) {
                long step = advanced < ms ? Math.min(STEP_MS, ms - advanced) : STEP_MS;
                main.idleFor(Duration.ofMillis(step));
                advanced += step;
                scrolling = frame();
                // real time keeps pace with the main looper's clock: Rx timers and intervals run on real threads
                pause(Math.max(busy ? 20 : 2, advanced - (System.currentTimeMillis() - begin)));
                continue;
            }
            main.idle();
            if (!busy && main.isIdle()) {
                if (++quiet >= 5) {
                    return;
                }
            } else {
                quiet = 0;
            }
            if (System.currentTimeMillis() - begin > BACKGROUND_CAP_MS + ms) {
                System.out.println("(background work still running" + busyThreads() + "; `wait` gives it more time)");
                return;
            }
            pause(20);
        }
    }

    /**
     * A frame: what drawing the windows on screen does to scrolling views ({@link View#computeScroll}, which moves
     * a pager or list a smooth scroll started). True while some scroll is still moving.
     */
    private boolean frame() {
        boolean moving = false;
        for (Object[] w : windows()) {
            moving |= computeScroll((View) w[1]);
        }
        return moving;
    }

    private static boolean computeScroll(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        int x = v.getScrollX();
        int y = v.getScrollY();
        v.computeScroll();
        boolean moving = v.getScrollX() != x || v.getScrollY() != y
                || v instanceof RecyclerView && ((RecyclerView) v).getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                moving |= computeScroll(g.getChildAt(i));
            }
        }
        return moving;
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * True while some thread other than this one is running app work. Threads parked in a pool, a looper or a
     * wait are idle; so are the servers' accept/select loops (the backend stand-in's threads are not the app's).
     */
    private static boolean backgroundBusy() {
        Thread self = Thread.currentThread();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            StackTraceElement[] frames = e.getValue();
            if (t == self || t.getState() != Thread.State.RUNNABLE || frames.length == 0) {
                continue;
            }
            ThreadGroup group = t.getThreadGroup();
            if (group != null && "system".equals(group.getName())) {
                continue;
            }
            if (!serverOrSystem(frames)) {
                return true;
            }
        }
        return false;
    }

    /** ": thread name at class.method" for each busy thread, for the note above. */
    private static String busyThreads() {
        StringBuilder out = new StringBuilder();
        Thread self = Thread.currentThread();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            StackTraceElement[] frames = e.getValue();
            if (t == self || t.getState() != Thread.State.RUNNABLE || frames.length == 0) {
                continue;
            }
            ThreadGroup group = t.getThreadGroup();
            if (group != null && "system".equals(group.getName()) || serverOrSystem(frames)) {
                continue;
            }
            out.append(out.length() == 0 ? ": " : ", ").append(t.getName()).append(" at ");
            StackTraceElement shown = frames[0];
            for (StackTraceElement f : frames) {
                if (!f.getClassName().startsWith("java.") && !f.getClassName().startsWith("jdk.")
                        && !f.getClassName().startsWith("sun.")) {
                    shown = f;
                    break;
                }
            }
            out.append(shown.getClassName()).append('.').append(shown.getMethodName());
        }
        return out.toString();
    }

    private static boolean serverOrSystem(StackTraceElement[] frames) {
        for (StackTraceElement f : frames) {
            String c = f.getClassName();
            String m = f.getMethodName();
            if (c.startsWith("com.mitanor.qiye.server.") || c.startsWith("sun.net.httpserver.")
                    || c.startsWith("com.sun.net.httpserver.") || c.startsWith("okhttp3.mockwebserver.")
                    || m.equals("accept") && (c.contains("ServerSocket") || c.contains("NioSocketImpl"))
                    || c.startsWith("sun.nio.ch.") && m.equals("select")
                    || c.startsWith("sun.nio.fs.") && m.equals("poll") // a file watcher (FileObserver) waiting
                    || c.equals("java.lang.ref.Reference") || c.startsWith("jdk.internal.misc.Signal")) {
                return true;
            }
        }
        return false;
    }

    // ---- what is on screen ----------------------------------------------------------------------------------

    /** Dialogs showing over the top Activity, oldest first. */
    private List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        Activity current = stack.isEmpty() ? null : top().activity();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !out.contains(d)) {
                Activity owner = owner(d.getContext());
                if (owner == null || owner == current) {
                    out.add(d);
                }
            }
        }
        return out;
    }

    private static Activity owner(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf((Application) context.getApplicationContext()).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView() != null ? p : null;
    }

    /** The windows on screen, topmost first, each with a label. */
    private List<Object[]> windows() {
        List<Object[]> out = new ArrayList<>();
        PopupWindow p = popup();
        if (p != null) {
            out.add(new Object[] {"popup", p.getContentView().getRootView()});
        }
        List<Dialog> ds = dialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            Dialog d = ds.get(i);
            out.add(new Object[] {"dialog " + d.getClass().getName(), d.getWindow().getDecorView()});
        }
        if (!stack.isEmpty()) {
            out.add(new Object[] {"activity", top().activity().getWindow().getDecorView()});
        }
        return out;
    }

    /** Prints the top Activity, the dialogs and popup over it, and any new toast. */
    void print() {
        StringBuilder out = new StringBuilder();
        if (stack.isEmpty()) {
            out.append("== no screen: the app has no Activity left ==\n");
        } else if (isBackground()) {
            List<String> names = new ArrayList<>();
            for (Iterator<Screen> it = stack.descendingIterator(); it.hasNext(); ) {
                names.add(it.next().activity().getClass().getSimpleName());
            }
            out.append("== home screen: the app is in the background   [stack: ").append(String.join(" > ", names))
                    .append("] ==\n");
        } else {
            List<String> names = new ArrayList<>();
            for (Iterator<Screen> it = stack.descendingIterator(); it.hasNext(); ) {
                names.add(it.next().activity().getClass().getSimpleName());
            }
            out.append("== ").append(top().name()).append("   [stack: ").append(String.join(" > ", names))
                    .append("] ==\n");
            ViewTree.dump(top().activity().getWindow().getDecorView(), 0, out);
            for (Dialog d : dialogs()) {
                out.append("-- dialog ").append(d.getClass().getName()).append(" --\n");
                ViewTree.dump(d.getWindow().getDecorView(), 0, out);
            }
            PopupWindow p = popup();
            if (p != null) {
                out.append("-- popup --\n");
                ViewTree.dump(p.getContentView().getRootView(), 0, out);
            }
            PermissionRequest ask = permissionRequests.peekFirst();
            if (ask != null) {
                out.append("-- permission dialog (the phone's): ").append(ask.screen.activity().getClass().getSimpleName())
                        .append(" asks to be allowed --\n");
                for (String name : ask.names) {
                    out.append("  ").append(name).append('\n');
                }
                out.append("  `allow` / `deny`\n");
            }
        }
        printNotifications(out);
        List<?> toasts = shadowOf((Application) context.getApplicationContext()).getShownToasts();
        if (toasts.size() > toastsSeen) {
            // Only the text of the latest toast is printed, even when several were shown since the
            // last print. A phone shows each queued toast in turn.
            out.append("-- toast: \"").append(ShadowToast.getTextOfLatestToast()).append("\" --\n");
            toastsSeen = toasts.size();
        }
        System.out.print(out);
        System.out.flush();
    }

    // ---- commands ------------------------------------------------------------------------------------------

    /** Clicks the view with that id name, else the first view showing that text (exact, then containing). */
    void tap(String what) {
        View target = target(what);
        if (target != null) {
            System.out.println("tapped " + ViewTree.click(target, windows()));
        }
    }

    /** Presses and holds the view found as {@link #tap} finds it (a long click). */
    void longTap(String what) {
        View target = target(what);
        if (target != null) {
            System.out.println("long-pressed " + ViewTree.longClick(target));
        }
    }

    private View target(String what) {
        View target = findInWindows(ViewTree.hasId(what));
        if (target == null) {
            target = findInWindows(ViewTree.showsText(what, true));
        }
        if (target == null) {
            target = findInWindows(ViewTree.showsText(what, false));
        }
        if (target == null) {
            System.out.println("(nothing on screen with id or text \"" + what + "\")");
        }
        return target;
    }

    /**
     * Swipes the first pager on screen (ViewPager, ViewPager2) one page: "left" (the finger moves left) shows the
     * next page, "right" the previous one. "left|right <id-or-text>" drags a finger across that view instead.
     */
    void swipe(String direction) {
        String[] parts = direction.split("\\s+", 2);
        boolean next = !parts[0].equalsIgnoreCase("right");
        if (parts.length > 1) {
            View target = target(parts[1]);
            if (target != null) {
                System.out.println("dragged " + ViewTree.drag(target, next, windows()));
            }
            return;
        }
        View pager = findInWindows(v -> v instanceof androidx.viewpager.widget.ViewPager
                || v instanceof androidx.viewpager2.widget.ViewPager2);
        if (pager == null) {
            System.out.println("(nothing on screen to swipe)");
            return;
        }
        if (pager instanceof androidx.viewpager.widget.ViewPager) {
            androidx.viewpager.widget.ViewPager vp = (androidx.viewpager.widget.ViewPager) pager;
            int count = vp.getAdapter() == null ? 0 : vp.getAdapter().getCount();
            int to = vp.getCurrentItem() + (next ? 1 : -1);
            if (to < 0 || to >= count) {
                System.out.println("(" + ViewTree.describe(vp) + " is already on its " + (next ? "last" : "first") + " page)");
                return;
            }
            // The pager jumps to the page without a drag or a smooth scroll. Page-change listeners
            // never see the dragging and settling scroll states that a finger swipe on a phone
            // would give them.
            vp.setCurrentItem(to, false);
            System.out.println("swiped " + ViewTree.describe(vp) + " to page " + (to + 1) + " of " + count);
        } else {
            androidx.viewpager2.widget.ViewPager2 vp = (androidx.viewpager2.widget.ViewPager2) pager;
            int count = vp.getAdapter() == null ? 0 : vp.getAdapter().getItemCount();
            int to = vp.getCurrentItem() + (next ? 1 : -1);
            if (to < 0 || to >= count) {
                System.out.println("(" + ViewTree.describe(vp) + " is already on its " + (next ? "last" : "first") + " page)");
                return;
            }
            // As with ViewPager above, ViewPager2 jumps straight to the page, so its callbacks get
            // no dragging or settling states as they would from a real swipe.
            vp.setCurrentItem(to, false);
            System.out.println("swiped " + ViewTree.describe(vp) + " to page " + (to + 1) + " of " + count);
        }
    }

    /** Sets the text of the EditText with that id name (or that hint). */
    void type(String id, String text) {
        View target = findInWindows(ViewTree.hasId(id));
        if (target == null) {
            target = findInWindows(v -> v instanceof EditText && ViewTree.showsText(id, false).test(v));
        }
        if (!(target instanceof TextView)) {
            System.out.println("(no text field with id \"" + id + "\" on screen)");
            return;
        }
        TextView field = (TextView) target;
        field.requestFocus();
        // The whole text is set in one go. TextWatchers see a single change, and no key events or
        // IME editor actions reach the field, as they would while a person types on a phone.
        field.setText(text);
        if (field instanceof EditText) {
            ((EditText) field).setSelection(field.getText().length());
        }
        System.out.println("typed into " + ViewTree.describe(field));
    }

    /** Back: closes the popup or the top dialog if there is one, else the Activity's back handling. */
    void back() {
        PopupWindow p = popup();
        // Any showing popup is dismissed here. On a phone, the back key reaches a PopupWindow only
        // when it is focusable; otherwise the press goes on to the dialog or Activity below it.
        if (p != null) {
            p.dismiss();
            System.out.println("back pressed: popup dismissed");
            return;
        }
        List<Dialog> ds = dialogs();
        if (!ds.isEmpty()) {
            Dialog d = ds.get(ds.size() - 1);
            System.out.println("back pressed on dialog " + d.getClass().getSimpleName());
            // Dialog.onBackPressed is called directly, so an OnKeyListener set on the dialog, or a
            // dispatchKeyEvent override, never sees the press. On a phone, the back key passes
            // through them first.
            d.onBackPressed();
            return;
        }
        if (!stack.isEmpty()) {
            System.out.println("back pressed on " + top().activity().getClass().getSimpleName());
            // Activity.onBackPressed is called directly, skipping dispatchKeyEvent and onKeyDown
            // overrides of the Activity. On a phone, the back key goes through those before the
            // Activity's back handling.
            top().activity().onBackPressed();
        }
    }

    /** Saves a PNG of the screen: the top Activity's window with its dialogs and popup drawn over it. */
    void png(String path) {
        if (stack.isEmpty()) {
            System.out.println("(no screen to save)");
            return;
        }
        List<ViewTree.Layer> above = new ArrayList<>();
        for (Dialog d : dialogs()) {
            above.add(new ViewTree.Layer(d.getWindow().getDecorView(), d.getWindow().getAttributes()));
        }
        PopupWindow p = popup();
        if (p != null) {
            View root = p.getContentView().getRootView();
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            above.add(new ViewTree.Layer(root, lp instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) lp : null));
        }
        Bitmap bitmap = ViewTree.render(top().activity().getWindow().getDecorView(), above);
        File file = new File(path).getAbsoluteFile();
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } catch (IOException e) {
            System.out.println("(could not write " + file + ": " + e + ")");
        }
    }

    private View findInWindows(Predicate<View> match) {
        for (Object[] w : windows()) {
            View found = ViewTree.find((View) w[1], match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- the notification shade ----------------------------------------------------------------------

    /** The notifications the app has posted and not cancelled, as the shade lists them. */
    private List<StatusBarNotification> notifications() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        List<StatusBarNotification> out = new ArrayList<>();
        Collections.addAll(out, shadowOf(manager).getActiveNotifications());
        return out;
    }

    /**
     * Each notification: its title and text, what its own layout (RemoteViews) shows (texts, image resources),
     * and what can be tapped: the notification itself, its actions (by title) and its layout's buttons (by id).
     */
    private void printNotifications(StringBuilder out) {
        List<StatusBarNotification> shown = notifications();
        for (int i = 0; i < shown.size(); i++) {
            Notification n = shown.get(i).getNotification();
            out.append("-- notification ").append(i + 1).append(" (the phone's shade")
                    .append((n.flags & Notification.FLAG_ONGOING_EVENT) != 0 ? ", ongoing" : "").append(") --\n");
            for (String key : new String[] {Notification.EXTRA_TITLE, Notification.EXTRA_TEXT}) {
                CharSequence text = n.extras.getCharSequence(key);
                if (text != null && text.length() > 0) {
                    out.append("  \"").append(text).append("\"\n");
                }
            }
            for (String line : shows(n.contentView)) {
                out.append("  ").append(line).append('\n');
            }
            List<String> taps = new ArrayList<>();
            if (n.contentIntent != null) {
                taps.add("the notification");
            }
            for (Object[] target : tapTargets(n)) {
                taps.add((String) target[0]);
            }
            out.append("  taps: ").append(taps.isEmpty() ? "none" : String.join(", ", taps)).append('\n');
        }
    }

    /** What a notification's layout shows: "id \"text\"" and "id @type/image" for what it sets. */
    private List<String> shows(RemoteViews views) {
        List<String> out = new ArrayList<>();
        if (views == null) {
            return out;
        }
        for (Object action : ReflectionHelpers.<List<?>>getField(views, "mActions")) {
            if (!action.getClass().getSimpleName().equals("ReflectionAction")) {
                continue; // a bitmap, a click, a layout change
            }
            String method = ReflectionHelpers.getField(action, "mMethodName");
            Object value = ReflectionHelpers.getField(action, "mValue");
            String id = idName(ReflectionHelpers.getField(action, "mViewId"));
            if ("setText".equals(method) && value instanceof CharSequence) {
                out.add(id + " \"" + value + "\"");
            } else if ("setImageResource".equals(method) && value instanceof Integer) {
                out.add(id + " @" + context.getResources().getResourceTypeName((Integer) value) + "/"
                        + context.getResources().getResourceEntryName((Integer) value));
            }
        }
        return out;
    }

    /** The notification's actions ({title, PendingIntent}) and its layout's buttons ({id, PendingIntent}). */
    private List<Object[]> tapTargets(Notification n) {
        List<Object[]> out = new ArrayList<>();
        if (n.actions != null) {
            for (Notification.Action action : n.actions) {
                out.add(new Object[] {String.valueOf(action.title), action.actionIntent});
            }
        }
        for (RemoteViews views : new RemoteViews[] {n.contentView, n.bigContentView}) {
            if (views == null) {
                continue;
            }
            for (Object action : ReflectionHelpers.<List<?>>getField(views, "mActions")) {
                if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
                    Object response = ReflectionHelpers.getField(action, "mResponse");
                    out.add(new Object[] {idName(ReflectionHelpers.getField(action, "mViewId")),
                            ReflectionHelpers.getField(response, "mPendingIntent")});
                }
            }
        }
        return out;
    }

    private String idName(int id) {
        try {
            return context.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "#" + id;
        }
    }

    /**
     * Taps a notification in the shade: with nothing named, the first notification itself; with a number, that
     * notification; else the first action (by title) or layout button (by id) of that name, or the first
     * notification showing that text. Its PendingIntent is sent as the system sends it (an Activity started in a
     * new task, a broadcast, a service), and a tapped auto-cancel notification goes away.
     */
    void tapNotification(String what) {
        List<StatusBarNotification> shown = notifications();
        StatusBarNotification chosen = null;
        PendingIntent intent = null;
        String label = null;
        if (what.isEmpty() || what.matches("\\d+")) {
            int index = what.isEmpty() ? 0 : Integer.parseInt(what) - 1;
            if (index >= 0 && index < shown.size()) {
                chosen = shown.get(index);
                intent = chosen.getNotification().contentIntent;
                label = "notification " + (index + 1);
            }
        }
        for (int i = 0; i < shown.size() && chosen == null; i++) {
            for (Object[] target : tapTargets(shown.get(i).getNotification())) {
                if (what.equalsIgnoreCase((String) target[0])) {
                    chosen = shown.get(i);
                    intent = (PendingIntent) target[1];
                    label = target[0] + " of notification " + (i + 1);
                    break;
                }
            }
        }
        for (int i = 0; i < shown.size() && chosen == null; i++) {
            Notification n = shown.get(i).getNotification();
            String texts = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)) + '\n'
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + '\n' + String.join("\n", shows(n.contentView));
            if (texts.contains(what)) {
                chosen = shown.get(i);
                intent = n.contentIntent;
                label = "notification " + (i + 1);
            }
        }
        if (chosen == null) {
            System.out.println(shown.isEmpty() ? "(no notification in the shade)"
                    : "(no notification, action or button \"" + what + "\" in the shade)");
            return;
        }
        if (intent == null) {
            System.out.println("tapped " + label + ": it has nothing to send, nothing happens");
            return;
        }
        Notification n = chosen.getNotification();
        if (intent == n.contentIntent && (n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            context.getSystemService(NotificationManager.class).cancel(chosen.getTag(), chosen.getId());
        }
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            System.out.println("tapped " + label + ": its PendingIntent was cancelled, nothing happens");
            return;
        }
        System.out.println("tapped " + label);
        if (shadowOf(intent).isActivity()) {
            background = false; // the started Activity comes to the front
            if (stack.isEmpty()) {
                org.robolectric.shadows.ShadowApplication app = shadowOf((Application) context.getApplicationContext());
                ShadowActivity.IntentForResult next = app.getNextStartedActivityForResult();
                if (next != null) {
                    app.getNextStartedActivity(); // the parallel list of plain Intents
                    start(next.intent, -1, null);
                }
            }
        }
    }

    // ---- crashes --------------------------------------------------------------------------------------------

    /** What a crash looks like here: the exception and the frames of the app that led to it. */
    static void printCrash(Throwable e) {
        System.out.println("!! the app crashed: " + e);
        Throwable t = e;
        int lines = 0;
        while (t != null && lines < 30) {
            if (t != e) {
                System.out.println("   caused by: " + t);
                lines++;
            }
            int shown = 0;
            for (StackTraceElement f : t.getStackTrace()) {
                String c = f.getClassName();
                if ((c.startsWith("com.mitanor.") || c.startsWith("com.brivario.") || c.startsWith("com.music."))
                        && !c.startsWith("com.mitanor.qiye.launch.") && shown < 8) {
                    System.out.println("     at " + f);
                    shown++;
                    lines++;
                }
            }
            t = t.getCause() == t ? null : t.getCause();
        }
        System.out.flush();
    }
}
