/*
 * Sends JSON POST requests through the shared HttpUtil.kjh client and turns each reply into one
 * MyHttpCallBack outcome. Both methods first add the app code, the stored token and an API version
 * to the caller's JSONObject. They then post it, parse the reply body with Gson into an HttpEntity
 * and route on its code. execute also sends those three values as headers and accepts more codes
 * as success. executeOld sends them only in the body, with the version under the key apiVersion,
 * and pairs some failure codes with a re-login.
 */
package cn.com.melvelio.shellpublic.http;

import cn.com.melvelio.commonlibrary.util.DialogUtil;
import cn.com.melvelio.shellpublic.module.MyApplication;
import cn.com.melvelio.shellpublic.util.ActivityUtil;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class DoHttp {

    public static void execute(final JSONObject jsonObject, final String URL, final MyHttpCallBack callBack) {
        HttpParams params = new HttpParams();
        try {
            // The caller's JSONObject is changed in place, so these keys overwrite any the caller
            // set under the same names and remain on the object after the call.
            jsonObject.put("appCode", "JZB_PUB_ADR");
            jsonObject.put("token", ConfigPreferences.getInstance(MyApplication.getContext()).getToken());
            jsonObject.put("api_version", "1.2.0000");
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.putJsonParams(jsonObject.toString());
        params.putHeaders("appCode", "JZB_PUB_ADR");
        params.putHeaders("token", ConfigPreferences.getInstance(MyApplication.getContext()).getToken());
        params.putHeaders("api_version", "1.2.0000");

        HttpUtil.kjh.jsonPost(URL, params, false, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    // A null body, or one that Gson turns into null such as an empty string, ends
                    // in fail with an empty message.
                    if (t == null) {
                        callBack.fail("");
                        return;
                    }
                    HttpEntity httpEntity = new Gson().fromJson(t, HttpEntity.class);
                    if (httpEntity == null) {
                        callBack.fail("");
                        return;
                    }
                    // Codes 0, 10101 and 10011 all count as success here, so a caller that must
                    // tell them apart has to read the code from the HttpEntity itself.
                    if (httpEntity.getCode() == 0
                            || httpEntity.getCode() == 10101
                            || httpEntity.getCode() == 10011) {
                        callBack.success(httpEntity);
                    } else {
                        // For 10004 neither success nor fail is called, so the caller's callback
                        // gets no outcome; DialogUtil and ActivityUtil.reLogin run instead.
                        if(httpEntity.getCode() == 10004){
                            DialogUtil.hideshowProgressDialog();
                            ActivityUtil.reLogin();
                        }else{
                            callBack.fail(httpEntity.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON from Gson, or an exception thrown inside the caller's success
                    // or fail, lands here and is reported through fail with the exception message,
                    // which may be null.
                    e.printStackTrace();
                    callBack.fail(e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Transport failures are passed on with only their message; errorNo is not
                // forwarded.
                callBack.fail(strMsg);
            }
        });

    }

    public static void executeOld(final JSONObject jsonObject, final String URL, final MyHttpCallBack callBack) {
        HttpParams params = new HttpParams();
        try {
            jsonObject.put("appCode", "JZB_PUB_ADR");
            jsonObject.put("token", ConfigPreferences.getInstance(MyApplication.getContext()).getToken());
            jsonObject.put("apiVersion", "1.2.0000");
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.putJsonParams(jsonObject.toString());

        HttpUtil.kjh.jsonPost(URL, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    if (t == null) {
                        callBack.fail("");
                        return;
                    }
                    HttpEntity httpEntity = new Gson().fromJson(t, HttpEntity.class);
                    if (httpEntity == null) {
                        callBack.fail("");
                        return;
                    }
                    if (httpEntity.getCode() == 0) {
                        callBack.success(httpEntity);
                    } else {
                        // Unlike execute, 10101 and 10011 are failures here, and for these and
                        // 10004 the caller receives fail with the server message before reLogin
                        // runs.
                        if(httpEntity.getCode() == 10004
                                || httpEntity.getCode() == 10101
                                || httpEntity.getCode() == 10011){
                            callBack.fail(httpEntity.getMessage());
                            ActivityUtil.reLogin();
                        }else{
                            callBack.fail(httpEntity.getMessage());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail(e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                callBack.fail(strMsg);
            }
        });
    }
}
