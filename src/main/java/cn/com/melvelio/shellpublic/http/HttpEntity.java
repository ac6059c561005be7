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

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
