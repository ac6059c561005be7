/*
 * Lets the user pick one of two roles, or close the screen: the student image sends "1" and the
 * worker image sends "2" to the register presenter. When registerSuccess, an IRegisterView
 * callback, arrives, the screen finishes. If the caller passed isCompletePassword false, it then
 * opens SetPsdActivity with the same telephone. Both intent extras are read once in initData and
 * kept in fields for that callback.
 */
package cn.com.melvelio.shellpublic.module.user.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.com.melvelio.shellpublic.module.base.BaseSwipeBackActivity;
import cn.com.melvelio.shellpublic.module.user.getpsd.SetPsdActivity;
import cn.com.melvelio.shellpublic.module.user.register.IRegisterView;
import cn.com.melvelio.shellpublic.module.user.register.RegisterPresenterImpl;
import cn.com.melvelio.shellpublic.util.ActivityUtil;

import com.swyc.wzjianzhi.R;

import org.kymjs.kjframe.ui.BindView;

public class IDTypeActivity extends BaseSwipeBackActivity implements IRegisterView {

    @BindView(id = R.id.workerIv, click = true)
    private ImageView workerIv;
    @BindView(id = R.id.studentIv, click = true)
    private ImageView studentIv;
    @BindView(id = R.id.closeIv, click = true)
    private ImageView closeIv;

    // false: the user still has to set a password after choosing a role
    private boolean isCompletePassword;
    private String telephone;
    private Context mContext;
    private RegisterPresenterImpl registerPresenter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_idtype);
        mContext = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter gets this activity as its IRegisterView, so it can report back through
        // registerSuccess.
        registerPresenter = new RegisterPresenterImpl(mContext,this);
        // A missing extra defaults to true, so callers that don't pass it get no password step
        // after the role is set.
        isCompletePassword = getIntent().getBooleanExtra("isCompletePassword", true);
        // May be null when the extra is absent; it is only forwarded to SetPsdActivity.
        telephone = getIntent().getStringExtra("telephone");
    }

    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.closeIv:
                finish();
                break;
            case R.id.studentIv://学生
                registerPresenter.setRole("1");
                break;
            case R.id.workerIv://工人
                registerPresenter.setRole("2");
                break;
        }
    }

    @Override
    public void registerSuccess() {
        // finish runs before SetPsdActivity starts, so going back from the password screen does
        // not return to this role screen.
        finish();
        if (!isCompletePassword) {
            Intent intent = new Intent(mContext, SetPsdActivity.class);
            intent.putExtra("telephone", telephone);
            ActivityUtil.startActivity(mContext, intent);
        }
    }
}
