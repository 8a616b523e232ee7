/*
 * Declares the server endpoints as a Retrofit interface. Every method returns void and hands its
 * result or error to the Callback it is given, so each call is asynchronous. All methods except
 * postOAuthClient take the Authorization header value as a ready-made string, such as the one
 * SessionRequest.getAuth builds. Typed callbacks get JSON mapped to model classes, while
 * Callback<Object> is used where no result type is mapped.
 */
package com.wellevo.app.network.api;

import com.wellevo.app.models.City;
import com.wellevo.app.models.ClientInfo;
import com.wellevo.app.models.OAuthToken;
import com.wellevo.app.models.RidingLog;
import com.wellevo.app.models.VerifyCode;
import com.wellevo.app.network.api.body.LoginBody;
import com.wellevo.app.network.api.body.OAuthClientBody;
import com.wellevo.app.network.api.body.OAuthTencentBody;
import com.wellevo.app.network.api.body.OAuthTokenBody;
import com.wellevo.app.network.api.body.OAuthWechatBody;
import com.wellevo.app.network.api.body.PostLogBody;
import com.wellevo.app.network.api.body.TencentAuthBody;
import com.wellevo.app.network.api.body.UserInfoBody;
import com.wellevo.app.network.api.body.UserRegisterBody;
import com.wellevo.app.network.api.body.VerifyCodeBody;
import com.wellevo.app.network.api.body.WechatAuthBody;
import com.wellevo.app.network.api.result.UserInfoResult;

import java.util.List;
import java.util.SortedMap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

public interface ApiService {

    /**
     * Shares the path /oauth/token with postOAuthToken. The two differ only in their body type, so
     * the JSON each sends decides which grant the server handles.
     */
    @POST("/oauth/token")
    void postLoginByCode(@Header("Authorization") String basicAuth,
                         @Body LoginBody body, Callback<OAuthToken> cb);

    /**
     * Its result list is what City.updateListCache stores for later name lookups.
     */
    @GET("/v1/info/cities")
    void getCitiesInfo(@Header("Authorization") String sysAuth, Callback<List<City>> cb);

    @POST("/v1/user")
    void postUserRegister(@Header("Authorization") String sysAuth,
                          @Body UserRegisterBody body, Callback<OAuthToken> cb);

    @POST("/v1/verification")
    void postVerifyCode(@Header("Authorization") String sysAuth,
                        @Body VerifyCodeBody body, Callback<VerifyCode> cb);

    @GET("/v1/user")
    void getUserInfo(@Header("Authorization") String userAuth, Callback<UserInfoResult> cb);

    /**
     * Shares PUT /v1/user with updateUserAvatar. This one sends a JSON body, while that one sends
     * a multipart form.
     */
    @PUT("/v1/user")
    void updateUserInfo(@Header("Authorization") String auth,
                        @Body UserInfoBody body, Callback<Object> cb);

    @Multipart
    @PUT("/v1/user")
    void updateUserAvatar(@Header("Authorization") String auth,
                          @Part("avatar") TypedFile file, Callback<Object> cb);

    /**
     * Each entry of the sorted map becomes one query parameter, added in the map's key order.
     */
    @GET("/v1/log")
    void getRidingLog(@Header("Authorization") String auth,
                      @QueryMap SortedMap<String, String> timezone, Callback<List<RidingLog>> cb);

    /**
     * Shares /oauth/thirdParty with postOAuthTencent, so only the body type tells the server which
     * provider is meant.
     */
    @POST("/oauth/thirdParty")
    void postOAuthWechat(@Header("Authorization") String auth,
                         @Body OAuthWechatBody body, Callback<OAuthToken> cb);

    @POST("/oauth/thirdParty")
    void postOAuthTencent(@Header("Authorization") String auth,
                          @Body OAuthTencentBody body, Callback<OAuthToken> cb);

    @POST("/oauth/token")
    void postOAuthToken(@Header("Authorization") String auth,
                        @Body OAuthTokenBody body, Callback<OAuthToken> cb);

    /**
     * The only call with no Authorization header, which fits its result type, ClientInfo.
     */
    @POST("/oauth/client")
    void postOAuthClient(@Body OAuthClientBody body, Callback<ClientInfo> cb);

    @POST("/v1/log")
    void postRidingLog(@Header("Authorization") String auth,
                       @Body PostLogBody body, Callback<Object> cb);

    /**
     * Links an extra provider to the current account. It has a sibling for QQ at the next path,
     * and both ignore the response content.
     */
    @POST("/v1/user/account/wechat")
    void linkWechatAccount(@Header("Authorization") String auth,
                           @Body WechatAuthBody body, Callback<Object> cb);

    @POST("/v1/user/account/qq")
    void linkTencentAccount(@Header("Authorization") String auth,
                            @Body TencentAuthBody body, Callback<Object> cb);
}
