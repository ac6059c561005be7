/* Stand-in for the Yuntongxun IM SDK (a messaging service, not rebuilt): it records the logged-in
 * account, and kickedOff() reports that account signed in elsewhere, as the service would. */
package com.yuntongxun.ecsdk;

import android.content.Context;

public class ECDevice {
    public static String account;
    private static OnConnectListener connectListener;

    public interface OnLogoutListener {
        void onLogout();
    }

    public interface OnConnectListener {
        void onConnect();

        void onKickedOff();
    }

    public static void initial(Context context, OnConnectListener listener) {
        connectListener = listener;
    }

    public static void login(String userAccount) {
        account = userAccount;
        if (connectListener != null) {
            connectListener.onConnect();
        }
    }

    public static void kickedOff() {
        if (connectListener != null) {
            connectListener.onKickedOff();
        }
    }

    public static void logout(OnLogoutListener listener) {
        account = null;
        listener.onLogout();
    }

    public static void unInitial() {
        connectListener = null;
    }
}
