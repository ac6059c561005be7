package cn.com.melvelio.shellpublic.view.ncalendar.listener;

import org.joda.time.DateTime;

/***
 * 周变化监听
 */
public interface OnWeekCalendarChangedListener {
    /***
     * 周变化监听
     */
    void onWeekCalendarChanged(DateTime dateTime);
}
