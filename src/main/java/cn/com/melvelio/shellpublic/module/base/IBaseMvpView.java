/*
 * What a presenter may ask of its screen: a toast, and showing or hiding the busy dialog.
 */
package cn.com.melvelio.shellpublic.module.base;

public interface IBaseMvpView {
    void showToast(String msg);

    void showProgressDialog();

    void dismissProgressDialog();
}
