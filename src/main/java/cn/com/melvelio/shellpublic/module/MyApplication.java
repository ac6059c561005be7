/*
 * On process start, stores the application Context for static access and sets up JPush with its
 * silence time, with sound and vibration on. getContext returns null until onCreate has run.
 */
package cn.com.melvelio.shellpublic.module;

import android.app.Application;
import android.content.Context;

import cn.com.melvelio.shellpublic.util.JPushUtil;
import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        JPushInterface.init(this);
        JPushUtil.setSilenceTime(this);
        JPushUtil.setSoundAndVibrate(this, true, true);
    }
}
