/*
 * Receives the outcome of UpLoadPresenterImpl.upLoad2: the file's server URL with its local path,
 * or a failure.
 */
package cn.com.melvelio.shellpublic.module.uploadfile;

import cn.com.melvelio.shellpublic.module.base.IBaseMvpView;

/**
 * Called on the main thread.
 */
public interface IUpLoadView2 extends IBaseMvpView {
    void upLoadSuccess(String url, String filePath);

    void upLoadFail();
}
