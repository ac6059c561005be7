/*
 * Builds fastjson request bodies for several job-list queries and sends each one with
 * DoHttp.execute to an endpoint taken from UrlConstant. Every query method follows the same path.
 * A successful response dismisses the progress dialog and passes the HttpEntity to view.getList. A
 * failed response, or an exception thrown while building or starting the request, dismisses the
 * dialog, shows a toast and calls view.error. The methods differ only in the endpoint and the keys
 * they send. Paging is the same everywhere: pageIndex is the page number as a string and pageSize
 * is fixed at "20".
 */
package cn.com.melvelio.shellpublic.module.main.jobs;

import android.content.Context;

import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BasePresenter;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;
import cn.com.melvelio.shellpublic.util.LocationUtil;

import com.alibaba.fastjson.JSONObject;

public class JobPresenterImpl extends BasePresenter implements JobPresenter {
    /**
     * Shared by every request method to read the city code and the current location.
     */
    private Context mContext;
    /**
     * The receiver of every result and failure.
     */
    private IJobView view;

    /**
     * Leaves view null, while every request method and callback reports through view.
     */
    public JobPresenterImpl(Context context) {
        super(context);
        this.mContext = context;
    }

    public JobPresenterImpl(Context context, IJobView view) {
        super(context, view);
        this.view = view;
        this.mContext = context;
    }

    /**
     * Filtered job list: the stored city code, the caller's area, jobType, sort and special
     * strings, and the current coordinates are all sent to the JOBLIST endpoint.
     */
    @Override
    public void getList(String area,String jobType,String sort,String special,int pageNo) {
        try {
            JSONObject json = new JSONObject();
            json.put("city", ConfigPreferences.getInstance(mContext).getCityCode());
            json.put("area", area);
            json.put("jobType", jobType);
            json.put("sort", sort);
            json.put("special", special);
            // Concatenating with an empty string sends the page number as text, so page 3 becomes
            // "3".
            json.put("pageIndex", "" + pageNo);
            json.put("pageSize", "20");
            // The location is fetched separately for longitude and for latitude.
            json.put("longitude", LocationUtil.getInstance(mContext).getCurrentLocation().longitude);
            json.put("latitude", LocationUtil.getInstance(mContext).getCurrentLocation().latitude);

            DoHttp.execute(json, new UrlConstant().getJOBLIST() , new MyHttpCallBack() {
                @Override
                public void success(HttpEntity httpEntity) {
                    // The dialog is dismissed here even though this method never shows it.
                    view.dismissProgressDialog();
                    view.getList(httpEntity);
                }

                @Override
                public void fail(String msg) {
                    view.dismissProgressDialog();
                    view.showToast(msg);
                    view.error();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.dismissProgressDialog();
            view.showToast(e.getMessage());
            view.error();
        }
    }

    /**
     * Uses the same JOBLIST endpoint as the filtered list, but type picks a single preset filter
     * in place of the caller's own filters.
     */
    @Override
    public void getOtherList(int type, int pageNo) {
        try {
            JSONObject json = new JSONObject();
            // For type 1, special is sent as a JSON string nested inside the body,
            // {"identity":"1"}, and not as an object.
            if (type == 1) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("identity","1");
                json.put("special", jsonObject.toJSONString());
            } else if (type == 2) {
                json.put("sort", "2");
            } else if (type == 3) {
                // Only type 3 also sends the city code; types 1, 2 and 4 rely on the coordinates
                // alone.
                json.put("isLongTerm", "1");
                json.put("city", ConfigPreferences.getInstance(mContext).getCityCode());
            }else if (type == 4) {
                json.put("isLongTerm", "0");
            }
            json.put("pageIndex", "" + pageNo);
            json.put("pageSize", "20");
            json.put("longitude", LocationUtil.getInstance(mContext).getCurrentLocation().longitude);
            json.put("latitude", LocationUtil.getInstance(mContext).getCurrentLocation().latitude);

            DoHttp.execute(json, new UrlConstant().getJOBLIST() , new MyHttpCallBack() {
                @Override
                public void success(HttpEntity httpEntity) {
                    view.dismissProgressDialog();
                    view.getList(httpEntity);
                }

                @Override
                public void fail(String msg) {
                    view.dismissProgressDialog();
                    view.showToast(msg);
                    view.error();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.dismissProgressDialog();
            view.showToast(e.getMessage());
            view.error();
        }
    }

    /**
     * Sends only the paging and the coordinates, with no city or filters, to the NEARJOBLIST
     * endpoint.
     */
    @Override
    public void getOtherList(int pageNo) {
        try {
            JSONObject json = new JSONObject();
            json.put("pageIndex", "" + pageNo);
            json.put("pageSize", "20");
            json.put("longitude", LocationUtil.getInstance(mContext).getCurrentLocation().longitude);
            json.put("latitude", LocationUtil.getInstance(mContext).getCurrentLocation().latitude);

            DoHttp.execute(json, new UrlConstant().getNEARJOBLIST() , new MyHttpCallBack() {
                @Override
                public void success(HttpEntity httpEntity) {
                    view.dismissProgressDialog();
                    view.getList(httpEntity);
                }

                @Override
                public void fail(String msg) {
                    view.dismissProgressDialog();
                    view.showToast(msg);
                    view.error();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.dismissProgressDialog();
            view.showToast(e.getMessage());
            view.error();
        }
    }

    /**
     * Sends the city code under the key "cityCode" rather than "city", and no coordinates, to the
     * JOBFAVLIST endpoint.
     */
    @Override
    public void getList(int page) {
        try {
            JSONObject json = new JSONObject();
            json.put("cityCode", ConfigPreferences.getInstance(mContext).getCityCode());
            json.put("pageIndex", "" + page);
            json.put("pageSize", "20");

            DoHttp.execute(json, new UrlConstant().getJOBFAVLIST() , new MyHttpCallBack() {
                @Override
                public void success(HttpEntity httpEntity) {
                    view.dismissProgressDialog();
                    view.getList(httpEntity);
                }

                @Override
                public void fail(String msg) {
                    view.dismissProgressDialog();
                    view.showToast(msg);
                    view.error();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.dismissProgressDialog();
            view.showToast(e.getMessage());
            view.error();
        }
    }

    /**
     * Keyword search sent to the SEARCHJOBLIST endpoint along with the paging and the coordinates.
     */
    @Override
    public void getSearchList(String keyword, int pageNo) {
        try {
            JSONObject json = new JSONObject();
            json.put("keyword", keyword);
            json.put("pageIndex", "" + pageNo);
            json.put("pageSize", "20");
            json.put("longitude", LocationUtil.getInstance(mContext).getCurrentLocation().longitude);
            json.put("latitude", LocationUtil.getInstance(mContext).getCurrentLocation().latitude);

            // This is the only method that shows the progress dialog itself. It is shown after the
            // body is built, so an exception while building leads to a dismiss with no matching
            // show.
            view.showProgressDialog();
            DoHttp.execute(json, new UrlConstant().getSEARCHJOBLIST() , new MyHttpCallBack() {
                @Override
                public void success(HttpEntity httpEntity) {
                    view.dismissProgressDialog();
                    view.getList(httpEntity);
                }

                @Override
                public void fail(String msg) {
                    view.dismissProgressDialog();
                    view.showToast(msg);
                    view.error();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.dismissProgressDialog();
            view.showToast(e.getMessage());
            view.error();
        }
    }

}
