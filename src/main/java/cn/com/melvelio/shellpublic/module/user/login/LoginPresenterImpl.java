/*
 * Checks login input, posts it to the server through DoHttp, and on success saves token, user id
 * and phone in ConfigPreferences. It then joins push and IM, posts two EventBus events and tells
 * the view. aLogin (phone and password) and qLogin (phone and code) share this flow and differ in
 * the request field and in when loginSuccess is called. A 10101 reply opens registration with the
 * phone; a failed request shows its message. changeLoginType only tells the view to show the other
 * mode.
 */
package cn.com.melvelio.shellpublic.module.user.login;

import android.content.Context;
import android.content.Intent;

import cn.com.melvelio.commonlibrary.util.StringUtil;
import cn.com.melvelio.shellpublic.even.PubEvent;
import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BasePresenter;
import cn.com.melvelio.shellpublic.module.user.register.RegisterActivity;
import cn.com.melvelio.shellpublic.util.ActivityUtil;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.yuntongxun.base.AddThirdPresenterImpl;
import cn.yuntongxun.imsdk.SDKCoreHelper;

import com.alibaba.fastjson.JSONObject;
import com.swyc.wzjianzhi.R;

import de.greenrobot.event.EventBus;

import java.util.Set;

public class LoginPresenterImpl extends BasePresenter implements LoginPresenter {

    /**
     * Stays null when built with the one-argument constructor.
     */
    private ILoginView view;
    private Context mContext;

    /**
     * Leaves the view null; of this class's methods, only joinAfterLogin does not use the view.
     */
    public LoginPresenterImpl(Context context) {
        super(context);
        mContext = context;
    }

    public LoginPresenterImpl(Context context, ILoginView loginView) {
        super(context, loginView);
        mContext = context;
        view = loginView;
    }

    @Override
    public void aLogin(final String phone, String psd) {
        // Checks run in order (empty phone, phone format, password rule); the first that fails
        // shows its toast and nothing is sent.
        if (StringUtil.isEmppty(phone)) {
            view.showToast(mContext.getString(R.string.user_phonehint));
        } else if (!StringUtil.isPhone(phone)) {
            view.showToast(mContext.getString(R.string.user_phone_error));
        } else if (!StringUtil.isPassword(psd)) {
            view.showToast(mContext.getString(R.string.user_illegalpsd));
        } else {
            try {
                final JSONObject json = new JSONObject();
                json.put("telephone", phone);
                json.put("password", psd);
                json.put("terminal", "JZB_PUB");

                // The dialog opened here is closed in both callbacks and in the catch block.
                view.showProgressDialog();
                DoHttp.execute(json, new UrlConstant().getALOGIN(), new MyHttpCallBack() {
                    @Override
                    public void success(HttpEntity httpEntity) {
                        view.dismissProgressDialog();
                        if (httpEntity.getCode() == 0) {
                            // The data is written back to JSON text and parsed into
                            // LoginResultModel, turning whatever getData returns into the typed
                            // model.
                            LoginResultModel resultEntity = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()), LoginResultModel.class);
                            // Token, user id and phone are saved before the view and the event
                            // listeners are told, so both can read the new session.
                            ConfigPreferences.getInstance(mContext).setToken(resultEntity.getToken());
                            ConfigPreferences.getInstance(mContext).setUserId(resultEntity.getUserId());
                            ConfigPreferences.getInstance(mContext).setPhone(phone);
                            // In account login the view hears of success before the push alias,
                            // IM init and events. qLogin does it last.
                            view.loginSuccess();
                            joinAfterLogin(resultEntity.getUserId());
                            EventBus.getDefault().post(new PubEvent.UpdateResume());
                            EventBus.getDefault().post(new PubEvent.Login());
                        } else if (httpEntity.getCode() == 10101) {
                            view.showToast(httpEntity.getMessage());
                            Intent intent = new Intent(mContext, RegisterActivity.class);
                            intent.putExtra("phone", phone);
                            ActivityUtil.startActivity(mContext, intent);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        view.dismissProgressDialog();
                        view.showToast(message);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                view.dismissProgressDialog();
                view.showToast(ex.getMessage());
            }
        }
    }

    @Override
    public void qLogin(final String phone, String code) {
        //判断登录
        if (StringUtil.isEmppty(phone)) {
            view.showToast(mContext.getString(R.string.user_phonehint));
        } else if (!StringUtil.isPhone(phone)) {
            view.showToast(mContext.getString(R.string.user_phone_error));
        } else if (code.equals("")) {
            view.showToast(mContext.getString(R.string.user_inputcode));
        } else {
            try {
                final JSONObject json = new JSONObject();
                json.put("telephone", phone);
                json.put("verifyCode", code);
                json.put("terminal", "JZB_PUB");

                view.showProgressDialog();
                DoHttp.execute(json, new UrlConstant().getQLOGIN(), new MyHttpCallBack() {
                    @Override
                    public void success(HttpEntity httpEntity) {
                        view.dismissProgressDialog();
                        if (httpEntity.getCode() == 0) {
                            LoginResultModel resultEntity = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()), LoginResultModel.class);
                            ConfigPreferences.getInstance(mContext).setToken(resultEntity.getToken());
                            ConfigPreferences.getInstance(mContext).setUserId(resultEntity.getUserId());
                            ConfigPreferences.getInstance(mContext).setPhone(phone);
                            joinAfterLogin(resultEntity.getUserId());
                            EventBus.getDefault().post(new PubEvent.UpdateResume());
                            EventBus.getDefault().post(new PubEvent.Login());
                            // Here the view is told last, after the push alias, IM init and both
                            // events.
                            view.loginSuccess();
                        } else if (httpEntity.getCode() == 10101) {
                            view.showToast(httpEntity.getMessage());
                            Intent intent = new Intent(mContext, RegisterActivity.class);
                            intent.putExtra("phone", phone);
                            ActivityUtil.startActivity(mContext, intent);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        view.dismissProgressDialog();
                        view.showToast(message);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                view.dismissProgressDialog();
                view.showToast(ex.getMessage());
            }
        }
    }

    /**
     * What every new session joins: the push alias, the IM SDK, and both push and IM registrations
     * on the server. Sign-up runs it too.
     */
    public void joinAfterLogin(String userId) {
        // Hyphens are removed from the user id to form the alias, e.g. "ab-12-cd" becomes
        // "ab12cd"; the result callback ignores the outcome.
        JPushInterface.setAlias(mContext, userId.replaceAll("-", ""), new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {

            }
        });
        // The IM helper instance is fetched before init is called.
        SDKCoreHelper.getInstance();
        SDKCoreHelper.init();
        // Each registration uses its own new AddThirdPresenterImpl built on the same context.
        new AddThirdPresenterImpl(mContext).addThird1();
        new AddThirdPresenterImpl(mContext).addThird2();
    }

    @Override
    public void changeLoginType(boolean aLogin) {
        // true means account mode is showing, so the view switches to code mode; false switches it
        // to account mode.
        if (aLogin) {
            view.setQLogin();
        } else {
            view.setALogin();
        }
    }
}
