/*
 * Covers the Authorization values sent with requests, how server errors become toast text, and how
 * an Account gives back its password. SessionRequest.getAuth picks its value by request type from
 * MainApplication's static client info and system token, so the test sets those statics before
 * asking. The error test builds Retrofit errors by hand, with a JSON body carrying a code, and
 * reads the toast BaseActivity shows for each.
 */
package com.wellevo.app.network.api;

import com.wellevo.app.MainApplication;
import com.wellevo.app.data.deserializer.DeserializerUtils;
import com.wellevo.app.models.Account;
import com.wellevo.app.models.ClientInfo;
import com.wellevo.app.models.ErrorMessage;
import com.wellevo.app.models.OAuthToken;
import com.wellevo.app.ui.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedByteArray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AuthAndErrorsTest {

    @Test
    public void authHeaders() {
        // With no client info, both the token request and the system-auth request get an empty
        // value.
        MainApplication.clientInfo = null;
        assertEquals("", SessionRequest.getAuth(SessionRequest.HTTP_SYS_GET_TOKEN));
        assertEquals("", SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH));
        Map<String, String> client = new HashMap<>();
        client.put("client_id", "app");
        client.put("client_secret", "s3cret");
        MainApplication.clientInfo = DeserializerUtils.DEFAULT_OBJECT_MAPPER.convertValue(client, ClientInfo.class);
        // The expected Basic value is derived from the client id and secret set just above.
        assertEquals("Basic YXBwOnMzY3JldA==", SessionRequest.getAuth(SessionRequest.HTTP_SYS_GET_TOKEN));

        MainApplication.updateSysToken(new OAuthToken("abc", "Bearer"), true);
        // getAuth keeps returning the token passed with true; the one passed with false does not
        // replace it.
        MainApplication.updateSysToken(new OAuthToken("unsaved", "Bearer"), false);
        assertEquals("Bearer abc", SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH));
        // Default requests carry no value, while user-auth requests get the same Bearer value as
        // system ones here.
        assertEquals("", SessionRequest.getAuth(SessionRequest.HTTP_DEFAULT));
        assertEquals("Bearer abc", SessionRequest.getAuth(SessionRequest.HTTP_USERS_AUTH));
    }

    /**
     * Builds a 409 error whose JSON body holds the given code; the JacksonConverter with the app's
     * mapper lets that body be read back when the error is shown.
     */
    static RetrofitError refused(String code) {
        byte[] body = ("{\"code\":\"" + code + "\",\"error\":\"refused\"}").getBytes(StandardCharsets.UTF_8);
        Response response = new Response("http://api.app.example/v1/user", 409, "Conflict",
                Collections.<Header>emptyList(), new TypedByteArray("application/json", body));
        return RetrofitError.httpError(response.getUrl(), response,
                new JacksonConverter(DeserializerUtils.DEFAULT_OBJECT_MAPPER), Object.class);
    }

    @Test
    public void errorTextFromCachedDescriptions() {
        ErrorMessage known = new ErrorMessage();
        known.setCode("phone_registered");
        known.setError(Collections.singletonList("该手机号已注册"));
        ErrorMessage.updateCache(Collections.singletonList(known));
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).create().get();

        activity.showErrorMsg(refused("phone_registered"));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        activity.showErrorMsg(refused("other"));
        // A code with no cached description falls back to SERVER_ERROR.
        assertEquals(ErrorMessage.SERVER_ERROR, ShadowToast.getTextOfLatestToast());
        // The latest toast already reads SERVER_ERROR, so it is cleared to prove the network error
        // shows a toast of its own.
        ShadowToast.reset();
        activity.showErrorMsg(RetrofitError.networkError("http://api.app.example/v1/user", new IOException()));
        assertEquals(ErrorMessage.SERVER_ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountKeepsPasswordEncoded() {
        Account account = new Account("13800000001", "密码pw");
        assertEquals("密码pw", account.getPassword());
        // The text form must not contain the literal checked here, while getPassword still returns
        // the plain value.
        assertFalse(account.toString().contains("5a+G56CBcHc="));
        account.setPassword("new");
        assertEquals("new", account.getPassword());
    }
}
