/*
 * Base class for Robolectric tests. Before each test it first clears the app's singletons, then
 * starts a new ApiServer, registers events on the new default EventBus, empties and installs
 * FakeSms, points the app's base URLs at the server and grants location permissions. After each
 * test the server is stopped. The helpers log in, place the device, lay out list rows, and poll
 * the main looper until asynchronous results arrive.
 */
package cn.com.melvelio.shellpublic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import apiserver.ApiServer;
import cn.com.melvelio.commonlibrary.util.AppManager;
import cn.com.melvelio.shellpublic.module.MyApplication;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;
import cn.com.melvelio.shellpublic.util.LocationUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared by the tests: a fresh API stand-in per test, the app pointed at it, the app's singletons
 * reset, and waiting for answers from worker threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "abc123";
    protected ApiServer server;
    /**
     * One recorder per test instance, registered in startServer.
     */
    protected final Events events = new Events();

    /** Records every EventBus event posted while it is registered. */
    public static class Events {
        public final java.util.List<Object> seen = new java.util.ArrayList<>();

        public void onEvent(Object event) {
            seen.add(event);
        }

        /**
         * Uses isInstance, so an event of a subclass of type also counts.
         */
        public boolean has(Class<?> type) {
            for (Object event : seen) {
                if (type.isInstance(event)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The phone's SMS store: inbox and sent rows (address, body), newest first. */
    public static class FakeSms extends android.content.ContentProvider {
        /**
         * Static and shared by all tests; startServer empties both. Each row is {address, body}.
         */
        public static final java.util.List<String[]> inbox = new java.util.ArrayList<>();
        public static final java.util.List<String[]> sent = new java.util.ArrayList<>();

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"address", "body"});
            // A path starting with "/sent" reads the sent list and any other path reads the inbox.
            // Projection, selection and sort are ignored, and the columns are always address and
            // body.
            for (String[] row : uri.getPath().startsWith("/sent") ? sent : inbox) {
                cursor.addRow(row);
            }
            return cursor;
        }

        public static void receive(java.util.List<String[]> box, String address, String body) {
            box.add(0, new String[]{address, body});
            MyApplication.getContext().getContentResolver().notifyChange(android.net.Uri.parse("content://sms/" + (box == sent ? "sent" : "inbox")), null);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Any static field whose type is the class itself is set to null, so the next getInstance
        // or getDefault builds a fresh object instead of carrying state over from an earlier test.
        for (Class<?> type : new Class<?>[]{ConfigPreferences.class, AppManager.class, LocationUtil.class, EventBus.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        server = new ApiServer();
        // Comes after the reset, so it registers on the new default bus the app will post to.
        EventBus.getDefault().register(events);
        FakeSms.inbox.clear();
        FakeSms.sent.clear();
        org.robolectric.Robolectric.setupContentProvider(FakeSms.class, "sms");
        // The port is whatever server.start(0) returns. Pictures are fetched from the same base
        // URL.
        System.setProperty("apiBaseUrl", "http://127.0.0.1:" + server.start(0));
        System.setProperty("picBaseUrl", System.getProperty("apiBaseUrl"));
        // Granted so LocationUtil.start passes its permission check.
        shadowOf((android.app.Application) MyApplication.getContext()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected ConfigPreferences prefs() {
        return ConfigPreferences.getInstance(MyApplication.getContext());
    }

    /** Logs the seeded user in: a token the server knows, stored as a login stores it. */
    protected void login() {
        // server.users must already hold a record for PHONE. The token is set on both sides so
        // requests carry one the server accepts.
        server.users.get(PHONE).put("token", "test-token");
        prefs().setToken("test-token");
        prefs().setUserId(server.users.get(PHONE).getString("userId"));
        prefs().setPhone(PHONE);
    }

    /** Puts the device at a place, as its location provider would. */
    protected static void setLocation(double latitude, double longitude) {
        android.app.Application app = (android.app.Application) MyApplication.getContext();
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        android.location.LocationManager manager = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // This first fix is delivered before getInstance runs. If LocationUtil does not exist yet,
        // it becomes the last known GPS fix that start seeds from.
        shadowOf(manager).simulateLocation(location);
        LocationUtil.getInstance(app);
        // The second fix reaches the listener that start registered, so onLocationChanged posts
        // UpdateAttendRange. idle then runs it, since updates are delivered on the main looper.
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    /** Lays a list out on a 480 x 800 screen scrolled to the position, and returns that row. */
    protected static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Exact 480 x 800 specs make the RecyclerView create and place its children. Without
        // measure and layout, findViewHolderForAdapterPosition would find no holder.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (answers come from worker threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 10 seconds in nanoseconds.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Idling on each pass runs callbacks that worker threads posted to the main looper
            // before the check. After the deadline the assertion fails with "timed out"; otherwise
            // the loop sleeps 10 ms and retries.
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(10);
        }
    }

    /** Waits until Glide has put a loaded picture, not a placeholder resource, in the view. */
    protected static void waitForPicture(android.view.View view) throws Exception {
        waitFor(() -> ((android.widget.ImageView) view).getDrawable() instanceof com.bumptech.glide.load.resource.drawable.GlideDrawable);
    }

    protected static Intent waitForStart(final Activity activity) throws Exception {
        // A one-element array lets the lambda keep the intent. getNextStartedActivity hands each
        // intent out only once, so it has to be stored when seen.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static String waitForToast() throws Exception {
        // Returns the latest toast text, which may come from an earlier toast in the same test.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
