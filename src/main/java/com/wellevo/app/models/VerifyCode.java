/*
 * Holds a verification code together with a flag for whether it belongs to a new user.
 */
package com.wellevo.app.models;

import com.wellevo.app.data.BaseDataObject;

public class VerifyCode extends BaseDataObject {

    //验证码
    private String code;
    //是否是新用户
    private boolean isNewUser;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    /**
     * Pairs with the getter isNewUser, and both act on the same field.
     */
    public void setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }
}
