/*
 * Configures JPush notifications: a nightly quiet period, plus the default notification builder's
 * icon and sound or vibration.
 */
package cn.com.melvelio.shellpublic.util;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.swyc.wzjianzhi.R;

public class JPushUtil {
    //极光推送免打扰时间设置
    public static void setSilenceTime(Context mContext) {
        // The arguments are start hour, start minute, end hour and end minute, so silence runs
        // from 23:00 to 08:00.
        JPushInterface.setSilenceTime(mContext, 23, 0, 8, 0);
    }

    /**
     * @param mContext
     * @param isOpenSound   是否开启声音
     * @param isOpenVibrate 是否开启震动
     */
    public static void setSoundAndVibrate(Context mContext, boolean isOpenSound, boolean isOpenVibrate) {
        // Each call installs a new default builder, so the latest call's settings win.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(mContext);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        if (isOpenVibrate && !isOpenSound) {//只震动
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
        } else if (isOpenSound && !isOpenVibrate) {//只响铃
            builder.notificationDefaults = Notification.DEFAULT_SOUND;
        } else if (isOpenSound && isOpenVibrate) {//震动，又响铃
            builder.notificationDefaults = Notification.DEFAULT_ALL;
        } else {//无声音，无震动
            // With both sound and vibration off, only DEFAULT_LIGHTS is applied.
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        }
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

}
