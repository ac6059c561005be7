/*
 * Registers named handlers on a BridgeWebView so that page script calling one of those names opens
 * a native screen. Each handler checks the stored login flag, then starts either the target or
 * LoginActivity, and can close the hosting screen. The page's data and callback are ignored.
 */
package cn.com.melvelio.shellpublic.module.webpage;

import android.app.Activity;
import android.content.Context;

import cn.com.melvelio.shellpublic.jsbridge.BridgeHandler;
import cn.com.melvelio.shellpublic.jsbridge.BridgeWebView;
import cn.com.melvelio.shellpublic.jsbridge.CallBackFunction;
import cn.com.melvelio.shellpublic.module.user.login.LoginActivity;
import cn.com.melvelio.shellpublic.util.ActivityUtil;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;

/**
 * Bridge handlers that only open a screen.
 */
public class HandlerUtil {
    /**
     * Used to start screens and, when finishAfter is set, cast to Activity and finished, so it
     * should be the hosting Activity.
     */
    private Context mContext;
    private BridgeWebView bridgeWebView;

    public HandlerUtil(Context context, BridgeWebView bridgeWebView) {
        mContext = context;
        this.bridgeWebView = bridgeWebView;
    }

    /**
     * The handler opens the activity, or LoginActivity when it needs a login that is missing.
     */
    public void registerHandler(String name, final Class<?> activity, final boolean finishAfter, final boolean needLogin) {
        bridgeWebView.registerHandler(name, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The login check comes first. A logged-out user gets LoginActivity, and the
                // return skips both the target and the finish.
                if (needLogin && !ConfigPreferences.getInstance(mContext).getIsLogin()) {
                    ActivityUtil.startActivity(mContext, LoginActivity.class);
                    return;
                }
                ActivityUtil.startActivity(mContext, activity);
                if (finishAfter) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }
}
