/*
 * getValidateCode and the SMS observer share the awaitingCode flag. A zero result from VERIFY sets
 * the flag, and the first code the observer reads clears it, so one request fills the code field
 * at most once. The view and codeTv are held from construction. The screens here call
 * registerObserver in initData and unregisterObserver in onDestroy, which also cancels a running
 * countdown.
 */
package cn.com.melvelio.shellpublic.module.user.getcode;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import cn.com.melvelio.commonlibrary.util.StringUtil;
import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BasePresenter;

import com.alibaba.fastjson.JSONObject;
import com.swyc.wzjianzhi.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks the server to send a code by SMS, counts 60 s down on the button, and reads the code from
 * the newest message in the SMS inbox, only while a code that this screen asked for is awaited.
 */
public class GetCodePresenterImpl extends BasePresenter {
    /**
     * Matches a run of 4 to 6 digits with no digit just before or after it. In "code 123456 valid
     * 5 min" it finds "123456". In "1234567" it finds nothing, because at every start either the
     * lookbehind or the lookahead meets another digit.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");
    private Context mContext;
    private IGetCodeView view;
    private TextView codeTv;
    private CountDownTimer timer;
    private ContentObserver smsObserver;
    /**
     * Set only after VERIFY answers code 0 and cleared once a code is read. While it is false, SMS
     * changes are ignored and the inbox is not queried.
     */
    private boolean awaitingCode;

    public GetCodePresenterImpl(Context context, IGetCodeView view, TextView codeTv) {
        super(context, view);
        mContext = context;
        this.view = view;
        this.codeTv = codeTv;
    }

    public void getValidateCode(String phone, String type) {
        // Empty and malformed phones get different messages, and neither sends a request.
        if (StringUtil.isEmppty(phone)) {
            view.showToast(mContext.getString(R.string.user_phonehint));
        } else if (!StringUtil.isPhone(phone)) {
            view.showToast(mContext.getString(R.string.user_phone_error));
        } else {
            JSONObject json = new JSONObject();
            json.put("telephone", phone);
            json.put("type", type);
            view.showProgressDialog();
            DoHttp.execute(json, new UrlConstant().getVERIFY(), new MyHttpCallBack() {
                @Override
                public void success(HttpEntity httpEntity) {
                    view.dismissProgressDialog();
                    // A transport success can still carry a non-zero result code. That code goes
                    // to the view, which picks its own message; GetPsdActivity treats any refusal
                    // as an unregistered phone.
                    if (httpEntity.getCode() == 0) {
                        awaitingCode = true;
                        view.getValidateCodeSuccess();
                        startCountDown();
                    } else {
                        view.getValidateCodeFail(httpEntity.getCode());
                    }
                }

                @Override
                public void fail(String msg) {
                    view.dismissProgressDialog();
                    view.showToast(msg);
                }
            });
        }
    }

    private void startCountDown() {
        codeTv.setEnabled(false);
        // 60000 ms in total, with a tick every 1000 ms.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label never shows 0 while time is left: 59400 ms left gives
                // (59400 + 999) / 1000 = 60, and 400 ms gives 1.
                codeTv.setText(String.format(mContext.getString(R.string.user_codecountdown), (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // The button is re-enabled only here, when time runs out. A refused or failed
                // request never disabled it.
                codeTv.setEnabled(true);
                codeTv.setText(mContext.getString(R.string.user_getcode));
            }
        }.start();
    }

    public void registerObserver() {
        // The observer's handler runs on the main looper, so onChange, and with it
        // view.onReceived, runs on the UI thread.
        smsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                // The flag is cleared only when a code is actually found, so a change with no
                // matching code keeps the screen waiting.
                String code = awaitingCode ? readNewestCode() : null;
                if (code != null) {
                    awaitingCode = false;
                    view.onReceived(code);
                }
            }
        };
        // The second argument, true, asks for changes under descendant URIs too, so changes to the
        // inbox also reach onChange.
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    public void unregisterObserver() {
        // The null checks cover a screen closed before any code was asked for, or before
        // registerObserver ran.
        if (timer != null) {
            timer.cancel();
        }
        if (smsObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    private String readNewestCode() {
        Cursor cursor = null;
        try {
            // Only the body column is read, sorted newest first by date, so moveToFirst lands on
            // the latest message.
            cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                Matcher matcher = CODE.matcher(cursor.getString(cursor.getColumnIndex("body")));
                // Only the first match in the body is used.
                if (matcher.find()) {
                    return matcher.group();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including the early return of a
            // code.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
