/*
 * Carries calls both ways between native code and page JavaScript. callHandler stores its callback
 * under a generated id and evaluates a javascript: URL; the page answers through
 * JsInterface.response, which runs that callback once. Page calls arrive through send, which runs
 * the registered handler and returns its reply by the page's id. JavaScript interface methods run
 * on a WebView background thread, so both repost to the main thread before touching the maps.
 */
package cn.com.melvelio.shellpublic.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page and app call each other's named handlers. The page reaches the app through
 * the "AndroidBridge" JavaScript interface; handlers run on the main thread.
 */
public class BridgeWebView extends WebView {
    public static final String INTERFACE_NAME = "AndroidBridge";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Increments once per native call, giving ids native_1, native_2 and so on. The native_ prefix
     * keeps them apart from the page's js_ ids.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Only methods annotated @JavascriptInterface are visible to the page, under
        // window.AndroidBridge.
        addJavascriptInterface(new JsInterface(), INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Calls the page's handler; its answer comes back through JsInterface.response.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "native_" + (++uniqueId);
        callbacks.put(callbackId, callBack);
        // JSONObject.quote turns each value into a quoted, escaped JavaScript string literal, so
        // quotes or newlines in data don't break the generated call.
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data) + "," + JSONObject.quote(callbackId) + ")");
    }

    public class JsInterface {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A message for an unregistered name is dropped, so the page's callback for
                    // that id is never called.
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            loadUrl("javascript:WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                                    + JSONObject.quote(responseData) + ")");
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // remove makes each callback fire at most once. Unknown or repeated ids are
                    // ignored.
                    CallBackFunction function = callbacks.remove(callbackId);
                    if (function != null) {
                        function.onCallBack(data);
                    }
                }
            });
        }
    }
}
