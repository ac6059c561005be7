/*
 * The activity is its own IGetCodeView. GetCodePresenterImpl sends its code request with type "3",
 * focuses the code field when the request is accepted, and fills that field when it reads the code
 * from an SMS. Submitting checks the three fields locally, then posts them to RESETPSD. The screen
 * closes only on result code 0 and otherwise shows the server's message.
 */
package cn.com.melvelio.shellpublic.module.user.getpsd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melvelio.commonlibrary.util.StringUtil;
import cn.com.melvelio.commonlibrary.util.ViewUtil;
import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BaseSwipeBackActivity;
import cn.com.melvelio.shellpublic.module.user.getcode.GetCodePresenterImpl;
import cn.com.melvelio.shellpublic.module.user.getcode.IGetCodeView;

import com.alibaba.fastjson.JSONObject;
import com.swyc.wzjianzhi.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * Forgotten password: phone, SMS code and a new password.
 */
public class GetPsdActivity extends BaseSwipeBackActivity implements IGetCodeView {

    @BindView(id = R.id.closeIv, click = true)
    private ImageView closeIv;
    @BindView(id = R.id.phoneEdit)
    private EditText phoneEdit;
    @BindView(id = R.id.codeEdit)
    private EditText codeEdit;
    @BindView(id = R.id.getCodeTv, click = true)
    private TextView getCodeTv;
    @BindView(id = R.id.psdEdit)
    private EditText psdEdit;
    @BindView(id = R.id.submitBtn, click = true)
    private Button submitBtn;

    private GetCodePresenterImpl getCodePresenter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_getpsd);
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter keeps getCodeTv so it can disable it and show the countdown. The SMS
        // observer stays registered until onDestroy.
        getCodePresenter = new GetCodePresenterImpl(this, this, getCodeTv);
        getCodePresenter.registerObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SMS observer and the countdown so neither calls into the finished screen.
        getCodePresenter.unregisterObserver();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.closeIv:
                finish();
                break;
            case R.id.getCodeTv:
                // This screen sends type "3" with its code request, while RegisterActivity sends
                // "1".
                getCodePresenter.getValidateCode(ViewUtil.getViewText(phoneEdit), "3");
                break;
            case R.id.submitBtn:
                resetPassword();
                break;
        }
    }

    private void resetPassword() {
        String psd = ViewUtil.getViewText(psdEdit);
        // The checks run in order and stop at the first failure, so a bad phone is reported before
        // an empty code or an invalid password.
        if (!StringUtil.isPhone(ViewUtil.getViewText(phoneEdit))) {
            showToast(getString(R.string.user_phone_error));
        } else if (StringUtil.isEmppty(ViewUtil.getViewText(codeEdit))) {
            showToast(getString(R.string.user_inputcode));
        } else if (!StringUtil.isPassword(psd)) {
            showToast(getString(R.string.user_illegalpsd));
        } else {
            JSONObject json = new JSONObject();
            json.put("telephone", ViewUtil.getViewText(phoneEdit));
            // The code may have been typed by the user or filled in by onReceived.
            json.put("verifyCode", ViewUtil.getViewText(codeEdit));
            json.put("password", psd);
            showProgressDialog();
            DoHttp.execute(json, new UrlConstant().getRESETPSD(), new MyHttpCallBack() {
                @Override
                public void success(HttpEntity httpEntity) {
                    dismissProgressDialog();
                    // A non-zero result code leaves the screen open and shows the server's
                    // message.
                    if (httpEntity.getCode() == 0) {
                        finish();
                    } else {
                        showToast(httpEntity.getMessage());
                    }
                }

                @Override
                public void fail(String msg) {
                    dismissProgressDialog();
                    showToast(msg);
                }
            });
        }
    }

    @Override
    public void getValidateCodeSuccess() {
        codeEdit.requestFocus();
    }

    @Override
    public void getValidateCodeFail(int code) {
        // Every refusal shows the unregistered-phone message, whatever the code is.
        showToast(getString(R.string.user_unregistered));
    }

    @Override
    public void onReceived(String code) {
        // Overwrites whatever the user typed with the code read from the SMS.
        codeEdit.setText(code);
    }
}
