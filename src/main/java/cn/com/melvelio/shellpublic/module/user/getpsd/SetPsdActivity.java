/*
 * Takes the phone from the "telephone" extra, checks the new password with StringUtil.isPassword,
 * and posts both to SETPSD. On transport success the screen closes, and on failure it stays open
 * with the message. Only the phone and the password are sent, with no SMS code.
 */
package cn.com.melvelio.shellpublic.module.user.getpsd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.melvelio.commonlibrary.util.StringUtil;
import cn.com.melvelio.commonlibrary.util.ViewUtil;
import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BaseSwipeBackActivity;

import com.alibaba.fastjson.JSONObject;
import com.swyc.wzjianzhi.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * Sets the password of a new account ("telephone" extra).
 */
public class SetPsdActivity extends BaseSwipeBackActivity {

    @BindView(id = R.id.closeIv, click = true)
    private ImageView closeIv;
    @BindView(id = R.id.psdEdit)
    private EditText psdEdit;
    @BindView(id = R.id.submitBtn, click = true)
    private Button submitBtn;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_setpsd);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.closeIv:
                finish();
                break;
            case R.id.submitBtn:
                String psd = ViewUtil.getViewText(psdEdit);
                // A rejected password stops here with a toast, and nothing is sent.
                if (!StringUtil.isPassword(psd)) {
                    showToast(getString(R.string.user_illegalpsd));
                    return;
                }
                JSONObject json = new JSONObject();
                // If the extra is missing, getStringExtra gives null and that null goes in as the
                // "telephone" value.
                json.put("telephone", getIntent().getStringExtra("telephone"));
                json.put("password", psd);
                showProgressDialog();
                DoHttp.execute(json, new UrlConstant().getSETPSD(), new MyHttpCallBack() {
                    @Override
                    public void success(HttpEntity httpEntity) {
                        dismissProgressDialog();
                        // Closes on any answer the transport reports as a success, without reading
                        // the result code, unlike GetPsdActivity, which checks for 0.
                        finish();
                    }

                    @Override
                    public void fail(String msg) {
                        dismissProgressDialog();
                        showToast(msg);
                    }
                });
                break;
        }
    }
}
