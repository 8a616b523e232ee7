package com.wellevo.app.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Saves the bitmap as a JPEG in the folder, which is made when missing. Returns the file's
     * path, or null when it can't be written.
     */
    public static String saveBitmap2file(Bitmap bitmap, String dir) {
        File folder = new File(dir);
        // The result is not checked; a folder that can't be made shows up as the write failing
        // below.
        folder.mkdirs();
        // Named by milliseconds since the epoch, so two saves in the same millisecond share a
        // name.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100, the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The largest square in the middle of the bitmap.
     */
    public static Bitmap getCenterResizeBitmap(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For 400x300, side is 300 and the square starts at x 50, y 0.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
    }
}
