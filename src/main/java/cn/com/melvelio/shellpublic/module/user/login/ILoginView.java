/*
 * Login screen callbacks: switch between the two login forms, and report a successful login.
 */
package cn.com.melvelio.shellpublic.module.user.login;

import cn.com.melvelio.shellpublic.module.base.IBaseMvpView;

public interface ILoginView extends IBaseMvpView {
    void setALogin();

    void setQLogin();

    void loginSuccess();
}
