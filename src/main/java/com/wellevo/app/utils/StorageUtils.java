package com.wellevo.app.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * The app's own cache folder.
     */
    public static File getCacheDirectory(Context context) {
        // Internal storage, which the system may clear when space runs low.
        return context.getCacheDir();
    }
}
