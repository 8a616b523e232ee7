/*
 * Runs UserInfoCompleteActivity after phone sign-up against the server fixture: open starts it
 * with the phone in the intent and waits for the five cities, fillAll supplies avatar, nickname
 * and every picker, and a click on btn_ok commits. Success shows as a started MainActivity plus
 * the user record on the server; failure as a toast and a server user count still equal to seeded.
 * The helpers are static so ThirdPartyCompletionTest can reuse open, fillPickers and
 * assertStartedMain.
 */
package com.wellevo.app.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.wellevo.app.R;
import com.wellevo.app.models.City;
import com.wellevo.app.models.ErrorMessage;
import com.wellevo.app.ui.MainActivity;
import com.wellevo.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile completion after phone sign-up, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpCompletionTest extends TestSupport {

    static final String PHONE = "13900000002";

    /**
     * Picker indices used later, such as city index 3 for id 4, assume the full five-city list, so
     * this wait must finish first.
     */
    static UserInfoCompleteActivity open(Intent intent) throws Exception {
        UserInfoCompleteActivity activity = Robolectric.buildActivity(UserInfoCompleteActivity.class, intent)
                .setup().get();
        until("the cities", () -> City.getListCache().size() == 5);
        return activity;
    }

    /**
     * Chooses a picture through the avatar dialog; the cropper answers with a real image file.
     */
    static byte[] chooseAvatar(Activity activity) throws Exception {
        File file = picture("cropped.jpg");
        activity.findViewById(R.id.iv_avatar).performClick();
        latestDialogView(R.id.btn_library).performClick();
        // The avatar dialog's library button starts the cropper with PickWay PICK; the result
        // hands back a real file's path under CropperPhotoPath, and its bytes are returned to
        // compare with the upload.
        Intent cropper = shadowOf(activity).getNextStartedActivity();
        assertEquals("PICK", cropper.getStringExtra("PickWay"));
        shadowOf(activity).receiveResult(cropper, Activity.RESULT_OK,
                new Intent().putExtra("CropperPhotoPath", file.getPath()));
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Height 180cm, weight 65kg, birthday 1992-05-20, the fourth city and a goal of 2000 steps.
     */
    static void fillPickers(Activity activity) {
        activity.findViewById(R.id.rl_height).performClick();
        // Index to value as traced in completesSignUp: height 60 gives 180, weight 35 gives 65,
        // city 3 gives id 4, goal 3 gives 2000.
        pick(60);
        activity.findViewById(R.id.et_weight).performClick();
        pick(35);
        activity.findViewById(R.id.rl_age).performClick();
        pick(1992, 5, 20);
        activity.findViewById(R.id.rl_city).performClick();
        pick(3);
        activity.findViewById(R.id.tv_target).performClick();
        pick(3);
    }

    /**
     * Chooses the avatar, names the user and fills the pickers; returns the avatar's bytes.
     */
    static byte[] fillAll(Activity activity, String nickname) throws Exception {
        byte[] avatar = chooseAvatar(activity);
        activity.findViewById(R.id.tv_nickname).performClick();
        answer(nickname);
        fillPickers(activity);
        return avatar;
    }

    static void assertStartedMain(Activity activity) throws Exception {
        until("the main screen", () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only a started MainActivity ends the wait; any other started activity is taken off
            // and the wait goes on.
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
    }

    @Test
    public void completesSignUp() throws Exception {
        UserInfoCompleteActivity activity = open(new Intent().putExtra("username", PHONE));
        byte[] avatar = fillAll(activity, "小明");
        activity.findViewById(R.id.rb_female).performClick();
        activity.findViewById(R.id.btn_ok).performClick();
        assertStartedMain(activity);

        Map<?, ?> info = (Map<?, ?>) server.user(PHONE).get("info");
        assertEquals("小明", info.get("nickname"));
        assertEquals("female", info.get("gender"));
        assertEquals(180, info.get("height"));
        assertEquals(65, info.get("weight"));
        assertEquals("19920520", info.get("birthday"));
        assertEquals(4, info.get("city"));
        assertEquals(2000, info.get("dailyGoal"));
        // The uploaded avatar must match the cropped file byte for byte.
        assertArrayEquals(avatar, server.image((String) info.get("avatar")));
    }

    /**
     * Reads the toast right after the click, so it only fits checks that fail before anything is
     * sent.
     */
    static void assertCommitShows(Activity activity, String toast) {
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commitValidatesInOrderAndSendsNothing() throws Exception {
        UserInfoCompleteActivity activity = open(new Intent().putExtra("username", PHONE));
        // Missing fields are reported in order: avatar, nickname, height, weight, then city;
        // filling one moves the toast on to the next.
        assertCommitShows(activity, "头像不能为空！");
        chooseAvatar(activity);
        assertCommitShows(activity, "昵称不能为空！");
        // Cleared so the next toast can only come from the empty answer, which is refused at entry
        // as well.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_nickname).performClick();
        answer("");
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_nickname).performClick();
        answer("小明");
        assertCommitShows(activity, "身高不能为空！");
        activity.findViewById(R.id.rl_height).performClick();
        pick(50);
        assertCommitShows(activity, "体重不能为空！");
        activity.findViewById(R.id.rl_weight).performClick();
        pick(30);
        assertCommitShows(activity, "请选择所在城市！");
        // The count staying at seeded shows that none of the refused commits registered the phone.
        assertEquals(seeded, server.userCount());
    }

    @Test
    public void offlineCommitShowsNetworkTip() throws Exception {
        UserInfoCompleteActivity activity = open(new Intent().putExtra("username", PHONE));
        fillAll(activity, "小明");
        // With no active network the commit stops with a tip and sends no request.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("网络不可用，请检查网络设置！", ShadowToast.getTextOfLatestToast());
        assertEquals(seeded, server.userCount());
    }

    @Test
    public void switchesGoalBetweenStepsAndCalories() throws Exception {
        UserInfoCompleteActivity activity = open(new Intent().putExtra("username", PHONE));
        TextView target = (TextView) activity.findViewById(R.id.tv_target);
        target.performClick();
        pick(1);
        assertEquals("1000步", target.getText().toString());
        activity.findViewById(R.id.v_switch_type).performClick();
        pick(1);
        // After switching to calories, index 1 shows 1036 calories; switching back and picking
        // index 0 shows steps again.
        assertEquals("1036卡路里", target.getText().toString());
        activity.findViewById(R.id.v_switch_type).performClick();
        pick(0);
        assertEquals("1000步", target.getText().toString());
    }

    @Test
    public void registeredPhoneShowsServerError() throws Exception {
        ErrorMessage known = new ErrorMessage();
        known.setCode("phone_registered");
        known.setError(Collections.singletonList("该手机号已注册"));
        ErrorMessage.updateCache(Arrays.asList(known));
        // The seeded user's phone; with the code's text cached, the server's refusal shows that
        // text.
        UserInfoCompleteActivity activity = open(new Intent().putExtra("username", "13800000001"));
        fillAll(activity, "小明");
        activity.findViewById(R.id.btn_ok).performClick();
        until("the error", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // No main screen is started, and the seeded user's nickname is left untouched.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("骑行者", ((Map<?, ?>) server.user("13800000001").get("info")).get("nickname"));
    }

    @Test
    public void retryAfterRefusedProfileReusesRegistration() throws Exception {
        UserInfoCompleteActivity activity = open(new Intent().putExtra("username", PHONE));
        // The 22-character nickname makes the server refuse the profile, and the toast falls back
        // to SERVER_ERROR.
        fillAll(activity, "一个超过十六个字的昵称一个超过十六个字的昵称");
        activity.findViewById(R.id.btn_ok).performClick();
        until("the error", () -> ErrorMessage.SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.tv_nickname).performClick();
        answer("小明");
        activity.findViewById(R.id.btn_ok).performClick();
        assertStartedMain(activity);
        // Only one new user after two commits shows the second commit reused the first one's
        // registration instead of registering again.
        assertEquals(seeded + 1, server.userCount());
        assertEquals("小明", ((Map<?, ?>) server.user(PHONE).get("info")).get("nickname"));
    }
}
