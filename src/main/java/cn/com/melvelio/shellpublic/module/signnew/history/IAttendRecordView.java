/*
 * Callback for AttendRecordPresenterImpl: getAttendRecord receives the raw response, and fail
 * reports a failed or aborted request.
 */
package cn.com.melvelio.shellpublic.module.signnew.history;

import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.module.base.IBaseMvpView;

public interface IAttendRecordView extends IBaseMvpView {
    void getAttendRecord(HttpEntity response);

    void fail();
}
