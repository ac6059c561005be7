/*
 * Checks app start-up under Robolectric: the splash screen handing off to MainActivity after its
 * timed delay, the splash refreshing a stored login token, the push quiet hours and notification
 * defaults set at start, and analytics page reporting. The tests read JPushInterface and
 * MobclickAgent through static fields that hold the last values they were given.
 */
package cn.com.melvelio.shellpublic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import cn.com.melvelio.shellpublic.module.MyApplication;
import cn.com.melvelio.shellpublic.module.main.MainActivity;
import cn.com.melvelio.shellpublic.module.welcome.WelcomeActivity;
import cn.com.melvelio.shellpublic.util.JPushUtil;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

    @Test
    public void splashOpensMainAfterTwoSeconds() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 1900 ms of virtual time is just short of the two-second delay, so nothing may have
        // started yet. Another 200 ms, 2100 in total, crosses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashRefreshesAStoredToken() throws Exception {
        login();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // login() leaves the token "test-token", and the wait ends once the splash screen's
        // refresh has replaced it. The new token must be non-empty and equal to the one the server
        // now holds for PHONE.
        waitFor(() -> !prefs().getToken().equals("test-token"));
        assertNotEquals("", prefs().getToken());
        assertEquals(server.users.get(PHONE).getString("token"), prefs().getToken());
    }

    @Test
    public void appStartSetsPushQuietHoursAndSoundAndVibration() {
        // Quiet hours are expected from 23:00 to 08:00, given as start hour, start minute, end
        // hour, end minute.
        assertArrayEquals(new int[]{23, 0, 8, 0}, JPushInterface.silenceTime);
        assertEquals(Notification.DEFAULT_ALL, JPushInterface.defaultBuilder.notificationDefaults);
        // The two flags choose the notification defaults. (false, true) leaves vibrate only,
        // (true, false) leaves sound only, and (false, false) falls back to lights, while start-up
        // leaves DEFAULT_ALL.
        JPushUtil.setSoundAndVibrate(MyApplication.getContext(), false, true);
        assertEquals(Notification.DEFAULT_VIBRATE, JPushInterface.defaultBuilder.notificationDefaults);
        JPushUtil.setSoundAndVibrate(MyApplication.getContext(), true, false);
        assertEquals(Notification.DEFAULT_SOUND, JPushInterface.defaultBuilder.notificationDefaults);
        JPushUtil.setSoundAndVibrate(MyApplication.getContext(), false, false);
        assertEquals(Notification.DEFAULT_LIGHTS, JPushInterface.defaultBuilder.notificationDefaults);
    }

    @Test
    public void aScreenReportsItsPageToAnalytics() {
        // Pausing after setup makes the screen report both a page start and a page end. The start
        // is recorded under the full class name and the end under getLocalClassName.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().pause().get();
        assertEquals(WelcomeActivity.class.getName(), MobclickAgent.startedPage);
        assertEquals(welcome.getLocalClassName(), MobclickAgent.endedPage);
    }
}
