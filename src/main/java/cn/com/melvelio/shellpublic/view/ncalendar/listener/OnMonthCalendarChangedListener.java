package cn.com.melvelio.shellpublic.view.ncalendar.listener;

import org.joda.time.DateTime;

/***
 * 月变化监听
 */
public interface OnMonthCalendarChangedListener {

    /***
     * 月变化监听
     */
    void onMonthCalendarChanged(DateTime dateTime);
}
