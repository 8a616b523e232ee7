/*
 * Carries a Tencent Weibo login's token, expiry, openId and uid as strings. The class has setters
 * but no getters, so the ANY field visibility is what lets Jackson read its private fields when
 * writing the JSON.
 */
package com.wellevo.app.network.api.body;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Body of POST /v1/user/account/qq, which links a Tencent Weibo account to the user.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class TencentAuthBody {

    private String accessToken;
    private String expiresIn;
    private String openId;
    private String uid;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
