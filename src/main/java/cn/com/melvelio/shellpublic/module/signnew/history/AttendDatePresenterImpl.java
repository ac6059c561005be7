/*
 * Presenter that posts {parttimeId} to the attendance-dates endpoint through DoHttp. On success it
 * passes the raw HttpEntity to IAttendDateView.getAttendDate, leaving the parsing to the view. On
 * failure it only dismisses the progress dialog.
 */
package cn.com.melvelio.shellpublic.module.signnew.history;

import android.content.Context;

import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BasePresenter;

import com.alibaba.fastjson.JSONObject;

//页面查询
public class AttendDatePresenterImpl extends BasePresenter implements AttendDatePresenter {
    private Context mContext;
    private IAttendDateView view;

    public AttendDatePresenterImpl(Context context) {
        super(context);
        mContext = context;
    }

    public AttendDatePresenterImpl(Context context, IAttendDateView view) {
        super(context, view);
        this.view = view;
        mContext = context;

    }

    @Override
    public void getAttendanceDates(String parttimeId) {
        try {
            JSONObject json = new JSONObject();
            json.put("parttimeId", parttimeId);
            DoHttp.execute(json, new UrlConstant().getATTENDDATES(), new MyHttpCallBack() {
                @Override
                public void success(HttpEntity httpEntity) {
                    view.dismissProgressDialog();
                    // The entity is handed over unparsed; AttendHistoryActivity.getAttendDate
                    // turns it into calendar points.
                    view.getAttendDate(httpEntity);
                }

                @Override
                public void fail(String msg) {
                    // Nothing else reaches the view on failure, so the calendar keeps whatever
                    // points it already had.
                    view.dismissProgressDialog();
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
            view.dismissProgressDialog();
        }
    }
}
