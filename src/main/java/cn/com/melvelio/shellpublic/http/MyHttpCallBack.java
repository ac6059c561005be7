/*
 * Result of a request: success receives the HttpEntity, and fail receives a message string.
 */
package cn.com.melvelio.shellpublic.http;

public interface MyHttpCallBack {
    void success(HttpEntity httpEntity);

    void fail(String msg);
}
