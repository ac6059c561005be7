/*
 * Result of a sign action: its type and time, both kept as the server's strings, with no parsing
 * here.
 */
package cn.com.melvelio.shellpublic.module.signnew;

public class AttendResultModel {
    private String signType;
    private String signTime;

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
