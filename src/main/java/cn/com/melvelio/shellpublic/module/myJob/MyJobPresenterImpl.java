/*
 * Sends the two requests behind the user's job screen through DoHttp and reports the results to an
 * IMyJobView. getList asks for one page and passes the raw response to view.getList, or shows the
 * message and calls error when the request fails. updateStatus shows a progress dialog and closes
 * it on either outcome, then calls updateSuccess on success or shows the error message on failure.
 */
package cn.com.melvelio.shellpublic.module.myJob;

import android.content.Context;

import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BasePresenter;

import com.alibaba.fastjson.JSONObject;

/**
 * The user's jobs, 20 a page, and their status changes.
 */
public class MyJobPresenterImpl extends BasePresenter {
    private IMyJobView view;

    public MyJobPresenterImpl(Context context, IMyJobView view) {
        super(context, view);
        this.view = view;
    }

    public void getList(String type, int page) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        // Page number and size go out as strings; e.g. page 3 sends pageIndex "3" with pageSize
        // "20".
        json.put("pageIndex", "" + page);
        json.put("pageSize", "20");
        DoHttp.execute(json, new UrlConstant().getMYJOB(), new MyHttpCallBack() {
            @Override
            public void success(HttpEntity httpEntity) {
                view.getList(httpEntity);
            }

            @Override
            public void fail(String msg) {
                view.showToast(msg);
                // error is called after the toast; the rows already shown are left for the view to
                // handle.
                view.error();
            }
        });
    }

    public void updateStatus(String rId, String type) {
        JSONObject json = new JSONObject();
        json.put("rId", rId);
        json.put("type", type);
        view.showProgressDialog();
        DoHttp.execute(json, new UrlConstant().getUPDATEMYJOB(), new MyHttpCallBack() {
            @Override
            public void success(HttpEntity httpEntity) {
                view.dismissProgressDialog();
                view.updateSuccess();
            }

            @Override
            public void fail(String msg) {
                view.dismissProgressDialog();
                // On failure only the message shows, and updateSuccess is not called.
                view.showToast(msg);
            }
        });
    }
}
