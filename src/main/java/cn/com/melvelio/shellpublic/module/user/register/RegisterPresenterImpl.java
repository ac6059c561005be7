/*
 * register checks the phone and code in order, then posts them with a fixed "terminal" value to
 * REGISTER. A zero result carries a LoginResultModel; its token and user id go into
 * ConfigPreferences along with the phone, then LoginPresenterImpl.joinAfterLogin runs and the view
 * is told. setRole posts the role as "identity" to UPDATERESUME and stores it locally. Both
 * methods end in the same registerSuccess call, so a view using both cannot tell them apart by
 * that callback.
 */
package cn.com.melvelio.shellpublic.module.user.register;

import android.content.Context;

import cn.com.melvelio.commonlibrary.util.StringUtil;
import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BasePresenter;
import cn.com.melvelio.shellpublic.module.user.login.LoginPresenterImpl;
import cn.com.melvelio.shellpublic.module.user.login.LoginResultModel;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;

import com.alibaba.fastjson.JSONObject;
import com.swyc.wzjianzhi.R;

/**
 * Signs a phone up with its SMS code, which logs the new user in as a login does, and sets the new
 * user's role.
 */
public class RegisterPresenterImpl extends BasePresenter {
    private Context mContext;
    private IRegisterView view;

    public RegisterPresenterImpl(Context context, IRegisterView view) {
        super(context, view);
        mContext = context;
        this.view = view;
    }

    public void register(final String phone, String code) {
        // Each failed check shows one message and sends nothing. The order decides which message
        // wins: an empty phone with an empty code gets the phone hint.
        if (StringUtil.isEmppty(phone)) {
            view.showToast(mContext.getString(R.string.user_phonehint));
        } else if (!StringUtil.isPhone(phone)) {
            view.showToast(mContext.getString(R.string.user_phone_error));
        } else if (StringUtil.isEmppty(code)) {
            view.showToast(mContext.getString(R.string.user_inputcode));
        } else {
            JSONObject json = new JSONObject();
            json.put("telephone", phone);
            json.put("verifyCode", code);
            json.put("terminal", "JZB_PUB");
            view.showProgressDialog();
            DoHttp.execute(json, new UrlConstant().getREGISTER(), new MyHttpCallBack() {
                @Override
                public void success(HttpEntity httpEntity) {
                    view.dismissProgressDialog();
                    // A non-zero result code stores nothing and shows the server's message.
                    if (httpEntity.getCode() != 0) {
                        view.showToast(httpEntity.getMessage());
                        return;
                    }
                    // The data is turned into a JSON string and parsed back into a
                    // LoginResultModel; a field missing from the data leaves that property null.
                    LoginResultModel resultModel = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()), LoginResultModel.class);
                    // Token, user id and phone are stored before joinAfterLogin runs and before
                    // the view moves on, so later screens find the new session in
                    // ConfigPreferences.
                    ConfigPreferences.getInstance(mContext).setToken(resultModel.getToken());
                    ConfigPreferences.getInstance(mContext).setUserId(resultModel.getUserId());
                    ConfigPreferences.getInstance(mContext).setPhone(phone);
                    // A new LoginPresenterImpl is made with this presenter's context just for this
                    // one call.
                    new LoginPresenterImpl(mContext).joinAfterLogin(resultModel.getUserId());
                    view.registerSuccess();
                }

                @Override
                public void fail(String msg) {
                    view.dismissProgressDialog();
                    view.showToast(msg);
                }
            });
        }
    }

    public void setRole(final String role) {
        JSONObject json = new JSONObject();
        json.put("identity", role);
        view.showProgressDialog();
        // The request body carries only the "identity" key.
        DoHttp.execute(json, new UrlConstant().getUPDATERESUME(), new MyHttpCallBack() {
            @Override
            public void success(HttpEntity httpEntity) {
                view.dismissProgressDialog();
                // The role is stored on any transport success, without checking the result code.
                ConfigPreferences.getInstance(mContext).setRole(role);
                view.registerSuccess();
            }

            @Override
            public void fail(String msg) {
                view.dismissProgressDialog();
                view.showToast(msg);
            }
        });
    }
}
