package cn.com.melvelio.shellpublic.module.signnew.history;

//页面查询
public interface AttendDatePresenter {
    /**
     * 考勤日期列表
     */
    void getAttendanceDates(String parttimeId);
}
