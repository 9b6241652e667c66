// Device stand-in (the app's host here) for the start command `mvn -B -q test-compile exec:exec@run-app`:
// runs the app under Robolectric instead of a phone, starts the backend stand-in, shows the screen (and the
// notification shade) as text and takes taps, typing and back presses from stdin. Test source root: never compiled
// into the app.
package com.mitanor.qiye.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * The phone the app runs on here. Robolectric only runs inside a JUnit runner, so {@link #main} hands the one-test
 * class {@link Device} to JUnitCore; that test is the whole session:
 * <ol>
 *   <li>starts the backend stand-in {@code com.mitanor.qiye.server.BackendServer} (if it is on the class path) so the
 *       app, which reads the system property {@code qiye.server.url}, talks to it;</li>
 *   <li>starts the manifest's launcher Activity (or the Activity named by {@code -Dqiye.launch.activity=<class>} or the
 *       first argument), lets the main looper and background calls settle and prints the screen;</li>
 *   <li>reads commands from stdin, one a line, and prints the screen after each (see {@link #HELP}).</li>
 * </ol>
 * Activities the app starts are followed (a stack: {@code back} or a finish returns to the previous one).
 */
public final class AppLauncher {

    /** Names the Activity class to start instead of the manifest's launcher Activity. */
    public static final String LAUNCH_ACTIVITY_PROPERTY = "qiye.launch.activity";
    /** The address of the backend the app talks to (read by the app's NetWorkConfig). */
    public static final String SERVER_URL_PROPERTY = "qiye.server.url";
    /** The backend stand-in, started by reflection: it is written beside this launcher and may be absent. */
    static final String BACKEND_CLASS = "com.mitanor.qiye.server.BackendServer";
    /** Set to "false" by the session when no screen came up (exit status 1). */
    private static final String STARTED_PROPERTY = "qiye.launch.started";

    static final String HELP = String.join("\n",
            "commands (one a line):",
            "  tap <id-or-text>     touch (down and up, as a finger) the centre of the view with that id name, else",
            "                       of the first visible view showing that text",
            "  longtap <id-or-text> press and hold that view (a long click), found as tap finds it",
            "  type <id> <text>     put text into the EditText with that id name (or hint)",
            "  swipe [left|right]   turn the pager on screen to the next (left) or previous (right) page",
            "  swipe left|right <id-or-text>  drag a finger across that view (a third of its width)",
            "  back                 press back (closes a dialog first; on the permission dialog: deny)",
            "  allow / deny         answer the permission dialog (an app's runtime permission request)",
            "  wait [ms]            let time pass (default 2000 ms) and background calls finish",
            "  launch               tap the app's icon: brings it back from the background, else closes every screen",
            "                       and starts it again (a second launch; what the app stored, e.g. the login, stays)",
            "  notification [<n>|<action>|<text>]  tap a notification in the shade (printed with the screen): the",
            "                       first one, the n-th, the one with that action or button, or showing that text",
            "  png <file>           save a PNG of the current screen",
            "  screen               print the screen again",
            "  quit                 end the session");

    private AppLauncher() {
    }

    public static void main(String[] args) {
        if (args.length > 0 && !args[0].isBlank() && launchActivityName() == null) {
            System.setProperty(LAUNCH_ACTIVITY_PROPERTY, args[0].trim());
        }
        // bindService creates the app's own Service and hands its real binder over (the player's AliService)
        System.setProperty("robolectric.bindRealServices", "true");
        Result result = new JUnitCore().run(Device.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.flush();
        // the session runs in Robolectric's class loader, so it reports a failed start through a property
        boolean started = !"false".equals(System.getProperty(STARTED_PROPERTY));
        System.exit(result.wasSuccessful() && started ? 0 : 1);
    }

    /** The Activity asked for on the command line, or null (an unset Maven property arrives as "${...}"). */
    static String launchActivityName() {
        String name = System.getProperty(LAUNCH_ACTIVITY_PROPERTY);
        if (name == null || name.isBlank() || name.startsWith("${")) {
            return null;
        }
        return name.trim();
    }

    /**
     * The session. Not named *Test, so surefire does not pick it up. Native graphics give the PNGs real pixels;
     * the qualifiers make a common phone screen (360x640 dp at xhdpi: 720x1280 px).
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public static class Device {

        @Test
        public void run() throws Exception {
            startBackend();
            // frames come as the session lets time pass (one each 15 ms of it), as on a phone; unpaused, Robolectric
            // moves the clock itself for each frame, so an endless animation (MedalActivity's ValueAnimator
            // repeated 10000 times) would keep the main looper running frames for ever
            ShadowChoreographer.setPaused(true);
            Context context = ApplicationProvider.getApplicationContext();
            // as on Android, unbindService does not call onServiceDisconnected
            org.robolectric.Shadows.shadowOf((android.app.Application) context)
                    .setUnbindServiceCallsOnServiceDisconnected(false);
            // the push SDK also binds services that no manifest declares: Android refuses such a bind
            // (false, no callback), Robolectric would call onServiceConnected(null, null)
            for (String service : new String[] {"org.android.agoo.client.MessageReceiverService",
                    context.getPackageName() + ".TaobaoIntentService"}) {
                org.robolectric.Shadows.shadowOf((android.app.Application) context)
                        .declareComponentUnbindable(new ComponentName(context, service));
            }
            // the phone's gallery: a few pictures in DCIM/Camera, listed by the media store
            Gallery.install();
            Intent intent = firstIntent(context);
            if (intent == null) {
                System.out.println("No MAIN/LAUNCHER activity in AndroidManifest.xml; name one with -D"
                        + LAUNCH_ACTIVITY_PROPERTY + "=<activity class>");
                System.setProperty(STARTED_PROPERTY, "false");
                return;
            }
            Screens screens = new Screens(context);
            System.out.println("Launching " + intent.getComponent().getClassName());
            try {
                screens.launch(intent);
                screens.settle(Screens.START_SETTLE_MS);
                screens.follow();
            } catch (RuntimeException | LinkageError | AssertionError e) {
                Screens.printCrash(e);
            }
            if (screens.isEmpty()) {
                System.out.println("(the app did not start: no screen to show)");
                System.setProperty(STARTED_PROPERTY, "false");
                return;
            }
            screens.print();
            session(screens, intent);
        }

        /** Reads commands until quit or the end of stdin, printing the screen after each. */
        private static void session(Screens screens, Intent launcher) throws IOException {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println();
                System.out.println("> " + line);
                String[] parts = line.split("\\s+", 2);
                String command = parts[0];
                String rest = parts.length > 1 ? parts[1].strip() : "";
                if (command.equals("quit") || command.equals("exit")) {
                    break;
                }
                if (screens.isEmpty() && !command.equals("launch") && !command.equals("notification")) {
                    System.out.println("(the app has no screen: `launch` starts it again, `quit` ends)");
                    continue;
                }
                if (screens.isBackground() && !command.matches("launch|wait|screen|notification")) {
                    System.out.println("(the app is in the background: `launch` brings it back, `quit` ends)");
                    continue;
                }
                if (screens.isAskingPermission()
                        && !command.matches("allow|deny|back|wait|screen|png|launch|notification")) {
                    System.out.println("(the permission dialog is on top: `allow` or `deny`)");
                    continue;
                }
                // Each command that reaches the end of the switch is followed by settle for
                // settleMs (the wait count, else COMMAND_SETTLE_MS) and then by follow; png, usage
                // errors and unknown commands continue past both, unlike a phone, whose clock runs
                // on its own between touches.
                long settleMs = Screens.COMMAND_SETTLE_MS;
                try {
                    switch (command) {
                        case "tap":
                            if (rest.isEmpty()) {
                                System.out.println("usage: tap <id-or-text>");
                                continue;
                            }
                            screens.tap(rest);
                            break;
                        case "longtap":
                            if (rest.isEmpty()) {
                                System.out.println("usage: longtap <id-or-text>");
                                continue;
                            }
                            screens.longTap(rest);
                            break;
                        case "allow":
                        case "deny":
                            screens.answerPermissions(command.equals("allow"));
                            break;
                        case "type": {
                            String[] idText = rest.split("\\s+", 2);
                            if (rest.isEmpty()) {
                                System.out.println("usage: type <id> <text>");
                                continue;
                            }
                            screens.type(idText[0], idText.length > 1 ? idText[1] : "");
                            break;
                        }
                        case "notification":
                            screens.tapNotification(rest);
                            break;
                        case "launch":
                            System.out.println("Launching " + launcher.getComponent().getClassName());
                            screens.relaunch(launcher); // a splash screen shows: `wait` lets its time pass
                            break;
                        case "swipe":
                            screens.swipe(rest.isEmpty() ? "left" : rest);
                            break;
                        case "back":
                            if (screens.isAskingPermission()) {
                                screens.answerPermissions(false);
                            } else {
                                screens.back();
                            }
                            break;
                        case "wait":
                            settleMs = rest.isEmpty() ? Screens.WAIT_DEFAULT_MS : millis(rest);
                            if (settleMs < 0) {
                                System.out.println("usage: wait [ms]");
                                continue;
                            }
                            break;
                        case "png":
                            if (rest.isEmpty()) {
                                System.out.println("usage: png <file>");
                                continue;
                            }
                            screens.png(rest);
                            continue;
                        case "screen":
                            break;
                        default:
                            System.out.println("unknown command: " + command);
                            System.out.println(HELP);
                            continue;
                    }
                    screens.settle(settleMs);
                    screens.follow();
                } catch (RuntimeException | LinkageError | AssertionError e) {
                    Screens.printCrash(e);
                    try {
                        screens.settle(Screens.COMMAND_SETTLE_MS);
                        screens.follow();
                    } catch (RuntimeException | LinkageError | AssertionError again) {
                        Screens.printCrash(again);
                    }
                }
                screens.print();
                if (screens.isEmpty()) {
                    System.out.println("(the app closed its last screen)");
                }
            }
            System.out.println("bye");
            screens.closeAll();
            ShadowLooper.shadowMainLooper().idle();
        }

        /** A non-negative number of milliseconds, or -1. */
        private static long millis(String text) {
            try {
                return Math.max(-1, Long.parseLong(text));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /** The named Activity, else the manifest's MAIN/LAUNCHER one. */
        private static Intent firstIntent(Context context) {
            String name = launchActivityName();
            if (name != null) {
                return new Intent(Intent.ACTION_MAIN)
                        .setComponent(new ComponentName(context.getPackageName(), name))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }

        /**
         * Starts the backend stand-in by reflection ({@code BackendServer.start()}) and points the app at it unless
         * {@code qiye.server.url} is already set. The server may answer its address (a String, URL or URI, or an
         * object with url()/getUrl()/baseUrl()/getBaseUrl()), or set the property itself.
         */
        private static void startBackend() {
            Class<?> backend;
            try {
                backend = Class.forName(BACKEND_CLASS);
            } catch (ClassNotFoundException e) {
                System.out.println("(no backend stand-in " + BACKEND_CLASS + " on the class path: the app's calls"
                        + " go to " + describeServer() + ")");
                return;
            }
            try {
                Method start = findStart(backend);
                if (start == null) {
                    System.out.println("(" + BACKEND_CLASS + " has no static start(): backend not started)");
                    return;
                }
                Object answer = start.getParameterCount() == 0 ? start.invoke(null) : start.invoke(null, 0);
                String url = addressOf(answer);
                String set = System.getProperty(SERVER_URL_PROPERTY);
                if ((set == null || set.isBlank()) && url != null) {
                    System.setProperty(SERVER_URL_PROPERTY, url);
                }
                System.out.println("Backend stand-in started: " + describeServer());
            } catch (ReflectiveOperationException | RuntimeException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("(backend stand-in failed to start: " + cause + ")");
            }
        }

        private static String describeServer() {
            String url = System.getProperty(SERVER_URL_PROPERTY);
            return url == null || url.isBlank() ? "the environment's own addresses (" + SERVER_URL_PROPERTY
                    + " is not set)" : SERVER_URL_PROPERTY + "=" + url;
        }

        private static Method findStart(Class<?> backend) {
            Method withPort = null;
            for (Method m : backend.getMethods()) {
                if (!m.getName().equals("start") || !Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                if (m.getParameterCount() == 0) {
                    return m;
                }
                if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == int.class) {
                    withPort = m; // start(port): 0 picks a free one
                }
            }
            return withPort;
        }

        private static String addressOf(Object answer) {
            if (answer == null) {
                return null;
            }
            String text = answer.toString();
            if (text.startsWith("http://") || text.startsWith("https://")) {
                return text;
            }
            for (String getter : new String[] {"url", "getUrl", "baseUrl", "getBaseUrl"}) {
                try {
                    Object value = answer.getClass().getMethod(getter).invoke(answer);
                    if (value != null && value.toString().startsWith("http")) {
                        return value.toString();
                    }
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // not this one
                }
            }
            return null;
        }
    }
}
