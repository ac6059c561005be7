/*
 * Presenter for the attendance screen. Each of its three methods builds a fastjson request body
 * and sends it through DoHttp to an endpoint taken from a new UrlConstant, then turns the callback
 * into calls on the IAttendView. Response data from httpEntity.getData() is serialized to JSON
 * text and parsed into a typed model before the view sees it. sign and checkRange read the current
 * position from LocationUtil, once for longitude and once for latitude, and send both as strings.
 * A fail callback or an exception while building or sending the request dismisses the progress
 * dialog and then reports to the view as an empty list, a toast or out of range.
 */
package cn.com.melvelio.shellpublic.module.signnew;

import android.content.Context;

import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BasePresenter;
import cn.com.melvelio.shellpublic.util.LocationUtil;

import com.alibaba.fastjson.JSONObject;

//页面查询
public class AttendPresenterImpl extends BasePresenter implements AttendPresenter {
    /**
     * Kept so sign and checkRange can look up LocationUtil for the current position.
     */
    private Context mContext;
    /**
     * Only the two-argument constructor sets this, and every method below calls it, so a presenter
     * whose methods will run must be built with a view.
     */
    private IAttendView view;

    public AttendPresenterImpl(Context context) {
        super(context);
        mContext = context;
    }

    public AttendPresenterImpl(Context context, IAttendView view) {
        super(context, view);
        this.view = view;
        mContext = context;

    }

    @Override
    public void getAttendList() {
        try {
            JSONObject json = new JSONObject();
            view.showProgressDialog();
            // The job list request carries an empty JSON body; the progress dialog is shown just
            // before it is sent.
            DoHttp.execute(json, new UrlConstant().getATTENDJOB(), new MyHttpCallBack() {
                @Override
                public void success(HttpEntity httpEntity) {
                    view.dismissProgressDialog();
                    // Round-tripping through toJSONString turns whatever object getData returns
                    // into an AttendJobModel.
                    AttendJobModel jobModel = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()),AttendJobModel.class);
                    // A null list and a zero-length list both go to emptyList, so
                    // view.getAttendList only ever receives a list with at least one item.
                    if (jobModel.getList()!=null&&jobModel.getList().size()>0){
                        view.getAttendList(jobModel.getList());
                    }else {
                        view.emptyList();
                    }
                }

                @Override
                public void fail(String msg) {
                    view.dismissProgressDialog();
                    // A failed request shows the same empty state as a successful one with no
                    // jobs.
                    view.emptyList();
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
            view.dismissProgressDialog();
            view.emptyList();
        }
    }

    @Override
    public void sign(String parttimeId, String signType, String remark, String photo) {
        try {
            JSONObject json = new JSONObject();
            json.put("parttimeId", parttimeId);
            json.put("signType", signType);
            // Appending to "" turns each double coordinate into its decimal string, e.g. 120.5
            // becomes "120.5".
            json.put("longitude", LocationUtil.getInstance(mContext).getCurrentLocation().longitude+"");
            json.put("latitude", LocationUtil.getInstance(mContext).getCurrentLocation().latitude+"");
            json.put("photo", photo);
            json.put("remark", remark);
            // The dialog is shown only after the body is fully built, so an exception while
            // reading the location goes straight to the catch below.
            view.showProgressDialog();
            DoHttp.execute(json, new UrlConstant().getATTEND(), new MyHttpCallBack() {
                @Override
                public void success(HttpEntity httpEntity) {
                    view.dismissProgressDialog();
                    // The sign result is passed to the view without any check on its contents.
                    AttendResultModel resultModel = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()),AttendResultModel.class);
                    view.signSuccess(resultModel);
                }

                @Override
                public void fail(String msg) {
                    view.dismissProgressDialog();
                    // The server's failure message is shown to the user as a toast.
                    view.showToast(msg);
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
            view.dismissProgressDialog();
            view.showToast(e.getMessage());
        }
    }

    @Override
    public void checkRange(String parttimeId) {
        try {
            JSONObject json = new JSONObject();
            json.put("parttimeId", parttimeId);
            json.put("longitude", LocationUtil.getInstance(mContext).getCurrentLocation().longitude+"");
            json.put("latitude", LocationUtil.getInstance(mContext).getCurrentLocation().latitude+"");
            // No progress dialog is shown for the range check, though every outcome below calls
            // dismissProgressDialog.
            DoHttp.execute(json, new UrlConstant().getCHECKRANGE(), new MyHttpCallBack() {
                @Override
                public void success(HttpEntity httpEntity) {
                    view.dismissProgressDialog();
                    AttendRangeModel rangeModel = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()),AttendRangeModel.class);
                    // Only an explicit isInRange of true allows signing; a fail callback or an
                    // exception both lead to rangeOut, so an unknown result is treated as out of
                    // range.
                    if (rangeModel.isInRange()){
                        view.rangeIn();
                    }else {
                        view.rangeOut();
                    }
                }

                @Override
                public void fail(String msg) {
                    view.dismissProgressDialog();
                    view.rangeOut();

                }


            });
        } catch (Exception e) {
            e.printStackTrace();
            view.dismissProgressDialog();
            view.rangeOut();
        }
    }
}
