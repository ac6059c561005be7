/* Stand-in for ImmersionBar (a status bar styling library, not served on Maven Central): it leaves
 * the window as it is. */
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        return this;
    }

    public void init() {
    }

    public void destroy() {
    }
}
