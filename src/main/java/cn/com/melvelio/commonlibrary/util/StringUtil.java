/*
 * Small string checks and formats: a blank test, phone and password patterns, a distance label and
 * a pipe-joined list.
 */
package cn.com.melvelio.commonlibrary.util;

import android.text.TextUtils;

import java.util.List;

public class StringUtil {

    public static boolean isEmppty(String str) {
        // Trimming first makes whitespace-only text count as empty.
        return str == null || str.trim().equals("");
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 6 to 16 letters or digits.
     */
    public static boolean isPassword(String psd) {
        return psd != null && psd.matches("[A-Za-z0-9]{6,16}");
    }

    /**
     * Metres as " 850m", or from 1000 up as " 1.2km".
     */
    public static String distanceFormat(double distance) {
        if (distance < 1000) {
            // The cast truncates, so 999.9 prints as " 999m".
            return " " + (int) distance + "m";
        }
        // Locale.US keeps the decimal separator a dot, and %.1f rounds, so 1250 gives " 1.3km".
        return String.format(java.util.Locale.US, " %.1fkm", distance / 1000);
    }

    public static String listFomatToString(List<String> list) {
        return TextUtils.join("|", list);
    }
}
