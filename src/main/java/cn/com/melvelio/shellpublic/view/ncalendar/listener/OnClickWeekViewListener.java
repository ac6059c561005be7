/*
 * Implemented by callers that want the DateTime produced by a current-week jump.
 */
package cn.com.melvelio.shellpublic.view.ncalendar.listener;

import org.joda.time.DateTime;

public interface OnClickWeekViewListener {

    /***
     * 本周跳转监听
     */
    void onClickCurrentWeek(DateTime dateTime);
}
