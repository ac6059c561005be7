/*
 * Toggles a job's saved state on the server. collect sends either a collect or a delete request
 * through DoHttp and reports to an ICollectView. The view shows a progress dialog while the
 * request runs. On success it learns the new state and, for a new collect, the collect id it needs
 * to delete the collect later.
 */
package cn.com.melvelio.shellpublic.module.mycollect;

import android.content.Context;

import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BasePresenter;

import com.alibaba.fastjson.JSONObject;

public class CollectPresenterImpl extends BasePresenter {
    private ICollectView view;

    public CollectPresenterImpl(Context context, ICollectView view) {
        super(context, view);
        this.view = view;
    }

    /**
     * id is the collect id when isCollect (the collect is deleted), else the job id (it is
     * collected).
     */
    public void collect(String id, final boolean isCollect) {
        JSONObject json = new JSONObject();
        // The key follows the action: deleting sends "collectId" and collecting sends
        // "parttimeId", both with the same id argument.
        json.put(isCollect ? "collectId" : "parttimeId", id);
        view.showProgressDialog();
        DoHttp.execute(json, isCollect ? new UrlConstant().getDELETECOLLECT() : new UrlConstant().getCOLLECT(), new MyHttpCallBack() {
            @Override
            public void success(HttpEntity httpEntity) {
                view.dismissProgressDialog();
                if (isCollect) {
                    view.success(false, "");
                } else {
                    // The response data is turned into a JSON string and parsed back as a JSON
                    // object so its "collectId" field can be read.
                    view.success(true, JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData())).getString("collectId"));
                }
            }

            @Override
            public void fail(String msg) {
                view.dismissProgressDialog();
                // On failure only the message is shown and view.success is not called, so the view
                // keeps the state it had.
                view.showToast(msg);
            }
        });
    }
}
