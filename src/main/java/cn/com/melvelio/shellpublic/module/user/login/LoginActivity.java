/*
 * Login screen with two modes sharing one button: code login (phone and received code in
 * qLoginLayout) and account login (phone and password in aLoginLayout). Whichever layout is
 * visible decides which presenter method loginBtn calls. LoginPresenterImpl.changeLoginType calls
 * back setALogin or setQLogin, which animate the swap and copy the phone number across.
 * GetCodePresenterImpl asks for codes and is registered as an observer in initData and
 * unregistered in onDestroy; a received code is filled in and logged in at once. Five quick logo
 * taps open a server picker whose choice is saved in ConfigPreferences and changes what a later
 * successful login does.
 */
package cn.com.melvelio.shellpublic.module.user.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melvelio.commonlibrary.util.AnimationUtil;
import cn.com.melvelio.commonlibrary.util.ViewUtil;
import cn.com.melvelio.commonlibrary.view.pickerview.IOptionPicker;
import cn.com.melvelio.commonlibrary.view.pickerview.PickerBean;
import cn.com.melvelio.commonlibrary.view.pickerview.PickerViewUtil;
import cn.com.melvelio.shellpublic.module.base.CommonBaseActivity;
import cn.com.melvelio.shellpublic.module.user.getcode.GetCodePresenterImpl;
import cn.com.melvelio.shellpublic.module.user.getcode.IGetCodeView;
import cn.com.melvelio.shellpublic.module.user.getpsd.GetPsdActivity;
import cn.com.melvelio.shellpublic.module.user.register.RegisterActivity;
import cn.com.melvelio.shellpublic.module.welcome.GuideActivity;
import cn.com.melvelio.shellpublic.util.ActivityUtil;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;

import com.swyc.wzjianzhi.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.kjframe.ui.BindView;

public class LoginActivity extends CommonBaseActivity implements IGetCodeView, ILoginView, IOptionPicker {

    @BindView(id = R.id.logoIv, click = true)
    private ImageView logoIv;
    @BindView(id = R.id.closeIv, click = true)
    private ImageView closeIv;

    @BindView(id = R.id.creatTv, click = true)
    private TextView creatTv;
    @BindView(id = R.id.loginTypeTv, click = true)
    private TextView loginTypeTv;
    @BindView(id = R.id.qLoginLayout)
    private LinearLayout qLoginLayout;
    @BindView(id = R.id.aLoginLayout)
    private LinearLayout aLoginLayout;

    //qLogin
    @BindView(id = R.id.qPhoneEdit)
    private EditText qPhoneEdit;
    @BindView(id = R.id.codeEdit)
    private EditText codeEdit;
    @BindView(id = R.id.getCodeTv, click = true)
    private TextView getCodeTv;

    //aLogin
    @BindView(id = R.id.aPhoneEdit)
    private EditText aPhoneEdit;
    @BindView(id = R.id.psdEdit)
    private EditText psdEdit;
    @BindView(id = R.id.getPsdTv, click = true)
    private TextView getPsdTv;

    @BindView(id = R.id.loginBtn, click = true)
    private Button loginBtn;
    @BindView(id = R.id.apiTv)
    private TextView apiTv;

    /**
     * Number of logo taps in the current run, where each tap came less than 1000 ms after the one
     * before.
     */
    private int clickTimes = 0;
    /**
     * Time in ms of the previous logo tap; 0 before the first tap, so the first tap always starts
     * a new run of 1.
     */
    private long lastTime = 0;

    private GetCodePresenterImpl getCodePresenter;
    private Context mContext;
    private LoginPresenterImpl loginPresenter;
    private AnimationUtil animationUtil;
    private PickerViewUtil apiPicker;
    /**
     * Set by any picker selection; makes loginSuccess start the main activity before closing.
     */
    private boolean isChangeApi;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login);
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so if the login state was set while another screen was on top,
        // this screen closes when it comes back.
        if (ConfigPreferences.getInstance(mContext).getIsLogin()) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances registerObserver in initData; without it the code presenter would stay
        // registered after this screen is gone.
        getCodePresenter.unregisterObserver();
    }

    @Override
    public void initData() {
        super.initData();
        getCodePresenter = new GetCodePresenterImpl(mContext, this, getCodeTv);
        getCodePresenter.registerObserver();
        loginPresenter = new LoginPresenterImpl(mContext, this);
        animationUtil = new AnimationUtil();
        animationUtil.initShowAnimation();
        // Keys "1", "2" and "3" are the values onOptionsSelect stores, and list order gives the
        // picker indexes 0, 1 and 2.
        ArrayList<PickerBean> apis = new ArrayList<>();
        apis.add(new PickerBean("1", "正式服"));
        apis.add(new PickerBean("2", "开发服"));
        apis.add(new PickerBean("3", "测试服"));
        apiPicker = new PickerViewUtil(mContext, apis, this, false);
        // On first run the guide is opened on top of this screen; the login screen stays
        // underneath.
        if (ConfigPreferences.getInstance(mContext).isFirstTime()) {
            ActivityUtil.startActivity(mContext, GuideActivity.class);
        }
        // Same mapping as onOptionsSelect: "1" clears the label, "2" and "3" name the current
        // server, and any other value leaves the label as the layout sets it.
        if (ConfigPreferences.getInstance(mContext).getApiSwitch().equals("1")) {
            apiTv.setText("");
        } else if (ConfigPreferences.getInstance(mContext).getApiSwitch().equals("2")) {
            apiTv.setText("当前：开发服");
        } else if (ConfigPreferences.getInstance(mContext).getApiSwitch().equals("3")) {
            apiTv.setText("当前：测试服");
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The saved phone goes into both phone fields so either mode starts filled in.
        // setSelection(phone.length()) puts the cursor at the end, e.g. index 11 for an 11-digit
        // number.
        String phone = ConfigPreferences.getInstance(mContext).getPhone();
        qPhoneEdit.setText(phone);
        qPhoneEdit.setSelection(phone.length());
        aPhoneEdit.setText(phone);
        aPhoneEdit.setSelection(phone.length());
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);

        switch (view.getId()) {
            case R.id.closeIv:
                finish();
                break;
            case R.id.logoIv:
                // Five quick taps, each within a second of the last, open the server picker.
                long now = System.currentTimeMillis();
                // Trace: taps at 0, 400, 900, 1500 and 2000 ms are each under 1000 ms apart, so
                // the count reaches 5 on the fifth tap and the picker opens. A gap of 1000 ms or
                // more resets the count to 1.
                clickTimes = now - lastTime < 1000 ? clickTimes + 1 : 1;
                lastTime = now;
                if (clickTimes >= 5) {
                    // Reset so another full run of five taps is needed to open the picker again.
                    clickTimes = 0;
                    apiPicker.showCustomPickerView();
                }
                break;

            case R.id.getCodeTv:
                // The number is read from the code-login field, never from aPhoneEdit.
                getCodePresenter.getValidateCode(ViewUtil.getViewText(qPhoneEdit), "2");
                break;

            case R.id.creatTv:
                ActivityUtil.startActivity(mContext, RegisterActivity.class);
                break;
            case R.id.getPsdTv:
                ActivityUtil.startActivity(mContext, GetPsdActivity.class);
                break;
            case R.id.loginBtn:
                ViewUtil.hideKeyboard(aPhoneEdit);
                // The visible layout picks the mode: account login when aLoginLayout shows, code
                // login otherwise.
                if (aLoginLayout.getVisibility() == View.VISIBLE) {
                    loginPresenter.aLogin(ViewUtil.getViewText(aPhoneEdit), ViewUtil.getViewText(psdEdit));
                } else {
                    loginPresenter.qLogin(ViewUtil.getViewText(qPhoneEdit), ViewUtil.getViewText(codeEdit));
                }
                break;
            case R.id.loginTypeTv:
                // Passes whether account mode is showing now; the presenter answers by switching
                // the view to the other mode.
                loginPresenter.changeLoginType(aLoginLayout.getVisibility() == View.VISIBLE);
                break;
        }
    }

    @Override
    public void setALogin() {
        qLoginLayout.startAnimation(animationUtil.getlHiddenAction());
        qLoginLayout.setVisibility(View.GONE);
        aLoginLayout.startAnimation(animationUtil.getrShowAction());
        aLoginLayout.setVisibility(View.VISIBLE);
        loginTypeTv.setText(getString(R.string.user_typecode));
        loginTypeTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.last_login), null, null, null);
        // Copying the phone keeps what the user typed when switching modes; setQLogin does the
        // same in the other direction.
        aPhoneEdit.setText(ViewUtil.getViewText(qPhoneEdit));
    }

    @Override
    public void setQLogin() {
        qLoginLayout.startAnimation(animationUtil.getlShowAction());
        qLoginLayout.setVisibility(View.VISIBLE);
        aLoginLayout.startAnimation(animationUtil.getrHiddenAction());
        aLoginLayout.setVisibility(View.GONE);
        loginTypeTv.setText(getString(R.string.user_typeaccount));
        loginTypeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.mipmap.next_login), null);
        qPhoneEdit.setText(ViewUtil.getViewText(aPhoneEdit));
    }

    @Override
    public void getValidateCodeSuccess() {
        codeEdit.requestFocus();
        // After focusing codeEdit, the keyboard is shown 800 ms later by a one-shot Timer task.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ViewUtil.showKeyboard(codeEdit);
            }
        }, 800);

    }

    @Override
    public void getValidateCodeFail(int errorCode) {
        // Any failed code request, whatever the errorCode, opens registration with the typed phone
        // passed as "phone".
        Intent intent = new Intent(mContext, RegisterActivity.class);
        intent.putExtra("phone", ViewUtil.getViewText(qPhoneEdit));
        ActivityUtil.startActivity(mContext, intent);
    }

    @Override
    public void onReceived(String code) {
        // A received code is shown with the cursor at its end and sent straight to qLogin, without
        // a press of loginBtn.
        ViewUtil.hideKeyboard(codeEdit);
        codeEdit.setText(code);
        codeEdit.setSelection(code.length());
        loginPresenter.qLogin(ViewUtil.getViewText(qPhoneEdit), ViewUtil.getViewText(codeEdit));
    }

    @Override
    public void loginSuccess() {
        // Only after a server switch on this screen is the main activity started; otherwise the
        // screen just closes.
        if (isChangeApi) {
            ActivityUtil.startMainActivity(mContext);
        }
        finish();
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3) {
        // Set for every selection, even one that picks the server already in use.
        isChangeApi = true;
        // options1 is the index into apis: 0 stores "1" and clears the label, 1 stores "2", 2
        // stores "3".
        if (options1 == 0) {
            ConfigPreferences.getInstance(mContext).setApiSwitch("1");
            apiTv.setText("");
        } else if (options1 == 1) {
            //开发服
            ConfigPreferences.getInstance(mContext).setApiSwitch("2");
            apiTv.setText("当前：开发服");
        } else if (options1 == 2) {
            //测试服
            ConfigPreferences.getInstance(mContext).setApiSwitch("3");
            apiTv.setText("当前：测试服");
        }
    }
}
