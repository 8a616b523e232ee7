package com.wellevo.app.network.api.body;

import java.io.Serializable;

/**
 * The Tencent Weibo login's token, handed on to the profile completion screen.
 */
public class OAuthTencentBody implements Serializable {

    private String accessToken;
    private String expiresIn;
    /**
     * Serializable so it can be put in an Intent or Bundle as it is handed on to the next screen.
     */
    private String id;
    private String uid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }
}
