/* Stand-in for Umeng analytics (an analytics service, not rebuilt): it records the pages it is told of. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static String startedPage;
    public static String endedPage;

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
        startedPage = page;
    }

    public static void onPageEnd(String page) {
        endedPage = page;
    }
}
