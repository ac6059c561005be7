/*
 * Callback for a view that receives an attendance-date response as a raw HttpEntity.
 */
package cn.com.melvelio.shellpublic.module.signnew.history;

import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.module.base.IBaseMvpView;

public interface IAttendDateView extends IBaseMvpView {
    void getAttendDate(HttpEntity response);
}
