/*
 * Callbacks the attendance presenter uses to pass the view a non-empty job list, an empty state, a
 * sign result or the range status.
 */
package cn.com.melvelio.shellpublic.module.signnew;

import cn.com.melvelio.shellpublic.module.base.IBaseMvpView;

import java.util.List;

public interface IAttendView extends IBaseMvpView {


    void getAttendList(List<AttendJobModel.ItemModel> list);

    void emptyList();

    void signSuccess(AttendResultModel resultModel);

    void rangeIn();

    void rangeOut();



}
