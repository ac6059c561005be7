/*
 * Starts the app's launcher under Robolectric and prints each screen that comes up, with the
 * simple class name followed by every visible, non-empty text. It first waits for the launcher to
 * start another activity, then builds that activity from the captured intent. If the new screen
 * has a jobs tab, it clicks the tab and prints the screen again. Optional system properties
 * redirect the shell config request and choose the launcher. print walks the decor view
 * depth-first through collect, and settle lets queued main-thread work run between steps.
 */
package cn.com.melvelio.shellpublic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.melvelio.shellpublic.module.main.get_rich327776686.Constants;
import cn.com.melvelio.shellpublic.module.main.get_rich327776686.MakeRichActivity;
import cn.com.melvelio.shellpublic.module.welcome.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app from its launcher against a running API stand-in (README):
 * mvn -q test -Dtest=LaunchExample -DapiBaseUrl=http://127.0.0.1:8090 -DpicBaseUrl=http://127.0.0.1:8090
 * It prints each screen that comes up and the texts it shows. -Dlauncher=MakeRichActivity starts the
 * shell launcher instead, with its config read from the same server.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        // Only the config URL is overridden here; without the property Constants.URL keeps
        // whatever value it already holds.
        if (System.getProperty("apiBaseUrl") != null) {
            Constants.URL = System.getProperty("apiBaseUrl") + "/biz/getAppConfig";
        }
        // Any launcher value other than exactly "MakeRichActivity", including none at all, falls
        // back to WelcomeActivity.
        Class<? extends Activity> launcher = "MakeRichActivity".equals(System.getProperty("launcher")) ? MakeRichActivity.class : WelcomeActivity.class;
        Activity screen = Robolectric.buildActivity(launcher).setup().get();
        print(screen);
        Intent next = null;
        // Each pass moves the looper's clock forward 50 ms and also sleeps 50 ms of real time so
        // worker threads can post back, which caps the wait at 200 passes. If nothing starts, next
        // stays null and the following line throws a NullPointerException.
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            next = shadowOf(screen).getNextStartedActivity();
        }
        // The next screen's class is resolved by name from the captured intent, and the intent is
        // passed along so its extras reach the new activity.
        screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        settle();
        print(screen);
        // findViewById returns null when this layout has no such view, and then the tab step is
        // skipped.
        View jobsTab = screen.findViewById(com.swyc.wzjianzhi.R.id.jobsTabTv);
        if (jobsTab != null) {
            jobsTab.performClick();
            settle();
            System.out.println("(jobs tab)");
            print(screen);
        }
    }

    /**
     * Runs the main looper's pending tasks 100 times with a 20 ms sleep between runs, about two
     * seconds of real time, so responses from background threads get posted and handled. Unlike
     * the launch loop, it does not move the virtual clock forward.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen up: " + screen.getClass().getSimpleName() + "\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with its whole subtree, so only text a user
        // could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and each text goes on its own line indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
