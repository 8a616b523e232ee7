package com.wellevo.app.models;

import com.wellevo.app.data.BaseDataObject;

/**
 * The app's client credentials, sent as Basic auth when asking for a token.
 */
public class ClientInfo extends BaseDataObject {

    private String client_id;
    private String client_secret;

    /**
     * Getter names give Jackson the property names client_id and client_secret.
     */
    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }
}
