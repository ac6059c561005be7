/*
 * Tests MakeRichActivity, which fetches its config from Constants.URL and, no sooner than two
 * seconds after start, opens MainActivity when ShowWeb is "0" or WebActivity when it is "1". Both
 * ShowWeb and Url are kept in shared preferences. The later launches show that a response without
 * the config and an unreachable server both reuse the stored choice.
 */
package cn.com.melvelio.shellpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.melvelio.shellpublic.module.main.MainActivity;
import cn.com.melvelio.shellpublic.module.main.get_rich327776686.Constants;
import cn.com.melvelio.shellpublic.module.MyApplication;
import cn.com.melvelio.shellpublic.module.main.get_rich327776686.MakeRichActivity;
import cn.com.melvelio.shellpublic.module.main.get_rich327776686.SharedPreferencesUtil;
import cn.com.melvelio.shellpublic.module.main.get_rich327776686.WebActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The shell launcher: its config decides between the app and an H5 page. */
public class ShellTest extends AppTest {

    /**
     * Measures real elapsed time around start-up, and the next activity must not start before two
     * seconds have passed.
     */
    private Intent launch() throws Exception {
        long start = System.nanoTime();
        MakeRichActivity shell = Robolectric.buildActivity(MakeRichActivity.class).setup().get();
        Intent next = waitForStart(shell);
        assertTrue(System.nanoTime() - start >= 2_000_000_000L);
        return next;
    }

    private String stored(String key) {
        return SharedPreferencesUtil.getString(MyApplication.getContext(), key, "");
    }

    @Test
    public void configPicksTheAppOrThePageAndIsKeptForOfflineStarts() throws Exception {
        Constants.URL = System.getProperty("apiBaseUrl") + "/biz/getAppConfig";
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        // With the server's default config the stored ShowWeb is "0".
        assertEquals("0", stored(Constants.ShowWeb));

        server.seed.put("appConfig", JSONObject.parseObject("{ShowWeb:'1',Url:'http://h5.example/'}"));
        assertEquals(WebActivity.class.getName(), launch().getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // WebActivity's WebView is taken as the first child of the content frame.
        android.webkit.WebView view = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://h5.example/", shadowOf(view).getLastLoadedUrl());
        assertEquals("1", stored(Constants.ShowWeb));
        assertEquals("http://h5.example/", stored(Constants.Url));

        // This endpoint returns no config, so the launcher must fall back to the stored ShowWeb
        // "1".
        Constants.URL = System.getProperty("apiBaseUrl") + "/user/getValidateCode";
        assertEquals(WebActivity.class.getName(), launch().getComponent().getClassName());

        // Port 1 refuses connections, and the stored choice is used again.
        Constants.URL = "http://127.0.0.1:1/biz/getAppConfig";
        assertEquals(WebActivity.class.getName(), launch().getComponent().getClassName());
    }
}
