/*
 * Asks the server for the conversation between the current user and receiveUserId about one job. A
 * progress dialog shows while it waits. The result goes to the view as a DialogueModel, or as a
 * toast on failure.
 */
package cn.yuntongxun.module.dialogue;

import android.content.Context;

import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BasePresenter;

import com.alibaba.fastjson.JSONObject;

/**
 * Gets (or opens) the conversation with a user about a job.
 */
public class DialoguePresenterImpl extends BasePresenter {
    private IDialogueView view;

    public DialoguePresenterImpl(Context context, IDialogueView view) {
        super(context, view);
        this.view = view;
    }

    public void getDialoguleId(String receiveUserId, String jobId) {
        JSONObject json = new JSONObject();
        json.put("receiveUserId", receiveUserId);
        // The job id is sent under the key "parttimeId".
        json.put("parttimeId", jobId);
        view.showProgressDialog();
        DoHttp.execute(json, new UrlConstant().getDIALOGUEID(), new MyHttpCallBack() {
            @Override
            public void success(HttpEntity httpEntity) {
                view.dismissProgressDialog();
                // The dialog is dismissed on both paths before the result is handled. The data is
                // re-serialized and bound onto DialogueModel by field name.
                view.success(JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()), DialogueModel.class));
            }

            @Override
            public void fail(String msg) {
                view.dismissProgressDialog();
                view.showToast(msg);
            }
        });
    }
}
