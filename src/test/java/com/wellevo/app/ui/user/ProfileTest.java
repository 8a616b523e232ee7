/*
 * Drives the profile screen inside MainActivity and its edit dialog against the server fixture,
 * signed in before each test. info() returns the map the server serves for the seeded user, so
 * tests both compare against it and change it to mimic edits made elsewhere. launch builds the
 * activity and waits until the shown nickname matches the server before any view is read. The edit
 * tests then click rows, answer pickers or the text prompt, and wait with until for both the view
 * and the server map to change.
 */
package com.wellevo.app.ui.user;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevo.app.MainApplication;
import com.wellevo.app.R;
import com.wellevo.app.TestSupport;
import com.wellevo.app.models.City;
import com.wellevo.app.models.OAuthToken;
import com.wellevo.app.ui.MainActivity;
import com.wellevo.app.utils.DateUtils;
import com.wellevo.app.utils.views.TypeFaceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The profile screen and its edit dialog, signed in as the server's seeded user.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends TestSupport {

    /**
     * Set by launch; later steps use it to reach the profile views and to open the edit dialog.
     */
    MainActivity main;

    @Before
    public void signedIn() {
        signIn();
    }

    /**
     * root may be the activity's content view or the dialog's view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> info() {
        // A put into this map changes what the server returns, which the reload test relies on.
        return (Map<String, Object>) server.user("13800000001").get("info");
    }

    void launch() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the server's nickname makes sure the profile load has finished before any
        // view is read.
        until("the profile", () -> text(main.findViewById(R.id.fl_content), R.id.tv_nickname).equals(info().get("nickname")));
    }

    @Test
    public void showsServerUser() throws Exception {
        launch();
        // Texts pair with ids by index; the BMI 22.86 is 70 / (1.75 × 1.75) ≈ 22.857 rounded to
        // two places.
        String[] shown = {"175cm", "70kg", "22.86", "8000步", "42", "12.3km", "256.8km", "1234567"};
        int[] ids = {R.id.tv_height, R.id.tv_weight, R.id.tv_bmi, R.id.tv_target, R.id.tv_active_days,
                R.id.tv_max_distance, R.id.tv_all_distance, R.id.tv_all_steps};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(main.findViewById(R.id.fl_content), ids[i]));
        }
        TextView steps = (TextView) main.findViewById(R.id.tv_all_steps);
        assertSame(TypeFaceUtils.getTypeByName(main, TypeFaceUtils.TUNGSTEN_MEDIUM), steps.getTypeface());
        final ImageView avatar = (ImageView) main.findViewById(R.id.iv_avatar);
        // The 160x120 picture must end up as a 120x120 bitmap, a square of the shorter side.
        until("the avatar, cut square from the 160x120 picture", () -> {
            Bitmap bitmap = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
            return bitmap.getWidth() == 120 && bitmap.getHeight() == 120;
        });
    }

    @Test
    public void showsCachedUserThenReloads() throws Exception {
        launch();
        // The server now differs from the stored copy, so the nickname shown tells whether a view
        // came from cache or from a new load.
        info().put("nickname", "改过的");
        // Only create and start run here, so the nickname is still the cached one; the reload
        // comes after resume.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).create().start();
        assertEquals("骑行者", text(again.get().findViewById(R.id.fl_content), R.id.tv_nickname));
        again.resume().visible();
        until("the reload", () -> text(again.get().findViewById(R.id.fl_content), R.id.tv_nickname).equals("改过的"));
    }

    /**
     * Each field goes to the server alone and shows once accepted; closing reloads the profile.
     */
    @Test
    public void editsEachFieldAlone() throws Exception {
        launch();
        View dialog = openEditDialog(main);
        assertEquals("175cm", text(dialog, R.id.tv_height));
        assertEquals(String.valueOf(DateUtils.getAge("19900101")), text(dialog, R.id.tv_age));
        // Columns: row to click, picker indices or null, server key, expected server value, text
        // view to check, expected text. Traced: height index 60 gives 180, weight 45 gives 75,
        // city 0 gives id 1, target 9 gives 5000 steps. The gender row has no picker and checks
        // the unchanged nickname.
        Object[][] edits = {
                {R.id.rl_height, new int[]{60}, "height", 180, R.id.tv_height, "180cm"},
                {R.id.rl_weight, new int[]{45}, "weight", 75, R.id.tv_weight, "75kg"},
                {R.id.rl_age, new int[]{1995, 6, 1}, "birthday", "19950601", R.id.tv_age,
                        String.valueOf(DateUtils.getAge("19950601"))},
                {R.id.rl_city, new int[]{0}, "city", 1, R.id.tv_city, "北京"},
                {R.id.rl_target, new int[]{9}, "dailyGoal", 5000, R.id.tv_target, "5000步"},
                {R.id.rb_female, null, "gender", "female", R.id.tv_nickname, "骑行者"}};
        for (Object[] edit : edits) {
            // A copy of the current server map with only this key changed; matching it below
            // proves the edit sent that field alone and left the rest as they were.
            Map<String, Object> expected = new HashMap<>(info());
            expected.put((String) edit[2], edit[3]);
            dialog.findViewById((Integer) edit[0]).performClick();
            if (edit[1] != null) {
                pick((int[]) edit[1]);
            }
            until(edit[2] + " shown", () -> text(dialog, (Integer) edit[4]).equals(edit[5]));
            until(edit[2] + " sent alone", () -> expected.equals(info()));
        }
        dialog.findViewById(R.id.btn_close).performClick();
        // 75 / (1.80 × 1.80) ≈ 23.148 gives 23.15, so the profile reloaded with the edited height
        // and weight.
        until("the reload", () -> text(main.findViewById(R.id.fl_content), R.id.tv_bmi).equals("23.15"));
        assertEquals("5000步", text(main.findViewById(R.id.fl_content), R.id.tv_target));
    }

    @Test
    public void nicknameEmptyRefusedOrAccepted() throws Exception {
        launch();
        View dialog = openEditDialog(main);
        dialog.findViewById(R.id.rl_nickname).performClick();
        // An empty nickname is refused with a local toast before anything is sent.
        answer("");
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.rl_nickname).performClick();
        answer("一个超过十六个字的昵称一个超过十六个字的昵称");
        // This 22-character nickname passes the local check but the server refuses it, its message
        // is shown, and the server nickname stays as it was.
        until("the refusal", () -> "更新昵称失败！昵称不能超过16个字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("骑行者", info().get("nickname"));

        dialog.findViewById(R.id.rl_nickname).performClick();
        answer("新昵称");
        until("the new nickname", () -> "新昵称".equals(info().get("nickname")));
        assertEquals("新昵称", text(dialog, R.id.tv_nickname));
    }

    /**
     * When the server refuses the profile, no user is stored; the edit dialog still loads the
     * cities and closes its progress dialog.
     */
    @Test
    public void editDialogWithNoStoredUser() throws Exception {
        MainApplication.updateSysToken(new OAuthToken("expired-token", "Bearer"), true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.v_edit).performClick();
        until("the cities, with the progress dialog closed", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // A ProgressDialog still showing means loading has not finished, so the wait goes
                // on.
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return "北京".equals(City.getName("1"));
        });
        // With no stored user the city text stays empty even though the city list loaded.
        assertEquals("", text(UserEditDialogFragment.getInstance().getView(), R.id.tv_city));
    }
}
