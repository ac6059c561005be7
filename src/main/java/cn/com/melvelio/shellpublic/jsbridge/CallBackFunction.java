/*
 * Receives a reply string; the bridge creates one per call to carry a handler's answer back.
 */
package cn.com.melvelio.shellpublic.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
