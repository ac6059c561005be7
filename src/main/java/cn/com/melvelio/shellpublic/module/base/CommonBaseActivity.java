/*
 * Base for screens. Each instance is registered with AppManager from creation until destruction,
 * resume and pause are reported through ActivityUtil, and the MVP view methods are implemented
 * with DialogUtil.
 */
package cn.com.melvelio.shellpublic.module.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.com.melvelio.commonlibrary.util.AppManager;
import cn.com.melvelio.commonlibrary.util.DialogUtil;
import cn.com.melvelio.shellpublic.util.ActivityUtil;

import org.kymjs.kjframe.ui.AnnotateUtil;

/**
 * setRootView, then the @BindView fields, then initData and initWidget; clicks of bound views go to
 * widgetClick.
 */
public abstract class CommonBaseActivity extends Activity implements View.OnClickListener, IBaseMvpView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Binding finds the annotated views by id, so the content view must be set before
        // initBindView.
        setRootView();
        AnnotateUtil.initBindView(this);
        initData();
        initWidget();
    }

    public abstract void setRootView();

    public void initData() {
    }

    public void initWidget() {
    }

    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        // Bound views marked click = true use the activity as their listener, so their taps arrive
        // here.
        widgetClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtil.onMobclickAgentResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtil.onMobclickAgentPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal on destroy keeps AppManager from holding finished activities, so currentActivity
        // returns a live one.
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    public void showToast(String msg) {
        DialogUtil.showToast(this, msg);
    }

    @Override
    public void showProgressDialog() {
        DialogUtil.showProgressDialog(this);
    }

    @Override
    public void dismissProgressDialog() {
        // Closes whichever progress dialog DialogUtil holds, even one another screen opened, since
        // that dialog is shared.
        DialogUtil.hideshowProgressDialog();
    }
}
