/*
 * Hosts the profile fragment and handles the cropper's result. A returned photo path is uploaded
 * as the new avatar with the system auth, while the shared progress dialog covers the request. On
 * success, if the edit dialog is still open, it shows the local file at once; on failure,
 * BaseActivity's error toast reports it.
 */
package com.wellevo.app.ui;

import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellevo.app.MainApplication;
import com.wellevo.app.R;
import com.wellevo.app.network.api.RestClient;
import com.wellevo.app.network.api.SessionRequest;
import com.wellevo.app.ui.base.BaseActivity;
import com.wellevo.app.ui.user.UserEditDialogFragment;
import com.wellevo.app.ui.user.UserInfoFragment;
import com.wellevo.app.utils.ImageLoaderUtils;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Shows the profile screen, and uploads the avatar cropped from its edit dialog.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This runs only on first creation, because after a recreate the fragment manager restores
        // the fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new UserInfoFragment())
                    .commit();
        }
    }

    /**
     * The edit dialog starts the cropper with 10001 (library) or 10002 (camera).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled crop ends here, so data is only read for a
        // successful crop.
        if (resultCode != RESULT_OK || (requestCode != 10001 && requestCode != 10002)) {
            return;
        }
        // CropperActivity puts its saved JPEG's path under this key.
        final String path = data.getStringExtra("CropperPhotoPath");
        MainApplication.showProgressDialog(this);
        new RestClient().getApiService().updateUserAvatar(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH),
                new TypedFile("image/jpeg", new File(path)), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                MainApplication.dismissProgressDialog();
                if (UserEditDialogFragment.getInstance() != null) {
                    ImageLoader.getInstance().displayImage("file://" + path,
                            UserEditDialogFragment.getInstance().getIv_avatar(),
                            ImageLoaderUtils.getDefaultImageOptions());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                MainApplication.dismissProgressDialog();
                showErrorMsg(error);
            }
        });
    }
}
