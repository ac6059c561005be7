/*
 * Hands an SMS off to the system messaging app and watches the SMS store for the send. doSendSMSTo
 * opens the compose screen only once READ_SMS is held. Otherwise it requests the permission or,
 * when a rationale is due, offers the app's settings page. The register and unregister methods
 * attach and detach one SmsContentObserver carrying this object's jobId.
 */
package cn.com.melvelio.shellpublic.module.webpage.sendmessage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import cn.com.melvelio.commonlibrary.util.DialogUtil;
import cn.com.melvelio.commonlibrary.util.PermissionUtil;

import com.swyc.wzjianzhi.R;

public class SendMSGUtil {
    private Context mContext;
    private PermissionUtil permissionUtil;
    /**
     * READ_SMS is what SmsContentObserver needs to query the sent box; composing itself goes
     * through an intent to the system app.
     */
    private String SMSPermission = Manifest.permission.READ_SMS;
    private String jobId;
    /**
     * Created on the first registerSmsContentObserver call; later calls see the field set and
     * register nothing more.
     */
    private SmsContentObserver smsContentObserver;

    public SendMSGUtil(Context mContext, String jobId) {
        this.mContext = mContext;
        this.jobId = jobId;
        permissionUtil = new PermissionUtil(mContext);
    }

    //发短信
    public void doSendSMSTo(String phoneNumber, String message) {
        // Without the permission nothing opens on this call, and the caller must call doSendSMSTo
        // again once it is granted.
        if (!permissionUtil.getIsPermission(SMSPermission)) {
            if (permissionUtil.shouldShowRequestPermissionRationale(SMSPermission)) {
                DialogUtil.showConfirmDialog(
                        mContext,
                        mContext.getString(R.string.toast_smspermission),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                permissionUtil
                                        .toAppDetail(mContext);
                            }
                        });
            } else {
                permissionUtil.requestPermission(SMSPermission);
            }
        } else {
            // ACTION_SENDTO with an smsto: URI opens a compose screen addressed to phoneNumber,
            // and sms_body prefills the text; the user still presses send.
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", message);
            mContext.startActivity(intent);
        }
    }

    //注册ContentObserver
    public void registerSmsContentObserver(Activity context, String number) {
        if (smsContentObserver == null) {
            smsContentObserver = new SmsContentObserver(new Handler(), context, number, jobId);
            context.getContentResolver().registerContentObserver(Uri
                    .parse("content://sms"), true, smsContentObserver);
        }
    }

    //取消注册ContentObserver
    public void unregisterSmsContentObserver(Activity context) {
        if (smsContentObserver != null) {
            context.getContentResolver().unregisterContentObserver(smsContentObserver);
        }
    }
}
