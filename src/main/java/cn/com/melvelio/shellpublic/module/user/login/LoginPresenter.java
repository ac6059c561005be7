/*
 * Login actions: phone with password, phone with code, and switching between the two forms.
 */
package cn.com.melvelio.shellpublic.module.user.login;

public interface LoginPresenter {
    void aLogin(String phone, String psd);

    void qLogin(String phone, String code);

    void changeLoginType(boolean aLogin);
}
