/*
 * When each page finishes loading, evaluates a script that defines window.WebViewJavascriptBridge
 * unless it already exists, then dispatches a WebViewJavascriptBridgeReady event on the document.
 * Links keep loading inside the WebView, since shouldOverrideUrlLoading returns false.
 */
package cn.com.melvelio.shellpublic.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Gives each loaded page the WebViewJavascriptBridge object that talks to BridgeWebView.
 */
public class BridgeWebViewClient extends WebViewClient {
    /**
     * In the page, callHandler stringifies non-string data and sends it with a js_ id.
     * _handleMessageFromNative replies with an empty string when no page handler has that name, so
     * native callbacks still complete.
     */
    private static final String BRIDGE_JS = "if(!window.WebViewJavascriptBridge){(function(){var n=0,handlers={},callbacks={};"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var id='js_'+(++n);callbacks[id]=cb;" + BridgeWebView.INTERFACE_NAME + ".send(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];delete callbacks[id];if(cb){cb(data);}},"
            + "_handleMessageFromNative:function(name,data,id){var fn=handlers[name];var reply=function(r){" + BridgeWebView.INTERFACE_NAME + ".response(id,String(r));};"
            + "if(fn){fn(data,reply);}else{reply('');}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();}";
    private BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.loadUrl("javascript:" + BRIDGE_JS);
    }
}
