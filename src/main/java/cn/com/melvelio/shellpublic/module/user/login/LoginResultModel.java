/*
 * Token and user id from a sign-up answer; RegisterPresenterImpl parses this model and stores both
 * values in ConfigPreferences.
 */
package cn.com.melvelio.shellpublic.module.user.login;

public class LoginResultModel {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
