/*
 * Each method builds a fastjson body, sends it with DoHttp to an address from UrlConstant and
 * handles the answer in an inline callback. Results are saved through ConfigPreferences or
 * announced with toasts and EventBus events, not through the base view. Failures pass silently,
 * except in signJob, which toasts the message.
 */
package cn.com.melvelio.shellpublic.module.common;

import android.content.Context;

import cn.com.melvelio.commonlibrary.util.DialogUtil;
import cn.com.melvelio.shellpublic.even.PubEvent;
import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BasePresenter;
import cn.com.melvelio.shellpublic.module.resume.ResumeModel;
import cn.com.melvelio.shellpublic.module.user.login.LoginResultModel;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Requests that several screens share: token refresh, SMS sign-up of a job and the resume.
 */
public class CommonPresenterImpl extends BasePresenter {
    /**
     * Same Context as the inherited context field; it serves the toasts and preferences.
     */
    private Context mContext;

    public CommonPresenterImpl(Context context) {
        super(context);
        mContext = context;
    }

    public void refreshToken() {
        DoHttp.execute(new JSONObject(), new UrlConstant().getREFRESHTOKEN(), new MyHttpCallBack() {
            @Override
            public void success(HttpEntity httpEntity) {
                // Data arrives as a generic Object, so it is serialised to JSON and parsed into
                // the model class.
                LoginResultModel resultModel = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()), LoginResultModel.class);
                // The token is saved only when code is 0 and the data parsed, so a refused refresh
                // leaves the stored token as it was.
                if (httpEntity.getCode() == 0 && resultModel != null) {
                    ConfigPreferences.getInstance(mContext).setToken(resultModel.getToken());
                }
            }

            @Override
            public void fail(String msg) {
            }
        });
    }

    public void signJob(String jobId) {
        // The server takes the job id under the key parttimeId.
        JSONObject json = new JSONObject();
        json.put("parttimeId", jobId);
        DoHttp.execute(json, new UrlConstant().getSIGNJOB(), new MyHttpCallBack() {
            @Override
            public void success(HttpEntity httpEntity) {
                // No code check is made here: every success callback toasts the server message,
                // then posts SignSuccess and then RefreshWebPage.
                DialogUtil.showToast(mContext, httpEntity.getMessage());
                EventBus.getDefault().post(new PubEvent.SignSuccess());
                EventBus.getDefault().post(new PubEvent.RefreshWebPage());
            }

            @Override
            public void fail(String msg) {
                DialogUtil.showToast(mContext, msg);
            }
        });
    }

    /**
     * Stores the server's resume, then runs stored, if given.
     */
    public void getResume(final Runnable stored) {
        DoHttp.execute(new JSONObject(), new UrlConstant().getGETRESUME(), new MyHttpCallBack() {
            @Override
            public void success(HttpEntity httpEntity) {
                // No code check is made: any data that parses to a model is saved as the resume.
                // stored runs only after setUserInfo returns; when nothing parses, nothing is
                // saved and stored never runs.
                ResumeModel resumeModel = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()), ResumeModel.class);
                if (resumeModel != null) {
                    ConfigPreferences.getInstance(mContext).setUserInfo(resumeModel);
                    if (stored != null) {
                        stored.run();
                    }
                }
            }

            @Override
            public void fail(String msg) {
            }
        });
    }
}
