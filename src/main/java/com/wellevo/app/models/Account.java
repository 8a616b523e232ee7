/*
 * Holds a user's login account: the username, the nickname, a login flag and an attached People
 * record. The password goes through Base64Util on its way in and out. Both constructors and
 * setPassword store the encoded form, and getPassword decodes it again, so callers only ever pass
 * and receive the plain text.
 */
package com.wellevo.app.models;

import com.wellevo.app.data.BaseDataObject;
import com.wellevo.app.utils.Base64Util;

public class Account extends BaseDataObject {

    private String username;
    private String nickname;
    /**
     * Always holds the output of Base64Util.encodeString and never the raw value, so any code that
     * reads this field directly must decode it first.
     */
    private String password;
    private boolean isLogin = false;
    private People info;

    public Account() {
    }

    public Account(String username, String password) {
        this.username = username;
        this.password = Base64Util.encodeString(password);
    }

    public Account(String username, String nickname, String password) {
        this.username = username;
        this.nickname = nickname;
        this.password = Base64Util.encodeString(password);
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Reverses the encoding applied by the constructors and setPassword.
     */
    public String getPassword() {
        return Base64Util.decodeString(this.password);
    }

    public void setPassword(String password) {
        this.password = Base64Util.encodeString(password);
    }

    public void updateAccount(String username, String password) {

    }

    public People getInfo() {
        return info;
    }

    public void setInfo(People info) {
        this.info = info;
    }

    /**
     * Writes the same field as setLogin, so either setter can be used.
     */
    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * Masks the password, so neither the plain nor the encoded one is printed.
     */
    @Override
    public String toString() {
        return "Account{" +
                "username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", password='******'" +
                ", isLogin=" + isLogin +
                '}';
    }
}
