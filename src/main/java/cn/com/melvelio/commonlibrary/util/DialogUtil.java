/*
 * Wraps short toasts, one shared progress dialog and several alert dialogs. The progress dialog
 * lives in a static field: showing a new one first dismisses the earlier one, and hiding clears
 * the field, so at most one is tracked at a time. Confirm and offline dialogs pass the pressed
 * positive button to a View.OnClickListener, so callers handle the tap with the listener type they
 * use for views.
 */
package cn.com.melvelio.commonlibrary.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

/**
 * Toasts and dialogs built from the platform's own widgets, so the library needs no resources.
 */
public class DialogUtil {
    /**
     * Holds the only reference to the shown progress dialog, and with it the Context it was built
     * from, until hideshowProgressDialog clears it.
     */
    private static ProgressDialog progressDialog;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showProgressDialog(Context context) {
        showProgressDialog(context, "加载中...");
    }

    public static void showProgressDialog(Context context, String msg) {
        // Dismisses any earlier dialog first, so an old one is not left on screen after its
        // reference is replaced.
        hideshowProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public static void hideshowProgressDialog() {
        // The try keeps an exception from dismiss, for example when the window is already gone,
        // from stopping the reset of the field below.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
    }

    public static void showConfirmDialog(Context context, String title, String content, int icon, final View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setIcon(icon);
        showConfirm(builder, content, listener);
    }

    public static void showConfirmDialog(Context context, String content, final View.OnClickListener listener) {
        showConfirm(new AlertDialog.Builder(context), content, listener);
    }

    private static void showConfirm(AlertDialog.Builder builder, String content, final View.OnClickListener listener) {
        // A negative button with a null listener only dismisses the dialog.
        builder.setMessage(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Here which is the positive button's id, so getButton yields the OK
                        // button, and that button is passed on as the clicked view. A null
                        // listener would throw at this call.
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }).show();
    }

    public static void showOfflineDialog(Context context, final View.OnClickListener listener) {
        // Not cancelable, so back presses and outside touches leave it open. Tapping the single
        // button dismisses it and calls the listener.
        new AlertDialog.Builder(context)
                .setTitle("下线通知")
                .setMessage("您的账号已在其他设备登录，请重新登录")
                .setCancelable(false)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }).show();
    }

    public static void showSignDialog(Context context, String signTypeText, String signTime) {
        new AlertDialog.Builder(context)
                .setTitle(signTypeText + "打卡成功")
                .setMessage("打卡时间：" + signTime)
                .setPositiveButton("确定", null)
                .show();
    }
}
