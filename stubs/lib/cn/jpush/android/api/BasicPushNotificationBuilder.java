/* Stand-in for the JPush SDK's BasicPushNotificationBuilder (a push service, not rebuilt). */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
