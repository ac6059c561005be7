/*
 * Callbacks for a job list request: getList gets one response page and error reports a failed
 * request.
 */
package cn.com.melvelio.shellpublic.module.main.jobs;

import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.module.base.IBaseMvpView;

public interface IJobView extends IBaseMvpView {
    void getList(HttpEntity httpEntity);

    void error();
}
