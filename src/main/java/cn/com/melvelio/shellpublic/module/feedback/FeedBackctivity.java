/*
 * Feedback screen: the close icon finishes it, and submit sends the trimmed text under "content"
 * to the feedback address. Blank text is refused with a toast before any request. While the
 * request runs, the shared progress dialog shows. Success toasts the server's message and closes
 * the screen; failure toasts and keeps the text for another try.
 */
package cn.com.melvelio.shellpublic.module.feedback;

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
 * Sends a feedback or report text.
 */
public class FeedBackctivity extends BaseSwipeBackActivity {

    @BindView(id = R.id.closeIv, click = true)
    private ImageView closeIv;
    @BindView(id = R.id.contentEdit)
    private EditText contentEdit;
    @BindView(id = R.id.submitBtn, click = true)
    private Button submitBtn;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.closeIv:
                finish();
                break;
            case R.id.submitBtn:
                // getViewText trims, so surrounding spaces never reach the server and
                // whitespace-only text is caught below.
                String content = ViewUtil.getViewText(contentEdit);
                if (StringUtil.isEmppty(content)) {
                    showToast(getString(R.string.feedback_empty));
                    return;
                }
                JSONObject json = new JSONObject();
                json.put("content", content);
                // Shown before the request and dismissed first in either callback.
                showProgressDialog();
                DoHttp.execute(json, new UrlConstant().getFEEDBACK(), new MyHttpCallBack() {
                    @Override
                    public void success(HttpEntity httpEntity) {
                        dismissProgressDialog();
                        showToast(httpEntity.getMessage());
                        // Closing comes only on success, so a failed send leaves the typed text in
                        // place.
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
