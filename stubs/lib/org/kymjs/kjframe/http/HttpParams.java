/* Stand-in for KJFrame's HttpParams (not served on Maven Central): the JSON body and the headers. */
package org.kymjs.kjframe.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    private String jsonParams = "{}";
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void putJsonParams(String json) {
        jsonParams = json;
    }

    public void putHeaders(String key, String value) {
        headers.put(key, value);
    }

    public String getJsonParams() {
        return jsonParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
