package com.wellevo.app.network.api.body;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Body of POST /v1/user: the phone number that registers.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class UserRegisterBody {

    /**
     * Written from the private field through field visibility ANY, as there is no getter.
     */
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
