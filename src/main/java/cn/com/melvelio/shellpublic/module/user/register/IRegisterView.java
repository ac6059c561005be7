/*
 * Told by RegisterPresenterImpl when sign-up or setting the role has succeeded.
 */
package cn.com.melvelio.shellpublic.module.user.register;

import cn.com.melvelio.shellpublic.module.base.IBaseMvpView;

public interface IRegisterView extends IBaseMvpView {
    void registerSuccess();
}
