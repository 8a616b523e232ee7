package com.wellevo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wellevo.app.models.OAuthToken;
import com.wellevo.app.ui.user.UserEditDialogFragment;
import com.wellevo.stub.ApiServer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests against the server stand-in, which it starts with its seeded data. Drives
 * the screens: runs the main looper while Retrofit's and the image loader's threads work, and
 * answers pickers and dialogs as a user would.
 */
public class TestSupport {

    protected ApiServer server;
    protected int seeded;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // The user count at start, for tests to compare against later.
        seeded = server.userCount();
    }

    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // After 15 s the test fails with a message naming what never happened.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs queued main-thread work first, so callbacks posted by background threads land
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // The short sleep lets background threads progress between checks.
            Thread.sleep(20);
        }
    }

    /**
     * Signs in as the server's seeded user, storing the token as registration does.
     */
    public static void signIn() {
        // Saved as well as set, so code reading the stored token sees it too.
        MainApplication.updateSysToken(new OAuthToken("seed-access-token", "Bearer"), true);
    }

    /**
     * Sets the wheels of the popup last shown, in order, and confirms.
     */
    public static void pick(int... values) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<View> views = new ArrayList<>();
        collect(content, views);
        // Values go to the wheels in layout order; extra values are ignored and extra wheels keep
        // their own.
        int i = 0;
        for (View view : views) {
            if (view instanceof NumberPicker && i < values.length) {
                ((NumberPicker) view).setValue(values[i++]);
            }
        }
        for (View view : views) {
            if (view instanceof Button) {
                // Every button in the popup is clicked, the confirm button included.
                view.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        // A NumberPicker's own children are skipped, so only whole pickers are set.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /**
     * Types the text into the input dialog last shown and confirms it.
     */
    public static void answer(String text) {
        // The dialog's view must be the EditText itself for the cast below.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A real image file in the app's cache folder: the server's seeded picture.
     */
    public static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (InputStream in = ApiServer.class.getClassLoader().getResourceAsStream("seed-avatar.png")) {
            // Files.copy fails when the file already exists, so each call needs a new name.
            Files.copy(in, file.toPath());
        }
        return file;
    }

    /**
     * Opens the profile's edit dialog and waits until it shows the loaded city.
     */
    public static View openEditDialog(Activity main) throws Exception {
        main.findViewById(R.id.v_edit).performClick();
        // The city text shows the dialog's data has loaded, not only that it opened.
        until("the edit dialog", () -> UserEditDialogFragment.getInstance() != null
                && "上海".equals(((TextView) UserEditDialogFragment.getInstance().getView()
                .findViewById(R.id.tv_city)).getText().toString()));
        return UserEditDialogFragment.getInstance().getView();
    }

    public static View latestDialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }
}
