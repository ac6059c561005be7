/*
 * Connects the app to the IM SDK. init registers the shared instance as the connect listener, then
 * logs in with the stored user id. When the SDK reports the account was kicked off,
 * ActivityUtil.reLoginIM runs.
 */
package cn.yuntongxun.imsdk;

import cn.com.melvelio.shellpublic.module.MyApplication;
import cn.com.melvelio.shellpublic.util.ActivityUtil;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;

import com.yuntongxun.ecsdk.ECDevice;

/**
 * Starts the IM SDK for the stored user; being signed in elsewhere logs this device out.
 */
public class SDKCoreHelper implements ECDevice.OnConnectListener {
    private static SDKCoreHelper instance;

    public static synchronized SDKCoreHelper getInstance() {
        if (instance == null) {
            instance = new SDKCoreHelper();
        }
        return instance;
    }

    public static void init() {
        // initial runs before login, with the same listener instance that getInstance hands out.
        ECDevice.initial(MyApplication.getContext(), getInstance());
        ECDevice.login(ConfigPreferences.getInstance(MyApplication.getContext()).getUserId());
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onKickedOff() {
        ActivityUtil.reLoginIM();
    }
}
