package cn.com.melvelio.shellpublic.http;

/**
 * The server's answer: code 0 is success, message explains a refusal, data is the payload.
 */
public class HttpEntity {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
