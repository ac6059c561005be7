/*
 * Uploads one file as a multipart form to the upload address from UrlConstant over a single shared
 * OkHttpClient, and reports the outcome to a MyHttpCallBack. The request carries the same app
 * code, token and API version headers that DoHttp.execute sends, and the reply is parsed into an
 * HttpEntity. Only code 0 counts as success, and 10004 also triggers ActivityUtil.reLogin after
 * fail.
 */
package cn.com.melvelio.shellpublic.http;

import android.content.Context;

import cn.com.melvelio.shellpublic.util.ActivityUtil;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadHelper {
    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
    public static final String TAG = "UploadHelper";
    /**
     * One client is shared by every upload, so its connection pool and threads are reused across
     * calls.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * A value passed as fileName becomes the multipart field name, so these strings name the form
     * part rather than the file on disk.
     */
    public static final String FILENAME1 = "user.identification.upload"; //身份证
    public static final String FILENAME2 = "user.info.upload"; //头像
    public static final String FILENAME3 = "suggest.upload"; //反馈建议图片
    public static final String FILENAME4 = "im.upload"; //聊天图片
    public static final String FILENAME5 = "onlinetask.upload"; //在线任务
    public static final String FILENAME6 = "attendance.upload"; //考勤

    public static void upload(Context context,File file, String fileName, MyHttpCallBack callBack) throws Exception {
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_JPEG, file);
        // Keeps the text after the last dot: photo.front.jpg gives .jpg, and a name with no dot
        // yields the whole name with a dot in front.
        String endName = "."+file.getName().split("\\.")[file.getName().split("\\.").length - 1];
        // The part's filename is only that extension, and its content type is always image/jpeg,
        // whatever the file actually holds.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(fileName, endName, fileBody)
                .build();
        Request request = new Request.Builder()
                .url(new UrlConstant().getUPLOAD())
                .post(requestBody)
                .addHeader("appCode", "JZB_PUB_ADR")
                .addHeader("token", ConfigPreferences.getInstance(context).getToken())
                .addHeader("api_version", "1.2.0000")
                .build();
        // enqueue returns at once; both callback methods run later on an OkHttp worker thread, not
        // the caller's thread, so UI work in MyHttpCallBack needs its own hand-off.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败
                callBack.fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // HTTP error statuses also arrive here, not in onFailure; a body that is not
                    // JSON throws into the catch, which reports the HTTP status message instead.
                    String jsonString = response.body().string();
                    HttpEntity httpEntity = new Gson().fromJson(jsonString, HttpEntity.class);
                    if (httpEntity == null) {
                        callBack.fail("");
                        return;
                    }
                    if (httpEntity.getCode() == 0) {
                        callBack.success(httpEntity);
                    } else {
                        if(httpEntity.getCode() == 10004){
                            callBack.fail(httpEntity.getMessage());
                            ActivityUtil.reLogin();
                        }else{
                            callBack.fail(httpEntity.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail(response.message());
                }
            }
        });
    }

}
