/*
 * Contract for requesting attendance records by an id and a date.
 */
package cn.com.melvelio.shellpublic.module.signnew.history;

public interface AttendRecordPresenter {
    void getAttendRecord(String parttimeId, String dateTime);
}
