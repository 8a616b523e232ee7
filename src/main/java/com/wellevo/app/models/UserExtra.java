/*
 * Plain data holder for extra user details: three account-link flags, an untyped third-party
 * payload and two time values kept as text. It has getters and setters only.
 */
package com.wellevo.app.models;

import com.wellevo.app.data.BaseDataObject;

public class UserExtra extends BaseDataObject {

    private boolean linkWechat;
    private boolean linkSina;
    private boolean linkQQ;
    /**
     * Typed as Object, so whatever shape arrives is kept as is, and callers must check and cast it
     * themselves.
     */
    private Object thirdParty;
    /**
     * Both time values stay raw strings, and nothing here parses them or checks their format.
     */
    private String lastActivity;
    /**
     * The lower-case spelling is kept in both the field and its getter and setter, so code that
     * maps it by name must use the same spelling.
     */
    private String lastlogin;

    public String getLastlogin() {
        return lastlogin;
    }

    public void setLastlogin(String lastlogin) {
        this.lastlogin = lastlogin;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public Object getThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(Object thirdParty) {
        this.thirdParty = thirdParty;
    }

    public boolean isLinkWechat() {
        return linkWechat;
    }

    public void setLinkWechat(boolean linkWechat) {
        this.linkWechat = linkWechat;
    }

    public boolean isLinkSina() {
        return linkSina;
    }

    public void setLinkSina(boolean linkSina) {
        this.linkSina = linkSina;
    }

    public boolean isLinkQQ() {
        return linkQQ;
    }

    public void setLinkQQ(boolean linkQQ) {
        this.linkQQ = linkQQ;
    }
}
