/*
 * Formats today, or the date two months back, as yyyy-MM-dd, and turns a minute count into a short
 * Chinese hours-and-minutes label.
 */
package cn.com.melvelio.commonlibrary.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

    private static String format(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    public static String getTodayTime() {
        return format(Calendar.getInstance());
    }

    public static String getTwoMonthTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add moves the year back when needed and clamps the day to the target month's
        // length, so day 31 can become day 30 or less.
        calendar.add(Calendar.MONTH, -2);
        return format(calendar);
    }

    /**
     * Minutes as "1小时30分钟", "2小时" or "45分钟".
     */
    public static String getFriendlyTime4(int minutes) {
        // Integer division and remainder split the count, so 125 gives hours 2 and rest 5, which
        // becomes "2小时5分钟".
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (hours == 0) {
            return rest + "分钟";
        }
        return hours + "小时" + (rest == 0 ? "" : rest + "分钟");
    }
}
