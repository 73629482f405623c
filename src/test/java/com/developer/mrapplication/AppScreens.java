/*
 * Drives real activities under Robolectric against stubs.ApiServer, which the @Before starts once.
 * Tests open a screen, type into fields and click, and each open or click ends in settle, which
 * runs the main looper until no ProgressDialog is showing. loggedInMr and addVisit prepare server
 * data by calling ApiServer.answer directly. They also write the preference keys the screens read,
 * so screens start as logged in.
 */
package com.developer.mrapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.BindException;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import stubs.ApiServer;

/** Runs the app's screens in Robolectric against the replacement server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppScreens {

    /**
     * Static, so the server starts once for all test classes loaded in this JVM, not once per
     * test.
     */
    static boolean serverStarted;

    @Before
    public void startServer() throws Exception {
        if (!serverStarted) {
            try {
                ApiServer.start();
            } catch (BindException alreadyRunning) {
                // another sandbox of this run started it
            }
            serverStarted = true;
        }
    }

    /**
     * Lets the main looper run until the condition holds: web answers come on other threads. Its
     * clock moves as fast as the real one, so that common's 40 s time-out keeps its meaning.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // After 15 s of wall time the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Waits until every web call has its answer (common.callWebService shows a progress dialog till then). */
    static void settle() throws Exception {
        do {
            waitUntil(AppScreens::answered);
            // The extra 100 ms lets an answer that starts another call show its dialog before
            // answered is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (!answered());
    }

    static boolean answered() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs can stay in the shown list, so isShowing decides.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    static <T extends Activity> T open(Class<T> screen) throws Exception {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // setup takes the activity through create, start, resume and visible, so calls made in
        // onCreate are already running when settle waits.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen that the activity started last, opened as Android would. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the queue, while peekNextStartedActivity
        // in assertNext leaves it, so assertNext followed by next sees the same intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static void assertNext(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String error(Activity activity, int id) {
        // The field must have an error set, since getError is null otherwise.
        return ((TextView) activity.findViewById(id)).getError().toString();
    }

    /** The row at position of a RecyclerView, laid out. */
    static View row(Activity activity, int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        // Robolectric does not lay views out by itself, so without measure and layout there are no
        // view holders. 1000 by 2000 pixels leave room for the first rows.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static SharedPreferences pref() {
        // Same file name "details" that MyActivity opens, so values written here are what the
        // screens read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("details", Context.MODE_PRIVATE);
    }

    static Map<String, Object> call(String name, String... keysAndValues) {
        Map<String, String> p = new HashMap<>();
        // Arguments come as key and value pairs: ("a", "1", "b", "2") gives two entries, and an
        // odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            p.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        synchronized (ApiServer.class) {
            return ApiServer.answer(name, p, new byte[1]);
        }
    }

    static String newMobile() {
        // 9000000000 plus 0 to 999999998 gives 9000000000 to 9999999998, always ten digits, as
        // LoginActivity's check requires.
        return String.valueOf(9000000000L + new Random().nextInt(999999999));
    }

    /** Registers and verifies a new MR on the server, password "secret1", and keeps it logged in. */
    @SuppressWarnings("unchecked")
    static Map<String, String> loggedInMr() {
        String mobile = newMobile();
        String otp = (String) call("register", "username", "Ravi", "mobile", mobile, "email", "ravi@example.com",
                "address", "MG Road", "password", "secret1", "confirm_pass", "secret1", "state", "1", "city", "1").get("otp");
        call("verifyOtp", "mobile", mobile, "otp", otp);
        Map<String, String> mr = ((List<Map<String, String>>) call("login", "mobile", mobile, "password", "secret1").get("data")).get(0);
        // Writes the uid, mobile and logged_in keys that LoginActivity also writes, so screens
        // skip the login form.
        pref().edit().putString("uid", mr.get("id")).putString("mobile", mobile).putBoolean("logged_in", true).commit();
        return mr;
    }

    static void addVisit(String mrId, String drname, String hospital, String date) {
        // The address is derived from the hospital name: "Civil Hospital" gives "Civil Hospital
        // Road".
        call("addVisitMr", "mr_id", mrId, "date", date, "drname", drname, "h_name", hospital, "h_address", hospital + " Road");
    }
}
