/*
 * Crops a photo in two steps. onCreate launches the camera or the gallery, and onActivityResult
 * loads the result into source and shows it. The OK handler then maps the clip frame back onto
 * source, saves that square and returns its path. A cancelled or failed load ends with
 * RESULT_CANCELED, and the buttons reach their public handlers through @InjectView click names.
 */
package com.wellevo.app.utils.image.select;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.wellevo.app.R;
import com.wellevo.app.ui.base.BaseActivity;
import com.wellevo.app.utils.BitmapUtils;
import com.wellevo.app.utils.image.select.widget.ClipView;
import com.wellevo.app.utils.views.InjectView;

import java.io.InputStream;

/**
 * Takes a photo ("PickWay" "TAKE") or picks one ("PICK"), shows it under the ClipView and crops
 * the frame's square. Returns the saved JPEG's path as "CropperPhotoPath".
 */
public class CropperActivity extends BaseActivity {

    private static final int REQUEST_TAKE = 1;
    private static final int REQUEST_PICK = 2;

    @InjectView(id = R.id.iv_source)
    private ImageView iv_source;
    @InjectView(id = R.id.cv_clip)
    private ClipView cv_clip;
    @InjectView(click = "onCancelClick", id = R.id.btn_cancel)
    private View btn_cancel;
    @InjectView(click = "onOkClick", id = R.id.btn_ok)
    private View btn_ok;

    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropper);
        // This guard keeps a recreated activity from launching the picker a second time.
        if (savedInstanceState == null) {
            if ("TAKE".equals(getIntent().getStringExtra("PickWay"))) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            try {
                if (requestCode == REQUEST_TAKE) {
                    // The camera's thumbnail is enough for an avatar.
                    source = (Bitmap) data.getExtras().get("data");
                } else {
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    source = BitmapFactory.decodeStream(in);
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also reached when the user backs out of the picker, so the cropper closes instead of
        // showing an empty view.
        if (source == null) {
            onCancelClick(null);
        } else {
            iv_source.setImageBitmap(source);
        }
    }

    public void onCancelClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onOkClick(View view) {
        String path = BitmapUtils.saveBitmap2file(cropFrame(), Constants.BasePhotoUrlDiskCached);
        setResult(RESULT_OK, new Intent().putExtra("CropperPhotoPath", path));
        finish();
    }

    /**
     * The image is shown centre-cropped over the whole view, so the frame maps back into it by
     * the same scale and offset.
     */
    private Bitmap cropFrame() {
        int width = iv_source.getWidth();
        int height = iv_source.getHeight();
        // side is the frame's square edge: the clip view's width minus its border on both sides.
        int side = cv_clip.getWidth() - 2 * ClipView.BORDERDISTANCE;
        // The larger ratio is the centre-crop scale. For example, a 720×1280 view over a 480×640
        // image gives max(1.5, 2.0) = 2.0, so the image is drawn at 960×1280 and 120 px spill off
        // each side.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        // The frame's left edge sits at BORDERDISTANCE in view pixels; adding the spill and
        // dividing by scale turns it into image pixels. With a border of 40 in the example, (40 +
        // 120) / 2 = 80.
        float left = (ClipView.BORDERDISTANCE - (width - source.getWidth() * scale) / 2) / scale;
        // The frame is centred vertically, so its top is (height - side) / 2 in the view, computed
        // with integer division, and the image's own top offset is removed the same way.
        float top = ((height - side) / 2 - (height - source.getHeight() * scale) / 2) / scale;
        int size = Math.min((int) (side / scale), Math.min(source.getWidth(), source.getHeight()));
        Bitmap part = Bitmap.createBitmap(source, Math.max(0, Math.round(left)),
                Math.max(0, Math.round(top)), size, size);
        // The piece is scaled to the frame's on-screen size, so the saved JPEG is always side ×
        // side pixels.
        return Bitmap.createScaledBitmap(part, side, side, true);
    }
}
