/*
 * Keeps at most one image-select dialog open through a single static reference. show closes any
 * dialog still showing before it opens a new one, and dismiss closes the dialog and releases it.
 */
package com.wellevo.app.utils.image.select;

import android.view.View;

import com.wellevo.app.R;
import com.wellevo.app.ui.base.BaseActivity;

public class ImageSelectUtils {

    private static ImageSelectDialog dialog;

    public static void show(BaseActivity activity, View.OnClickListener photo, View.OnClickListener library) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        dialog = new ImageSelectDialog(activity, photo, library);
        dialog.setTitle(activity.getString(R.string.title_select_image));
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Released once closed, so the dialog no longer holds its activity.
        dialog = null;
    }

}
