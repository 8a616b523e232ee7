/*
 * Runs the same completion screen after a WeChat or Tencent Weibo login, where the intent carries
 * the login type, an OAuth body and the provider's user info instead of a phone. The screen
 * prefills nickname, gender and avatar from that info and shows a phone row, so openWithPhone
 * waits for the avatar file and types the phone before fillPickers runs. After commit the server
 * record is checked for the profile and for the provider's linked account under accounts.
 */
package com.wellevo.app.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wellevo.app.R;
import com.wellevo.app.data.deserializer.DeserializerUtils;
import com.wellevo.app.models.ErrorMessage;
import com.wellevo.app.models.TencentUserInfo;
import com.wellevo.app.network.api.body.OAuthTencentBody;
import com.wellevo.app.network.api.body.OAuthWechatBody;
import com.wellevo.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.wellevo.app.ui.user.SignUpCompletionTest.assertStartedMain;
import static com.wellevo.app.ui.user.SignUpCompletionTest.fillPickers;
import static com.wellevo.app.ui.user.SignUpCompletionTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profile completion after WeChat and Tencent Weibo login, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyCompletionTest extends TestSupport {

    static final String PHONE = "13900000003";

    /**
     * The openid is a parameter because the refusal test passes one the server will not link.
     */
    static Intent wechat(String openid) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("nickname", "微信用户");
        // sex 1 shows as the male radio checked and is sent as male.
        info.put("sex", 1);
        info.put("headimgurl", "http://static.example/avatar/seed.png");
        info.put("openid", openid);
        info.put("unionid", "wx-union");
        return new Intent().putExtra("type", "wechat").putExtra("oauth", new OAuthWechatBody()).putExtra("info", info);
    }

    /**
     * Waits for the login's avatar to be saved, then types the phone.
     */
    static UserInfoCompleteActivity openWithPhone(Intent intent) throws Exception {
        UserInfoCompleteActivity activity = open(intent);
        // The avatar counts as saved once exactly one .jpg is in the app's cache directory.
        until("the avatar", () -> RuntimeEnvironment.getApplication().getCacheDir()
                .listFiles((dir, name) -> name.endsWith(".jpg")).length == 1);
        // The phone row is visible for a third-party login.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_phone).getVisibility());
        ((EditText) activity.findViewById(R.id.et_phone)).setText(PHONE);
        return activity;
    }

    static UserInfoCompleteActivity openAndFill(Intent intent) throws Exception {
        UserInfoCompleteActivity activity = openWithPhone(intent);
        fillPickers(activity);
        return activity;
    }

    Map<?, ?> info() {
        return (Map<?, ?>) server.user(PHONE).get("info");
    }

    Map<?, ?> account(String kind) {
        // Linked logins sit under accounts by kind, wechat or qq; a kind with no link reads as
        // null.
        return (Map<?, ?>) ((Map<?, ?>) server.user(PHONE).get("accounts")).get(kind);
    }

    @Test
    public void completesWechatLogin() throws Exception {
        UserInfoCompleteActivity activity = openAndFill(wechat("wx-open"));
        assertEquals("微信用户", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_male)).isChecked());
        activity.findViewById(R.id.btn_ok).performClick();
        assertStartedMain(activity);
        assertEquals("微信用户", info().get("nickname"));
        assertEquals("male", info().get("gender"));
        assertTrue(server.image((String) info().get("avatar")).length > 0);
        assertEquals("wx-open", account("wechat").get("openId"));
        assertEquals("wx-union", account("wechat").get("unionId"));
    }

    @Test
    public void completesTencentLogin() throws Exception {
        Map<String, Object> token = new HashMap<>();
        token.put("accessToken", "qq-access");
        // The token map converts to OAuthTencentBody; id, uid and accessToken come back on the
        // server's qq account as openId, uid and accessToken.
        token.put("expiresIn", "7776000");
        token.put("id", "qq-open");
        token.put("uid", "qq-uid");
        Map<String, Object> user = new HashMap<>();
        user.put("screen_name", "微博用户");
        // A gender of 女 checks the female radio and is sent as female.
        user.put("gender", "女");
        user.put("profile_image_url", "http://static.app.example/avatar/seed.png");
        UserInfoCompleteActivity activity = openAndFill(new Intent().putExtra("type", "tencent")
                .putExtra("oauth", DeserializerUtils.DEFAULT_OBJECT_MAPPER.convertValue(token, OAuthTencentBody.class))
                .putExtra("tencentUserInfo", DeserializerUtils.DEFAULT_OBJECT_MAPPER.convertValue(user, TencentUserInfo.class)));
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_female)).isChecked());
        activity.findViewById(R.id.btn_ok).performClick();
        assertStartedMain(activity);
        assertEquals("微博用户", info().get("nickname"));
        assertEquals("female", info().get("gender"));
        assertTrue(server.image((String) info().get("avatar")).length > 0);
        assertEquals("qq-open", account("qq").get("openId"));
        assertEquals("qq-uid", account("qq").get("uid"));
        assertEquals("qq-access", account("qq").get("accessToken"));
    }

    @Test
    public void commitsWithoutGoalOrAge() throws Exception {
        UserInfoCompleteActivity activity = openWithPhone(wechat("wx-open"));
        activity.findViewById(R.id.rl_height).performClick();
        // Height index 58 gives 178; no goal or birthday is picked, and the commit still succeeds
        // with a dailyGoal of 0.
        pick(58);
        activity.findViewById(R.id.et_weight).performClick();
        pick(22);
        activity.findViewById(R.id.rl_city).performClick();
        pick(1);
        activity.findViewById(R.id.btn_ok).performClick();
        assertStartedMain(activity);
        assertEquals(178, info().get("height"));
        assertEquals(0, info().get("dailyGoal"));
    }

    @Test
    public void refusedLinkShowsErrorAndRetryKeepsRegistration() throws Exception {
        // With this openid the server refuses the link, so no wechat account is stored.
        UserInfoCompleteActivity activity = openAndFill(wechat("seed-wechat-openid"));
        for (int commit = 0; commit < 2; commit++) {
            // Cleared each time so the second refusal must raise a toast of its own.
            ShadowToast.reset();
            activity.findViewById(R.id.btn_ok).performClick();
            until("the error", () -> ErrorMessage.SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        }
        // One new user across both commits: the registration is kept and reused, while the link is
        // never stored.
        assertEquals(seeded + 1, server.userCount());
        assertNull(account("wechat"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
