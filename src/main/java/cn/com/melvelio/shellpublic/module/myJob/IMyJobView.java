/*
 * Callbacks for the user's job screen: one page of results, a failed list request, and a finished
 * status change.
 */
package cn.com.melvelio.shellpublic.module.myJob;

import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.module.base.IBaseMvpView;

public interface IMyJobView extends IBaseMvpView {
    void getList(HttpEntity httpEntity);

    void error();

    void updateSuccess();
}
