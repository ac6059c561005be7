/* Stand-in for KJFrame's HttpCallBack (not served on Maven Central). */
package org.kymjs.kjframe.http;

public class HttpCallBack {
    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }
}
