/*
 * Carries a WeChat login's access and refresh tokens, expiry, openId and unionId, all as strings.
 * The class exposes only setters, so Jackson reads the private fields through the ANY field
 * visibility, and expiresIn is sent as text rather than a number.
 */
package com.wellevo.app.network.api.body;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Body of POST /v1/user/account/wechat, which links a WeChat account to the user.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class WechatAuthBody {

    private String accessToken;
    private String expiresIn;
    private String openId;
    private String refreshToken;
    private String unionId;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
