/*
 * Sends an attendance-record request and reports the outcome to an IAttendRecordView.
 * getAttendRecord puts the id and the date into a JSON body under the keys parttimeId and
 * signDate, then posts it with DoHttp to the attend-record URL. In every outcome it first hides
 * the view's progress dialog, then passes on either the response or a failure.
 */
package cn.com.melvelio.shellpublic.module.signnew.history;

import android.content.Context;

import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BasePresenter;

import com.alibaba.fastjson.JSONObject;

public class AttendRecordPresenterImpl extends BasePresenter implements AttendRecordPresenter {
    private Context mContext;
    private IAttendRecordView view;

    public AttendRecordPresenterImpl(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * getAttendRecord reports only to the view set here, so callers that need the results use this
     * constructor.
     */
    public AttendRecordPresenterImpl(Context context, IAttendRecordView iAttendRecord) {
        super(context, iAttendRecord);
        this.view = iAttendRecord;
        mContext = context;
    }

    @Override
    public void getAttendRecord(String parttimeId, String dateTime) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("parttimeId", parttimeId);
            jsonObject.put("signDate", dateTime);
            DoHttp.execute(jsonObject, new UrlConstant().getATTENDRECORD(), new MyHttpCallBack() {
                @Override
                public void success(HttpEntity response) {
                    view.dismissProgressDialog();
                    view.getAttendRecord(response);
                }

                @Override
                public void fail(String msg) {
                    view.dismissProgressDialog();
                    view.fail();
                }
            });
        } catch (Exception e) {
            // Errors thrown while building or dispatching the request reach the view the same way
            // as a failed response does.
            e.printStackTrace();
            view.dismissProgressDialog();
            view.fail();
        }
    }
}
