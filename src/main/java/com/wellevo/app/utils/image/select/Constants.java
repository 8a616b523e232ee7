/*
 * Holds shared constants for image selection: a developer flag, the external images content URI
 * with a trailing slash, and an avatar image folder on external storage.
 */
package com.wellevo.app.utils.image.select;

import android.os.Environment;
import android.provider.MediaStore;

public final class Constants {
    public static final boolean DEVELOPER_MODE = true;

    public static final String BASE_CONTENT_STRING_IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/";

    public static final String BasePhotoUrlDiskCached = Environment.getExternalStorageDirectory() + "/com.wellevo.app/avatar/images";


}
