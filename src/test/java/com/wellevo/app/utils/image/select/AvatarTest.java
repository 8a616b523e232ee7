/*
 * Robolectric tests of the avatar flow, run against the server that TestSupport holds.
 * CropperActivity picks a picture and saves a square crop. Choosing from the library in the
 * profile edit dialog uploads the chosen file. Cancelling the camera leaves the stored avatar
 * unchanged. Before each test, picture("picked.png") supplies the file used as the photo, and
 * openChooser gets each dialog test to the avatar chooser first.
 */
package com.wellevo.app.utils.image.select;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.wellevo.app.R;
import com.wellevo.app.TestSupport;
import com.wellevo.app.ui.MainActivity;
import com.wellevo.app.utils.image.select.widget.ClipView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing, cropping and uploading the avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest extends TestSupport {

    /**
     * The photo file handed back as a pick or crop result; it is set again before each test.
     */
    File picture;

    @Before
    public void savePicture() throws Exception {
        picture = picture("picked.png");
    }

    /**
     * The avatar path the server stores for the seeded user. Before any upload it is
     * "/avatar/seed.png", and the tests compare against that path.
     */
    String seedAvatar() {
        return (String) ((Map<?, ?>) server.user("13800000001").get("info")).get("avatar");
    }

    @Test
    public void cropsPickedPictureToFrame() throws Exception {
        // A "PickWay" of "PICK" makes the cropper start the gallery pick for a result during
        // setup, which the next line checks.
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class,
                new Intent().putExtra("PickWay", "PICK")).setup().get();
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the picture's file URI as the pick result loads it for cropping, and btn_ok
        // then saves the crop.
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        cropper.findViewById(R.id.btn_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        String path = shadowOf(cropper).getResultIntent().getStringExtra("CropperPhotoPath");
        assertTrue(path.startsWith(Constants.BasePhotoUrlDiskCached) && path.endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The crop is a square whose side is the clip view's width less ClipView.BORDERDISTANCE on
        // each side. For example, a 400-pixel view with a border of 20 would give 360. The side
        // must be positive, so the view has to be laid out.
        int side = cropper.findViewById(R.id.cv_clip).getWidth() - 2 * ClipView.BORDERDISTANCE;
        assertTrue(side > 0);
        assertEquals(side, saved.getWidth());
        assertEquals(side, saved.getHeight());
    }

    /**
     * Opens the edit dialog on the profile screen and its avatar chooser.
     */
    static MainActivity openChooser() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openEditDialog(main).findViewById(R.id.rl_avatar).performClick();
        return main;
    }

    @Test
    public void uploadsAvatarFromEditDialog() throws Exception {
        MainActivity main = openChooser();
        latestDialogView(R.id.btn_library).performClick();
        Intent cropper = shadowOf(main).getNextStartedActivity();
        assertEquals("PICK", cropper.getStringExtra("PickWay"));
        // The cropper is not run here. The test hands back its result extra directly, so the main
        // activity uploads the original picture file.
        shadowOf(main).receiveResult(cropper, Activity.RESULT_OK,
                new Intent().putExtra("CropperPhotoPath", picture.getPath()));
        // The test waits until the stored avatar leaves the seed path; the next check then
        // compares the served bytes with the file byte for byte.
        until("the upload", () -> !seedAvatar().equals("/avatar/seed.png"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.image(seedAvatar()));
    }

    @Test
    public void cancelledPhotoChangesNothing() throws Exception {
        MainActivity main = openChooser();
        latestDialogView(R.id.btn_photo).performClick();
        Intent take = shadowOf(main).getNextStartedActivity();
        assertEquals("TAKE", take.getStringExtra("PickWay"));

        // Building the cropper from the very intent the main activity started runs it with "TAKE",
        // which launches camera capture instead of the gallery.
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, take).setup().get();
        Intent camera = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(cropper).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());

        // The main activity then gets the cancel as well. Nothing should change, so the condition
        // is true at once and the check that follows confirms the seeded avatar stayed.
        shadowOf(main).receiveResult(take, Activity.RESULT_CANCELED, null);
        until("the main looper", () -> true);
        assertEquals("/avatar/seed.png", seedAvatar());
    }
}
