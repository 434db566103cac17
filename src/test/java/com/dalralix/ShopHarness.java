package com.dalralix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dalralix.activity.LandingActivity;
import com.dalralix.activity.SplashActivity;
import com.dalralix.utils.AppUtils;
import com.raltaza.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import shopstub.ShopServer;
import shopstub.Store;

/**
 * Runs a test against the app in Robolectric with the shop's stand-in server (stubs/) listening
 * where url_base points: a fresh server and a fresh store for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopHarness {

    /**
     * The Robolectric application, set again before each test.
     */
    protected Context context;
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The server listens at url_base, so the app's own requests reach it; each test gets a
        // fresh server and store.
        server = ShopServer.start(context.getString(R.string.url_base));
    }

    @After
    public void stopServer() {
        // Runs even when the test has stopped the server itself, so stop must accept a second
        // call.
        server.stop();
    }

    /** A copy of the stand-in's seed (stubs/shop.json), for a test that needs the shop changed. */
    protected static JSONObject seed() throws Exception {
        // Read afresh from Store.DIR as UTF-8 on every call.
        return new JSONObject(new String(Files.readAllBytes(Store.DIR.resolve("shop.json")), StandardCharsets.UTF_8));
    }

    /** Restarts the stand-in with a store made from the given seed. */
    protected void restart(JSONObject seed) throws Exception {
        // The old server goes first: the new one takes the same url_base.
        server.stop();
        server = ShopServer.start(context.getString(R.string.url_base), new Store(seed));
    }

    /**
     * Runs the splash with the outlet already chosen (as on a later start of the app), or with none
     * (null), and returns the intent of the screen it opens; master data and merchant are stored as
     * the splash stores them.
     */
    protected static Intent throughSplash(String outletId) throws Exception {
        // Only outlet_id is stored; the splash fills in the rest from the server.
        if (outletId != null)
            AppUtils.setSelectedOutlet(RuntimeEnvironment.getApplication(), new JSONObject().put("outlet_id", outletId).toString());
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // 1700 ms takes the clock past the splash's animation, after which it asks the server.
        advance(1700);
        return waitForNextActivity(splash);
    }

    /** Starts the landing for the outlet and waits until its home is shown. */
    protected static LandingActivity landing(String outletId) throws Exception {
        // The home loads in the background; the fragment tagged "landing" appears once it is
        // shown.
        final LandingActivity landing = start(LandingActivity.class, throughSplash(outletId));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return landing.getSupportFragmentManager().findFragmentByTag("landing") != null;
            }
        });
        return landing;
    }

    /** Logs in on the login screen the intent starts (the one the app opened), as a user does; returns it, finished. */
    protected static LoginActivity logIn(Intent intent, String phone, String password) throws Exception {
        final LoginActivity login = start(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.etMobEmail)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        click(login, R.id.btnLogin);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return login;
    }

    /** The seed customer (9876543210, secret1) logs in on the login screen the intent starts. */
    protected static LoginActivity logIn(Intent intent) throws Exception {
        return logIn(intent, "9876543210", "secret1");
    }

    /** Clicks the view with the id (or the row itself) in the row at the position of a shown list. */
    protected static void clickRow(RecyclerView list, int position, int id) {
        // The row must be laid out, or findViewHolderForAdapterPosition returns null; idle runs
        // what the click posted.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle();
    }

    /** Runs what the main looper has due now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds (a
     * reply has come and what it set off is done), for up to 15 s.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline: the server replies on its own threads, so real time must pass while
        // advance(10) keeps the looper clock in step.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out waiting for the server's reply");
            Thread.sleep(10);
            advance(10);
        }
    }

    /** Starts an activity, visible, with the given intent's extras. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idle then runs
        // what those posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits for the activity to start its next screen and returns that intent. */
    protected static Intent waitForNextActivity(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so it is kept here; a
                // second call would not return it.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast counts: a matching toast followed by another one never
                // satisfies the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static boolean shown(View view) {
        // INVISIBLE and GONE both count as not shown; a visible view inside a hidden parent still
        // counts as shown.
        return view.getVisibility() == View.VISIBLE;
    }
}
