/*
 * Sets up application-wide state. onCreate opens the settings store and configures the shared
 * image loader before any screen runs. Static fields hold the client credentials and the token
 * that requests send. One static progress dialog is reused by every screen through the show and
 * dismiss pair.
 */
package com.wellevo.app;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellevo.app.data.DataMgr;
import com.wellevo.app.data.Setting;
import com.wellevo.app.models.ClientInfo;
import com.wellevo.app.models.OAuthToken;
import com.wellevo.app.utils.ImageLoaderUtils;

public class MainApplication extends Application {

    public static ClientInfo clientInfo;
    public static OAuthToken sysToken;

    /**
     * The one progress dialog shared by all screens.
     */
    private static ProgressDialog progressDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        DataMgr.init(this);
        ImageLoader.getInstance().init(ImageLoaderUtils.getImageLoaderConfig(this,
                getResources().getDisplayMetrics(), ImageLoaderUtils.getDefaultImageOptions()));
    }

    public static void showProgressDialog(Context context) {
        // Dismissing first means a second show never leaves an earlier dialog on screen with no
        // reference left to close it.
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(context, null, "请稍候…");
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so the next show always
        // starts fresh.
        progressDialog = null;
    }

    /**
     * Sets the token that SessionRequest sends, and stores it when asked to.
     */
    public static void updateSysToken(OAuthToken token, boolean save) {
        sysToken = token;
        if (save) {
            DataMgr.getInstance().updateSetting(new Setting("db_sys_oauth_token", token));
        }
    }
}
