/*
 * Signs a job when the user's message reaches the sent box. On each change reported by the SMS
 * provider it reads the sent box, and if the first row is addressed to the expected number it
 * calls CommonPresenterImpl.signJob with jobId.
 */
package cn.com.melvelio.shellpublic.module.webpage.sendmessage;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import cn.com.melvelio.shellpublic.module.common.CommonPresenterImpl;

/**
 * 继承自ContentObserver ，然后实现onchang方法。
 * 只要监测到内容提供者的内容改变就走这个方法。
 */

public class SmsContentObserver extends ContentObserver {
    private Activity activity;
    private String number;
    private CommonPresenterImpl commonPresenter;
    private String jobId;

    public SmsContentObserver(Handler handler, Activity activity, String number, String jobId) {
        super(handler);
        this.activity = activity;
        this.number = number;
        this.jobId = jobId;
        commonPresenter = new CommonPresenterImpl(activity);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/sent")
                        , null, null, null, null);
                // Only the first row is checked; no sort order is passed, so the provider's
                // default order decides which row that is.
                if (cursor != null && cursor.moveToNext()) {
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    // This is exact string equality, so a number stored with spaces or a country
                    // prefix will not match.
                    if (address.equals(number)) {
                        commonPresenter.signJob(jobId);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }
}
