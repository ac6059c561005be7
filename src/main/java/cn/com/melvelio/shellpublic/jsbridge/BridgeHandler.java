/*
 * A named handler the page can call. It gets the page's data and replies through the given
 * CallBackFunction.
 */
package cn.com.melvelio.shellpublic.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
