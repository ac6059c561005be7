package cn.com.melvelio.shellpublic.view.ncalendar.listener;

import org.joda.time.DateTime;

/***
 * 日历变化监听
 */
public interface OnCalendarChangedListener {

    /***
     * 日历变化监听
     */
    void onCalendarChanged(DateTime dateTime);
}
