/* Stand-in for the JPush SDK (a push service, not rebuilt): it records what it is told. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static boolean initialized;
    public static String alias;
    public static BasicPushNotificationBuilder defaultBuilder;
    public static int[] silenceTime;

    public static void init(Context context) {
        initialized = true;
    }

    public static String getRegistrationID(Context context) {
        return "jpush-" + context.getPackageName();
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        // The callback runs at once, on the caller's thread, with code 0 and the alias as given;
        // the JPush SDK reports the server's result later and asynchronously.
        callback.gotResult(0, newAlias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        silenceTime = new int[]{startHour, startMinute, endHour, endMinute};
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }
}
