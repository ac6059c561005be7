/* Stand-in for KJFrame's KJHttp (not served on Maven Central): a real JSON POST over OkHttp on a
 * worker thread, with the callbacks on the main thread. */
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class KJHttp {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();

    public void jsonPost(String url, HttpParams params, HttpCallBack callback) {
        jsonPost(url, params, true, callback);
    }

    /**
     * useCache is ignored and every call goes to the network, whereas in KJFrame the flag lets an
     * answer be cached.
     */
    public void jsonPost(String url, HttpParams params, boolean useCache, final HttpCallBack callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, params.getJsonParams()));
        for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }
        // Only onSuccess or onFailure ever runs, whereas KJFrame's HttpCallBack also gets
        // onPreStart before the request and onFinish after it.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    public void run() {
                        callback.onFailure(-1, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int status = response.code();
                final String reason = response.message();
                final String body = response.body().string();
                final boolean ok = response.isSuccessful();
                main.post(new Runnable() {
                    public void run() {
                        if (ok) {
                            callback.onSuccess(body);
                        } else {
                            callback.onFailure(status, reason);
                        }
                    }
                });
            }
        });
    }
}
