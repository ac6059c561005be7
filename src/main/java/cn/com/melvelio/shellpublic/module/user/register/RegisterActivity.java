/*
 * The activity is the view for both GetCodePresenterImpl and RegisterPresenterImpl. The first
 * sends a type "1" code request and fills the code field from SMS; the second checks the phone and
 * code and posts them. registerSuccess opens IDTypeActivity with the phone and isCompletePassword
 * set to false, then closes this screen.
 */
package cn.com.melvelio.shellpublic.module.user.register;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melvelio.commonlibrary.util.ViewUtil;
import cn.com.melvelio.shellpublic.module.base.BaseSwipeBackActivity;
import cn.com.melvelio.shellpublic.module.user.getcode.GetCodePresenterImpl;
import cn.com.melvelio.shellpublic.module.user.getcode.IGetCodeView;
import cn.com.melvelio.shellpublic.module.user.login.IDTypeActivity;
import cn.com.melvelio.shellpublic.util.ActivityUtil;

import com.swyc.wzjianzhi.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * Sign-up with phone and SMS code; then the role screen, then the password.
 */
public class RegisterActivity extends BaseSwipeBackActivity implements IGetCodeView, IRegisterView {

    @BindView(id = R.id.closeIv, click = true)
    private ImageView closeIv;
    @BindView(id = R.id.phoneEdit)
    private EditText phoneEdit;
    @BindView(id = R.id.codeEdit)
    private EditText codeEdit;
    @BindView(id = R.id.getCodeTv, click = true)
    private TextView getCodeTv;
    @BindView(id = R.id.submitBtn, click = true)
    private Button submitBtn;

    private GetCodePresenterImpl getCodePresenter;
    private RegisterPresenterImpl registerPresenter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initData() {
        super.initData();
        getCodePresenter = new GetCodePresenterImpl(this, this, getCodeTv);
        getCodePresenter.registerObserver();
        registerPresenter = new RegisterPresenterImpl(this, this);
        // A caller can prefill the phone through a "phone" extra. When the extra is missing, the
        // field stays as the layout left it.
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            phoneEdit.setText(phone);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SMS observer and cancels the countdown so neither outlives the screen.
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
                getCodePresenter.getValidateCode(ViewUtil.getViewText(phoneEdit), "1");
                break;
            case R.id.submitBtn:
                // Validation is left to the presenter, which reports each problem through
                // showToast.
                registerPresenter.register(ViewUtil.getViewText(phoneEdit), ViewUtil.getViewText(codeEdit));
                break;
        }
    }

    @Override
    public void getValidateCodeSuccess() {
        codeEdit.requestFocus();
    }

    @Override
    public void getValidateCodeFail(int code) {
    }

    @Override
    public void onReceived(String code) {
        codeEdit.setText(code);
    }

    @Override
    public void registerSuccess() {
        Intent intent = new Intent(this, IDTypeActivity.class);
        // The phone is read from the field again at this point, not taken from what was submitted.
        intent.putExtra("telephone", ViewUtil.getViewText(phoneEdit));
        intent.putExtra("isCompletePassword", false);
        ActivityUtil.startActivity(this, intent);
        // Finishing after the start means back from IDTypeActivity does not return to sign-up.
        finish();
    }
}
