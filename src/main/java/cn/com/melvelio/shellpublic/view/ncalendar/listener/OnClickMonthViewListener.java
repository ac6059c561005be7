package cn.com.melvelio.shellpublic.view.ncalendar.listener;

import org.joda.time.DateTime;

/***
 * 本月，上月，下月跳转监听
 */
public interface OnClickMonthViewListener {

    /***
     * 本月跳转监听
     */
    void onClickCurrentMonth(DateTime dateTime);

    /***
     * 上月跳转监听
     */
    void onClickLastMonth(DateTime dateTime);

    /***
     * 下月跳转监听
     */
    void onClickNextMonth(DateTime dateTime);

}
