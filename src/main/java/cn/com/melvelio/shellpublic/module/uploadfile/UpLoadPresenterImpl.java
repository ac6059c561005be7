package cn.com.melvelio.shellpublic.module.uploadfile;

import android.content.Context;

import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UploadHelper;
import cn.com.melvelio.shellpublic.module.base.BasePresenter;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class UpLoadPresenterImpl extends BasePresenter {
    private Context mContext;
    private IUpLoadView2 view;

    public UpLoadPresenterImpl(Context context, IUpLoadView2 view) {
        super(context, view);
        mContext = context;
        this.view = view;
    }

    /**
     * fileName is one of UploadHelper's FILENAME constants.
     */
    public void upLoad2(final File file, String fileName) {
        try {
            UploadHelper.upload(mContext, file, fileName, new MyHttpCallBack() {
                @Override
                public void success(HttpEntity httpEntity) {
                    String url = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData())).getString("url");
                    view.upLoadSuccess(url, file.getPath());
                }

                @Override
                public void fail(String msg) {
                    view.dismissProgressDialog();
                    view.showToast(msg);
                    view.upLoadFail();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.dismissProgressDialog();
            view.showToast(e.getMessage());
            view.upLoadFail();
        }
    }
}
