/*
 * GetCodePresenterImpl's callbacks: code sent, code refused with the server's result code, and a
 * code read from an SMS.
 */
package cn.com.melvelio.shellpublic.module.user.getcode;

import cn.com.melvelio.shellpublic.module.base.IBaseMvpView;

public interface IGetCodeView extends IBaseMvpView {
    void getValidateCodeSuccess();

    void getValidateCodeFail(int code);

    void onReceived(String code);
}
