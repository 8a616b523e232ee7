/*
 * Builds a dialog that offers two buttons, one to take a photo and one to pick from the library,
 * and passes each button's clicks to a listener the caller supplies.
 */
package com.wellevo.app.utils.image.select;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.wellevo.app.R;
import com.wellevo.app.ui.base.BaseActivity;

public class ImageSelectDialog extends Dialog {

    private BaseActivity activity;

    private View.OnClickListener photo, library;

    private Button btn_photo, btn_library;

    public ImageSelectDialog(BaseActivity context, View.OnClickListener photo, View.OnClickListener library) {
        super(context, R.style.CommonDialogStyle);

        this.activity = context;
        this.photo = photo;
        this.library = library;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_select_image);

        // The buttons can only be found after setContentView has inflated the layout, so these
        // lookups must come after it.
        btn_photo = (Button) findViewById(R.id.btn_photo);
        btn_library = (Button) findViewById(R.id.btn_library);

        // Both buttons get the same left padding, taken from the activity's
        // getDimenByRateWidth(20.0f).
        btn_library.setPadding(activity.getDimenByRateWidth(20.0f), 0, 0, 0);
        btn_photo.setPadding(activity.getDimenByRateWidth(20.0f), 0, 0, 0);
        btn_photo.setOnClickListener(photo);
        btn_library.setOnClickListener(library);
    }
}
