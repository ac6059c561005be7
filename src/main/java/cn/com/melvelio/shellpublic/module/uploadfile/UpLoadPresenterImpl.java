/*
 * Uploads a file through UploadHelper and reports to an IUpLoadView2. Answers are posted to the
 * main looper through mainHandler, so the view is only touched on the UI thread. An exception
 * thrown while starting the upload goes through the same failed path as a failed answer. failed
 * dismisses the view's progress dialog, though this class never shows one itself.
 */
package cn.com.melvelio.shellpublic.module.uploadfile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UploadHelper;
import cn.com.melvelio.shellpublic.module.base.BasePresenter;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class UpLoadPresenterImpl extends BasePresenter {
    private Context mContext;
    private IUpLoadView2 view;
    /**
     * Bound to the main looper when the presenter is made, so posted Runnables run on the UI
     * thread whichever thread the callback comes from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UpLoadPresenterImpl(Context context, IUpLoadView2 view) {
        super(context, view);
        mContext = context;
        this.view = view;
    }

    /**
     * fileName is one of UploadHelper's FILENAME constants. UploadHelper answers on OkHttp's worker
     * thread, so the answer is handed to the view on the main thread.
     */
    public void upLoad2(final File file, String fileName) {
        try {
            UploadHelper.upload(mContext, file, fileName, new MyHttpCallBack() {
                @Override
                public void success(HttpEntity httpEntity) {
                    // The URL is parsed on the callback's thread before posting; only the view
                    // call moves to the main thread. If the data has no "url" key, getString gives
                    // null.
                    final String url = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData())).getString("url");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Passing file.getPath() lets the view match the returned URL to the
                            // local file it chose.
                            view.upLoadSuccess(url, file.getPath());
                        }
                    });
                }

                @Override
                public void fail(final String msg) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            failed(msg);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Called directly, not posted, because this catch runs on whatever thread called
            // upLoad2.
            failed(e.getMessage());
        }
    }

    /**
     * Shared by both error paths: it dismisses the dialog, shows the message, then tells the view.
     */
    private void failed(String msg) {
        view.dismissProgressDialog();
        view.showToast(msg);
        view.upLoadFail();
    }
}
