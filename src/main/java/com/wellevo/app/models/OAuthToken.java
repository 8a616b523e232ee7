/*
 * Holds an OAuth token: access and refresh tokens, token type and lifetime. It is serializable so
 * updateSysToken can store it. Jackson derives property names such as access_token and token_type
 * from the underscored getters, and the two-argument constructor leaves refresh_token null and
 * expires_in zero.
 */
package com.wellevo.app.models;

import com.wellevo.app.data.BaseDataObject;

public class OAuthToken extends BaseDataObject {

    private String access_token;
    private String token_type;
    private String refresh_token;
    private long expires_in;

    public OAuthToken() {
    }

    public OAuthToken(String access_token, String token_type) {
        this.access_token = access_token;
        this.token_type = token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }
}
