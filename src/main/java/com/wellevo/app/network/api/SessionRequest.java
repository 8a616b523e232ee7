package com.wellevo.app.network.api;

import android.util.Base64;

import com.wellevo.app.MainApplication;
import com.wellevo.app.data.DataMgr;
import com.wellevo.app.models.OAuthToken;

/**
 * Builds Authorization header values for ApiService calls.
 */
public class SessionRequest {

    public static final int HTTP_SYS_AUTH = 1093;
    public static final int HTTP_SYS_GET_TOKEN = 1095;
    public static final int HTTP_USERS_AUTH = 1094;
    public static final int HTTP_DEFAULT = -1;

    /**
     * Returns an empty string for HTTP_DEFAULT, unknown types, or any failure such as missing
     * client info or token.
     */
    public static String getAuth(int type) {

        String auth = "";

        try {
            switch (type) {
                case HTTP_SYS_GET_TOKEN:    //获取oauth_token
                    // Basic auth uses client id and secret joined by a colon, then Base64 with
                    // NO_WRAP so no newline lands in the header.
                    String user = MainApplication.clientInfo.getClient_id() + ":" +
                            MainApplication.clientInfo.getClient_secret();
                    String userCode = Base64.encodeToString(user.getBytes(), Base64.NO_WRAP);
                    auth = ("Basic " + userCode).trim();
                    break;
                case HTTP_USERS_AUTH:
                case HTTP_SYS_AUTH:
                    // The user's token from registration is stored as this token, so user calls
                    // send it too. Reloads the system token from storage on each call and also
                    // updates the shared MainApplication copy.
                    MainApplication.sysToken = (OAuthToken)DataMgr.getInstance().getSetting(
                            "db_sys_oauth_token").getValue();
                    auth = MainApplication.sysToken.getToken_type() + " " +
                            MainApplication.sysToken.getAccess_token();
                    break;
                case HTTP_DEFAULT:
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return auth;
    }
}
