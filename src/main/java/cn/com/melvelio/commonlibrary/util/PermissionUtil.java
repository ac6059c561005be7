/*
 * Checks, requests and explains runtime permissions for one Context, and opens the app's system
 * settings page so a permission can be granted by hand. The rationale and request calls cast the
 * Context to Activity, so they need an Activity.
 */
package cn.com.melvelio.commonlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    private Context mContext;

    public PermissionUtil(Context context) {
        mContext = context;
    }

    public boolean getIsPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldShowRequestPermissionRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permission);
    }

    public void requestPermission(String permission) {
        // Asks for one permission per call with request code 1. The outcome arrives in the
        // Activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions((Activity) mContext, new String[]{permission}, 1);
    }

    public void toAppDetail(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }
}
