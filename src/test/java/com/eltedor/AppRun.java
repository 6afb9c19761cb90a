/*
 * Test helpers that drive the app under Robolectric: server() prepares the local StubServer and
 * the host properties, launch, start and next create activities the way the system would, waitFor
 * and passTime advance the main looper, and toasts and texts read what the screens show. login
 * chains these into one full sign-in.
 */
package com.eltedor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltedor.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android starts it, against the stand-in server: the server on 127.0.0.1, the app's hosts
 * pointed at it, the launcher intent from the package manager, and the activities that the app starts.
 */
public class AppRun {

    /**
     * Shared by all tests in the same JVM; it stays null until server() first runs.
     */
    public static StubServer server;

    /** Starts the stand-in server once and points the app's hosts at it. */
    public static StubServer server() throws Exception {
        if (server == null) {
            // Port 0 asks for any free port, so the address is only known from baseUrl afterwards.
            server = StubServer.start(0);
            String base = server.baseUrl();
            // These are set before any activity starts, since launch and login call server()
            // first; later calls skip this block and keep the same values.
            System.setProperty("eltedor.apiHost", base);
            System.setProperty("eltedor.dqcenterHost", base + "/dq");
            System.setProperty("eltedor.dqcenterJhyHost", base + "/jhy");
            System.setProperty("melnetec.host", base + "/pay");
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher's start: the package manager's launch intent for the app. */
    public static Activity launch() throws Exception {
        server();
        // Null when the package has no launcher activity, and start would then fail on
        // getComponent.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage("com.eltedor");
        return start(intent);
    }

    /** Creates, starts and resumes the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // Needs an explicit component: an intent with only an action has a null component and
        // fails here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity that the app started (from any context), started in its turn; null if none. */
    public static Activity next() throws Exception {
        // Takes the intent off the recorded queue, so a second call returns the one after it.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Runs the main looper, with real time for the background requests, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idle runs the tasks already due on the main looper, such as results posted back by
            // request threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // A real sleep gives background threads time to finish; on timeout the method returns
            // false instead of throwing.
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets the main looper's clock run on, firing the delayed messages of that span. */
    public static void passTime(long millis) {
        // Unlike waitFor, this moves the looper's clock, e.g. passTime(150) fires postDelayed
        // tasks due within 150 ms.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The texts of the windows added beside the activities: the app's toasts (ToastHelper adds them to the window manager). */
    public static String toasts() {
        StringBuilder sb = new StringBuilder();
        for (View view : windows()) {
            sb.append(texts(view));
        }
        return sb.toString();
    }

    /** The text of the newest of the app's toasts, or null. */
    public static String toast() {
        java.util.List<View> views = windows();
        // The last added window is taken as the newest, and trim drops the trailing newline that
        // texts appends.
        return views.isEmpty() ? null : texts(views.get(views.size() - 1)).trim();
    }

    private static java.util.List<View> windows() {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                app().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
    }

    /** The texts that a view tree shows, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A hidden or gone view hides its whole subtree, so the texts below it are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so the result has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Logs in as the user does: the login screen, phone and password typed, the button pressed; the screens it opens next are dropped, and the first of them is returned. */
    public static Intent login(String phone, String password) throws Exception {
        server();
        // Started directly by class rather than through launch, so only the login screen is
        // involved.
        Activity login = start(new Intent(app(), com.eltedor.modules.login.views.LoginActivity.class));
        ((TextView) login.findViewById(com.ucf.jsjr2p2p.R.id.et_account)).setText(phone);
        ((TextView) login.findViewById(com.ucf.jsjr2p2p.R.id.et_login_pwd)).setText(password);
        login.findViewById(com.ucf.jsjr2p2p.R.id.btn_login).performClick();
        // Login counts as done when the login activity finishes; ten seconds of real time bound
        // the wait.
        if (!waitFor(login::isFinishing, 10000)) {
            throw new AssertionError("login failed");
        }
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Clearing keeps the other screens opened during login out of later next() calls.
        shadowOf(app()).clearNextStartedActivities();
        return next;
    }
}
