/*
 * Collects the profile a newly signed-up user must finish (avatar, nickname, gender, height,
 * weight, birthday, city and daily goal), submits it and then opens MainActivity. The launching
 * intent picks the path: with no "type" extra the phone row is hidden and onCommitClick submits
 * directly, while "tencent" or any other type prefills nickname, gender and avatar from
 * third-party data and routes to commitTencent or commitWechat. Each picker is a popup window
 * rebuilt on every tap from lists that initData fills once, and its choice lands in a text view
 * that the commit methods read back. Every commit chain registers (once, remembered in isReg and
 * res), installs the returned token, uploads the avatar, links the third-party account where it
 * applies and updates the profile, and each call starts only from the previous call's success
 * callback.
 */
package com.wellevo.app.ui.user;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.pickerview.TimePopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wellevo.app.MainApplication;
import com.wellevo.app.R;
import com.wellevo.app.models.City;
import com.wellevo.app.models.OAuthToken;
import com.wellevo.app.models.TencentUserInfo;
import com.wellevo.app.network.api.RestClient;
import com.wellevo.app.network.api.SessionRequest;
import com.wellevo.app.network.api.body.OAuthTencentBody;
import com.wellevo.app.network.api.body.OAuthWechatBody;
import com.wellevo.app.network.api.body.TencentAuthBody;
import com.wellevo.app.network.api.body.UserInfoBody;
import com.wellevo.app.network.api.body.UserRegisterBody;
import com.wellevo.app.network.api.body.WechatAuthBody;
import com.wellevo.app.ui.MainActivity;
import com.wellevo.app.ui.base.BaseActivity;
import com.wellevo.app.utils.BitmapUtils;
import com.wellevo.app.utils.DateUtils;
import com.wellevo.app.utils.ImageLoaderUtils;
import com.wellevo.app.utils.NetworkUtils;
import com.wellevo.app.utils.StorageUtils;
import com.wellevo.app.utils.ToastUtils;
import com.wellevo.app.utils.image.select.CropperActivity;
import com.wellevo.app.utils.image.select.ImageSelectUtils;
import com.wellevo.app.utils.views.InjectView;
import com.wellevo.app.utils.views.ViewUtils;
import com.wellevo.app.widget.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 注册后用户信息完善
 */
public class UserInfoCompleteActivity extends BaseActivity {

    /**
     * Views are bound by id through InjectView, and the click attribute names a public handler of
     * this activity that takes a View, so renaming a handler such as onCommitClick must keep these
     * strings in step with the method names below.
     */
    @InjectView(id = R.id.tv_title)
    private TextView tv_title;
    @InjectView(click = "onCommitClick",id = R.id.btn_ok)
    private Button btn_ok;
    /**
     * The tip label, the edit box and the whole row all route to onPhoneClick, so a tap anywhere
     * on the phone row focuses the field and raises the keyboard.
     */
    @InjectView(click = "onPhoneClick",id = R.id.tv_tips_phone)
    private TextView tv_tips_phone;
    @InjectView(click = "onPhoneClick",id = R.id.et_phone)
    private EditText et_phone;
    @InjectView(click = "onPhoneClick",id = R.id.rl_phone)
    private View rl_phone;
    /**
     * All four views of the height row route to onHeightClick, so the value is chosen from the
     * popup list rather than typed freely.
     */
    @InjectView(click = "onHeightClick",id = R.id.tv_tips_height)
    private TextView tv_tips_height;
    @InjectView(click = "onHeightClick",id = R.id.et_height)
    private EditText et_height;
    @InjectView(click = "onHeightClick",id = R.id.rl_height)
    private View rl_height;
    @InjectView(click = "onHeightClick",id = R.id.tv_height_unit)
    private TextView tv_height_unit;
    @InjectView(click = "onWeightClick",id = R.id.tv_tips_weight)
    private TextView tv_tips_weight;
    @InjectView(click = "onWeightClick",id = R.id.et_weight)
    private EditText et_weight;
    @InjectView(click = "onWeightClick",id = R.id.rl_weight)
    private View rl_weight;
    @InjectView(click = "onWeightClick",id = R.id.tv_weight_unit)
    private TextView tv_weight_unit;
    @InjectView(click = "onAgeClick",id = R.id.tv_tips_age)
    private TextView tv_tips_age;
    @InjectView(click = "onAgeClick",id = R.id.et_age)
    private EditText et_age;
    @InjectView(click = "onAgeClick",id = R.id.rl_age)
    private View rl_age;
    @InjectView(click = "onAgeClick",id = R.id.tv_age_unit)
    private TextView tv_age_unit;
    /**
     * The avatar tip has no handler; only iv_avatar opens the photo chooser.
     */
    @InjectView(id = R.id.tv_tips_avatar)
    private TextView tv_tips_avatar;
    @InjectView(click = "onAvatarClick",id = R.id.iv_avatar)
    private CircleImageView iv_avatar;
    @InjectView(id = R.id.tv_tips_gender)
    private TextView tv_tips_gender;
    /**
     * The gender group has no handler; the commit methods read rb_female.isChecked(), so any state
     * other than female checked is submitted as male.
     */
    @InjectView(id = R.id.rg_gender)
    private RadioGroup rg_gender;
    @InjectView(id = R.id.rb_male)
    private RadioButton rb_male;
    @InjectView(id = R.id.rb_female)
    private RadioButton rb_female;
    @InjectView(click = "onNicknameClick",id = R.id.tv_nickname)
    private TextView tv_nickname;
    /**
     * The city label itself takes no taps; rl_city, the row that contains it, routes to
     * onCityClick.
     */
    @InjectView(id = R.id.tv_city)
    private TextView tv_city;
    @InjectView(id = R.id.tv_tips_city)
    private TextView tv_tips_city;
    /**
     * Opens the unit chooser that switches the daily goal between steps and calories.
     */
    @InjectView(click = "onSwitchTypeClick",id = R.id.v_switch_type)
    private View v_switch_type;
    @InjectView(click = "onTargetClick",id = R.id.tv_tips_target)
    private TextView tv_tips_target;
    @InjectView(click = "onTargetClick",id = R.id.tv_target)
    private TextView tv_target;
    @InjectView(click = "onCityClick",id = R.id.rl_city)
    private View rl_city;
    /**
     * Anchor view passed to every popup's showAtLocation, with Gravity.BOTTOM placing the pickers
     * at the bottom of the window.
     */
    @InjectView(id = R.id.rl_headers)
    private View rl_headers;

    /**
     * Filled by the initCityData callback and null until that request succeeds; onCityClick does
     * nothing while it is null or empty, and its order is the order of strCities and cityIndex.
     */
    private List<City> cityList;

    /**
     * True while the daily goal is shown in steps; onSwitchTypeClick sets it (option 0 means
     * steps) and onTargetClick and the unit popup read it to preselect the matching entry.
     */
    private boolean isSteps = true;
    /**
     * Turns true once postUserRegister succeeds, so a later submit after a failed avatar, link or
     * profile call skips registration and reuses the token kept in res.
     */
    private boolean isReg = false;

    /**
     * Null on the phone sign-up path; otherwise "tencent" selects the Tencent flow and any other
     * non-empty value selects the WeChat flow.
     */
    private String type;
    /**
     * Token returned by the successful registration call, kept so the isReg branch of each commit
     * method can reinstall it without registering again.
     */
    private OAuthToken res;
    /**
     * Index into stepList and krlList for the current goal; onSwitchTypeClick recomputes it from
     * the shown text, and the commit methods clamp a negative value to 0, though they derive
     * dailyGoal from tv_target's text.
     */
    private int targetIndex = -1;

    // region 年龄
    private TimePopupWindow popupAge;
    /**
     * Birthday as yyyyMMdd text, for example "19901010"; null until a date is picked in
     * onAgeClick, and sent unchanged in the profile body.
     */
    private String birthday;
    // endregion

    // region 第三方登录信息
    private OAuthWechatBody wechatBody;
    /**
     * WeChat profile map from the "info" extra; the code reads the keys nickname, sex, headimgurl,
     * openid and unionid from it.
     */
    private HashMap<String, Object> wechatUser;
    private OAuthTencentBody tencentBody;
    /**
     * Tencent profile from the "tencentUserInfo" extra, used for the nickname, gender and avatar
     * URL in init and initData.
     */
    private TencentUserInfo tencentUserInfo;
    // endregion

    // region 身高
    private OptionsPopupWindow popupHeight;
    /**
     * Entries "120cm" through "240cm" in steps of 1, so list index = height - 120.
     */
    private ArrayList<String> heights;
    // endregion

    // region 体重
    private OptionsPopupWindow popupWeight;
    /**
     * Entries "30kg" through "150kg" in steps of 1, so list index = weight - 30.
     */
    private ArrayList<String> weights;
    // endregion

    // region 目标
    private OptionsPopupWindow popupType;
    private OptionsPopupWindow popupTarget;
    /**
     * Twenty goal entries from "500步" to "10000步" in steps of 500; index i holds 500 * (i + 1).
     */
    private ArrayList<String> stepList;
    /**
     * Parallel to stepList: inner list i holds the single calorie label for the same index, which
     * lets the code convert between units by index.
     */
    private ArrayList<ArrayList<String>> krlList;
    /**
     * Index 0 is steps and index 1 is calories; the unit popup's first option index is compared
     * with 0 to set isSteps.
     */
    private ArrayList<String> typeList;
    // endregion

    // region 年龄
    private ArrayList<String> ages;
    // endregion

    // region 城市选择
    private OptionsPopupWindow popupCity;
    /**
     * City names rebuilt from cityList on each onCityClick, in the same order, so a picker index
     * doubles as an index into cityList.
     */
    private ArrayList<String> strCities;
    /**
     * Picker index of the chosen city, -1 until one is picked; every commit path refuses to submit
     * while it is negative.
     */
    private int cityIndex = -1;
    // endregion

    // region 头像选取
    private String str_avatar_path;

    /**
     * Camera choice: closes the chooser and starts CropperActivity with PickWay TAKE under request
     * code 10002.
     */
    private View.OnClickListener selectPhotoClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The chooser is dismissed before the cropper starts so it is not left showing when
            // this screen resumes.
            ImageSelectUtils.dismiss();
            Intent intent = new Intent(UserInfoCompleteActivity.this, CropperActivity.class);
            intent.putExtra("PickWay", "TAKE");
            startActivityForResult(intent, 10002);
        }
    };

    /**
     * Gallery choice: same as the camera handler but with PickWay PICK under request code 10001.
     */
    private View.OnClickListener selectLibraryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageSelectUtils.dismiss();
            Intent intent = new Intent(UserInfoCompleteActivity.this, CropperActivity.class);
            intent.putExtra("PickWay", "PICK");
            startActivityForResult(intent, 10001);
        }
    };
    // endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The city request starts before the layout is inflated; it is asynchronous, so its
        // callback runs later, after init has set up the views.
        initCityData();
        setContentView(R.layout.activity_user_info_complete);
        init();
    }

    private void initCityData(){
        // The progress dialog opened here is closed in both the success and failure callbacks.
        MainApplication.showProgressDialog(this);
        new RestClient().getApiService().getCitiesInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), new Callback<List<City>>() {
            @Override
            public void success(List<City> cities, Response response) {
                cityList = cities;
                // Besides keeping the list for the picker, the fetched cities are handed to City's
                // shared cache.
                City.updateListCache(cityList);
                MainApplication.dismissProgressDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure cityList stays null, so the city row shows no picker and no commit
                // can pass the city check.
                ToastUtils.show(UserInfoCompleteActivity.this, "同步城市数据失败！");
                MainApplication.dismissProgressDialog();
            }
        });
    }

    /**
     * Chooses between the phone path and the third-party path from the intent, prefills from
     * third-party data, then sizes the views and builds the picker lists.
     */
    private void init(){
        if(TextUtils.isEmpty(getIntent().getStringExtra("type"))){
            // Phone sign-up: the phone row is hidden and the height row gets a top margin from
            // getDimenByRateWidth(43) so the form closes the gap.
            rl_phone.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_height.getLayoutParams();
            lp.topMargin = getDimenByRateWidth(43);
            rl_height.setLayoutParams(lp);
        }else{
            type = getIntent().getStringExtra("type");
            rl_phone.setVisibility(View.VISIBLE);
            // For Tencent the screen name becomes the nickname, and female is checked unless the
            // reported gender equals "男".
            if(type.equals("tencent")){
                tencentBody = (OAuthTencentBody) getIntent().getSerializableExtra("oauth");
                tencentUserInfo = (TencentUserInfo) getIntent().getSerializableExtra("tencentUserInfo");
                tv_nickname.setText(tencentUserInfo.getScreen_name());
                rb_female.setChecked(!tencentUserInfo.getGender().equals("男"));
            }else{
                wechatBody = (OAuthWechatBody) getIntent().getSerializableExtra("oauth");
                // The WeChat map comes through the intent as a Serializable, hence the unchecked
                // cast to HashMap.
                wechatUser = (HashMap<String,Object>) getIntent().getSerializableExtra("info");
                tv_nickname.setText((String) wechatUser.get("nickname"));
                // Female is checked unless sex is "1"; String.valueOf turns a missing value into
                // "null", which also selects female.
                rb_female.setChecked(!String.valueOf(wechatUser.get("sex")).equals("1"));
            }
        }
        // Text sizes and drawable bounds are fixed before the lists are filled and the remote
        // avatar starts loading.
        adjustViews();
        initData();
    }

    /**
     * Builds the fixed option lists for the height, weight, goal and unit pickers, then starts
     * loading the third-party avatar if one is known.
     */
    private void initData(){
        heights = new ArrayList<>();
        weights = new ArrayList<>();
        ages = new ArrayList<>();
        stepList = new ArrayList<>();
        krlList = new ArrayList<>();
        typeList = new ArrayList<>();

        // The bound is inclusive, so each list gets 121 entries: 120..240 cm and 30..150 kg.
        for(int i = 0; i <= 120; i++){
            heights.add(String.format("%dcm", 120 + i));
            weights.add(String.format("%dkg", 30 + i));
        }

        // Twenty goal rows: i = 0 gives "500步" with "518卡路里" (500 * 1.036 = 518), and i = 19 gives
        // "10000步" with "10360卡路里".
        for(int i = 0; i < 20; i++){
            stepList.add(String.format("%d步", 500 * i + 500));
            ArrayList<String> strings = new ArrayList<>();
            // Math.round of a double returns a long, which %d formats, so each calorie label is a
            // whole number.
            strings.add(String.format("%d卡路里",Math.round(500 * (i+1) * 1.036)));
            krlList.add(strings);
        }

        typeList.add("步");
        typeList.add("卡路里");

        // A Tencent profile image takes priority; the WeChat headimgurl is tried only when there
        // is no Tencent image URL.
        if(tencentUserInfo!=null && !TextUtils.isEmpty(tencentUserInfo.getProfile_image_url())){
            ImageLoader.getInstance().displayImage(tencentUserInfo.getProfile_image_url(), iv_avatar, ImageLoaderUtils.getUserAvatarImageOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    MainApplication.showProgressDialog(UserInfoCompleteActivity.this);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    MainApplication.dismissProgressDialog();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The loaded bitmap is written to the cache directory and that path becomes
                    // str_avatar_path, so a third-party user passes the avatar check without
                    // picking a photo.
                    str_avatar_path = BitmapUtils.saveBitmap2file(loadedImage, StorageUtils.getCacheDirectory(UserInfoCompleteActivity.this).getAbsolutePath());
                    MainApplication.dismissProgressDialog();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }else if(wechatUser!=null && wechatUser.containsKey("headimgurl") && !TextUtils.isEmpty((String)wechatUser.get("headimgurl"))){
            // Same flow as the Tencent branch: show progress, display the image, save it to the
            // cache and keep its path for the upload.
            String url = (String) wechatUser.get("headimgurl");
            ImageLoader.getInstance().displayImage(url, iv_avatar, ImageLoaderUtils.getUserAvatarImageOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    MainApplication.showProgressDialog(UserInfoCompleteActivity.this);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    MainApplication.dismissProgressDialog();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    str_avatar_path = BitmapUtils.saveBitmap2file(loadedImage, StorageUtils.getCacheDirectory(UserInfoCompleteActivity.this).getAbsolutePath());
                    MainApplication.dismissProgressDialog();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Sets each text size through ViewUtils.adjustViewTextSize and sizes the compound drawables
     * through getDimenByRateWidth.
     */
    private void adjustViews(){
        ViewUtils.adjustViewTextSize(tv_title, 38);
        ViewUtils.adjustViewTextSize(btn_ok,32);
        ViewUtils.adjustViewTextSize(tv_tips_avatar,28);
        ViewUtils.adjustViewTextSize(tv_nickname,40);
        ViewUtils.adjustViewTextSize(tv_tips_phone,34);
        ViewUtils.adjustViewTextSize(et_phone,36);
        ViewUtils.adjustViewTextSize(tv_tips_height,34);
        ViewUtils.adjustViewTextSize(et_height,36);
        ViewUtils.adjustViewTextSize(tv_height_unit,34);
        ViewUtils.adjustViewTextSize(tv_tips_weight,34);
        ViewUtils.adjustViewTextSize(et_weight,36);
        ViewUtils.adjustViewTextSize(tv_weight_unit,34);
        ViewUtils.adjustViewTextSize(tv_tips_age,34);
        ViewUtils.adjustViewTextSize(et_age, 36);
        ViewUtils.adjustViewTextSize(tv_age_unit,34);
        ViewUtils.adjustViewTextSize(tv_tips_gender,34);
        ViewUtils.adjustViewTextSize(tv_tips_city,34);
        ViewUtils.adjustViewTextSize(tv_city,34);
        ViewUtils.adjustViewTextSize(tv_tips_target,34);
        ViewUtils.adjustViewTextSize(tv_target,34);
        RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) rb_female.getLayoutParams();
        lp.leftMargin = getDimenByRateWidth(38);
        rb_female.setLayoutParams(lp);
        // Index 2 is the right-hand drawable; setCompoundDrawables draws with each drawable's own
        // bounds, which is why setBounds must run before it.
        Drawable[] ds = tv_nickname.getCompoundDrawables();
        ds[2].setBounds(0,0,getDimenByRateWidth(39),getDimenByRateWidth(39));
        tv_nickname.setCompoundDrawables(null,null,ds[2],null);
        tv_nickname.setCompoundDrawablePadding(getDimenByRateWidth(15));
        // Index 0 is the left-hand drawable; both radio buttons get a 58 by 60 size from
        // getDimenByRateWidth.
        ds = rb_female.getCompoundDrawables();
        ds[0].setBounds(0,0,getDimenByRateWidth(58),getDimenByRateWidth(60));
        rb_female.setCompoundDrawables(ds[0],null,null,null);
        ds = rb_male.getCompoundDrawables();
        ds[0].setBounds(0,0,getDimenByRateWidth(58),getDimenByRateWidth(60));
        rb_male.setCompoundDrawables(ds[0],null,null,null);
    }

    public void onCommitClick(View view){
        // A non-empty type sends third-party users to their own chains; an empty type keeps the
        // phone path below.
        if(!TextUtils.isEmpty(type)){
            if(type.equals("tencent")){
                commitTencent();
            }else{
                commitWechat();
            }
        }else{
            final String nickname = tv_nickname.getText().toString();
            final String gender = rb_female.isChecked() ? "female" : "male";
            final String height = et_height.getText().toString();
            final String weight = et_weight.getText().toString();
            // 目标索引默认为0
            targetIndex = targetIndex < 0 ? 0 : targetIndex;
            String dailyGoal = tv_target.getText().toString();

            // A calorie goal is mapped back to steps by index: "1036卡路里" matches krlList index 1,
            // so dailyGoal becomes "1000步" and then "1000".
            if(dailyGoal.contains("卡路里")){
                int i = 0;
                for(ArrayList<String> s:krlList){
                    if(s.size() > 0){
                        if(s.get(0).equals(dailyGoal)){
                            break;
                        }
                    }
                    i++;
                }
                dailyGoal = stepList.get(i);
            }
            // Only the unit "步" is stripped, so dailyGoal is sent as digits such as "500".
            dailyGoal = dailyGoal.replace("步",""); //去掉单位，只保留数字
            // Checks run in order and only the first failing field produces a toast; nothing is
            // sent unless every check passes.
            if(TextUtils.isEmpty(str_avatar_path)){
                ToastUtils.show(this, "头像不能为空！");
            }else if(TextUtils.isEmpty(nickname)){
                ToastUtils.show(this, "昵称不能为空！");
            }else if(TextUtils.isEmpty(gender)){
                ToastUtils.show(this, "必须选择性别！！");
            }else if(TextUtils.isEmpty(height)){
                ToastUtils.show(this, "身高不能为空！");
            }else if(TextUtils.isEmpty(weight)){
                ToastUtils.show(this, "体重不能为空！");
            }else if(cityIndex < 0){
                ToastUtils.show(this,"请选择所在城市！");
            }else{
                final UserInfoBody body = new UserInfoBody();
                // The avatar is uploaded as a JPEG file read from str_avatar_path, either a
                // cropper result or the saved third-party image.
                final TypedFile file = new TypedFile("image/jpeg",new File(str_avatar_path));
                body.setBirthday(birthday);
                body.setDailyGoal(dailyGoal);
                body.setGender(gender);
                body.setHeight(height);
                body.setWeight(weight);
                body.setNickname(nickname);
                // Sends the id of the city at cityIndex when the city list is loaded, otherwise
                // the literal id "1".
                body.setCity(cityList!=null && cityList.size()!=0 ? cityList.get(cityIndex).getId() : String.valueOf(1));

                // Network is checked after validation and before the progress dialog, so an
                // offline submit shows a toast without leaving a dialog open.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.show(this, getString(R.string.tips_network_error));
                    return;
                }

                MainApplication.showProgressDialog(this);
                final UserRegisterBody userRegisterBody = new UserRegisterBody();
                // On this path the phone number comes from the "username" extra, not from
                // et_phone, because the phone row is hidden.
                userRegisterBody.setPhone(getIntent().getStringExtra("username"));

                if(!isReg){
                    // First attempt: register, then upload the avatar, then update the profile;
                    // each call sits inside the previous call's success callback.
                    new RestClient().getApiService().postUserRegister(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), userRegisterBody, new Callback<OAuthToken>() {
                        @Override
                        public void success(OAuthToken oAuthToken, Response response) {
                            isReg = true;
                            res = oAuthToken;
                            // A fresh OAuthToken is built from the response's access token, type,
                            // refresh token and expiry before being stored.
                            final OAuthToken token = new OAuthToken(oAuthToken.getAccess_token(), oAuthToken.getToken_type());
                            token.setRefresh_token(oAuthToken.getRefresh_token());
                            token.setExpires_in(oAuthToken.getExpires_in());
                            // The new token must be installed before the follow-up calls, because
                            // each of them sends SessionRequest.getAuth, which reads the stored
                            // system token.
                            MainApplication.updateSysToken(token, true);

                            // After the avatar upload succeeds, the profile update runs with the
                            // body built earlier; only its success opens the main screen.
                            new RestClient().getApiService().updateUserAvatar(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH),file, new Callback<Object>() {
                                @Override
                                public void success(Object o, Response response) {
                                    new RestClient().getApiService().updateUserInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), body, new Callback<Object>() {
                                        @Override
                                        public void success(Object o, Response response) {
                                            MainApplication.dismissProgressDialog();
                                            enterMainActivity();
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            UserInfoCompleteActivity.this.showErrorMsg(error);
                                            MainApplication.dismissProgressDialog();
                                        }
                                    });
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    UserInfoCompleteActivity.this.showErrorMsg(error);
                                    // An avatar failure adds its own toast to the general error
                                    // message, and the form stays open for another submit.
                                    ToastUtils.show(UserInfoCompleteActivity.this, "头像上传失败，请过后重新上传！");
                                    MainApplication.dismissProgressDialog();
                                }
                            });
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            UserInfoCompleteActivity.this.showErrorMsg(error);
                            MainApplication.dismissProgressDialog();
                        }
                    });
                }else{
                    // Registration already succeeded, so the saved token is reinstalled and the
                    // chain resumes at the avatar upload.
                    final OAuthToken token = new OAuthToken(res.getAccess_token(), res.getToken_type());
                    token.setRefresh_token(res.getRefresh_token());
                    token.setExpires_in(res.getExpires_in());
                    MainApplication.updateSysToken(token, true);

                    new RestClient().getApiService().updateUserAvatar(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), file, new Callback<Object>() {
                        @Override
                        public void success(Object o, Response response) {
                            new RestClient().getApiService().updateUserInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), body, new Callback<Object>() {
                                @Override
                                public void success(Object o, Response response) {
                                    MainApplication.dismissProgressDialog();
                                    enterMainActivity();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    UserInfoCompleteActivity.this.showErrorMsg(error);
                                    MainApplication.dismissProgressDialog();
                                }
                            });
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            UserInfoCompleteActivity.this.showErrorMsg(error);
                            ToastUtils.show(UserInfoCompleteActivity.this, "头像上传失败，请过后重新上传！");
                            MainApplication.dismissProgressDialog();
                        }
                    });
                }
            }
        }
    }

    /**
     * 执行腾讯微博完善操作
     */
    private void commitTencent(){
        // Same field reading, goal conversion, validation and body as the phone path; the chain
        // differs by adding a Tencent account link.
        final String nickname = tv_nickname.getText().toString();
        final String gender = rb_female.isChecked() ? "female" : "male";
        final String height = et_height.getText().toString();
        final String weight = et_weight.getText().toString();
        // 目标索引默认为0
        targetIndex = targetIndex < 0 ? 0 : targetIndex;
        String dailyGoal = tv_target.getText().toString();

        // Calorie text is converted to the step value at the same index, as in onCommitClick, and
        // the "步" unit is then dropped.
        if(dailyGoal.contains("卡路里")){
            int i = 0;
            for(ArrayList<String> s:krlList){
                if(s.size() > 0){
                    if(s.get(0).equals(dailyGoal)){
                        break;
                    }
                }
                i++;
            }
            dailyGoal = stepList.get(i);
        }
        dailyGoal = dailyGoal.replace("步",""); //去掉单位，只保留数字

        if(TextUtils.isEmpty(str_avatar_path)){
            ToastUtils.show(this, "头像不能为空！");
        }else if(TextUtils.isEmpty(nickname)){
            ToastUtils.show(this, "昵称不能为空！");
        }else if(TextUtils.isEmpty(gender)){
            ToastUtils.show(this, "必须选择性别！！");
        }else if(TextUtils.isEmpty(height)){
            ToastUtils.show(this, "身高不能为空！");
        }else if(TextUtils.isEmpty(weight)){
            ToastUtils.show(this, "体重不能为空！");
        }else if(cityIndex < 0){
            ToastUtils.show(this,"请选择所在城市！");
        }else{
            final UserInfoBody body = new UserInfoBody();
            final TypedFile file = new TypedFile("image/jpeg",new File(str_avatar_path));
            body.setBirthday(birthday);
            body.setDailyGoal(dailyGoal);
            body.setGender(gender);
            body.setHeight(height);
            body.setWeight(weight);
            body.setNickname(nickname);
            body.setCity(cityList!=null && cityList.size()!=0 ? cityList.get(cityIndex).getId() : String.valueOf(1));

            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, getString(R.string.tips_network_error));
                return;
            }

            MainApplication.showProgressDialog(this);
            final UserRegisterBody userRegisterBody = new UserRegisterBody();
            // Third-party users type the phone number into et_phone, which is visible on this
            // path.
            userRegisterBody.setPhone(et_phone.getText().toString());

            if(!isReg){
                // Order is register, install token, upload avatar, link the Tencent account, then
                // update the profile.
                new RestClient().getApiService().postUserRegister(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), userRegisterBody, new Callback<OAuthToken>() {
                    @Override
                    public void success(OAuthToken oAuthToken, Response response) {
                        isReg = true;
                        res = oAuthToken;
                        final OAuthToken token = new OAuthToken(oAuthToken.getAccess_token(), oAuthToken.getToken_type());
                        token.setRefresh_token(oAuthToken.getRefresh_token());
                        token.setExpires_in(oAuthToken.getExpires_in());
                        MainApplication.updateSysToken(token, true);

                        new RestClient().getApiService().updateUserAvatar(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), file, new Callback<Object>() {
                            @Override
                            public void success(Object o, Response response) {
                                // The link body copies the token fields from the Tencent OAuth
                                // data, with getId supplying the open id.
                                TencentAuthBody tencentAuthBody = new TencentAuthBody();
                                tencentAuthBody.setAccessToken(tencentBody.getAccessToken());
                                tencentAuthBody.setExpiresIn(tencentBody.getExpiresIn());
                                tencentAuthBody.setOpenId(tencentBody.getId());
                                tencentAuthBody.setUid(tencentBody.getUid());

                                // Linking runs after the avatar upload and before the profile
                                // update, so a link failure leaves the profile not yet updated.
                                new RestClient().getApiService().linkTencentAccount(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), tencentAuthBody, new Callback<Object>() {
                                    @Override
                                    public void success(Object o, Response response) {
                                        new RestClient().getApiService().updateUserInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), body, new Callback<Object>() {
                                            @Override
                                            public void success(Object o, Response response) {
                                                MainApplication.dismissProgressDialog();
                                                enterMainActivity();
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                UserInfoCompleteActivity.this.showErrorMsg(error);
                                                MainApplication.dismissProgressDialog();
                                            }
                                        });
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        UserInfoCompleteActivity.this.showErrorMsg(error);
                                        MainApplication.dismissProgressDialog();
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                UserInfoCompleteActivity.this.showErrorMsg(error);
                                ToastUtils.show(UserInfoCompleteActivity.this, "头像上传失败，请过后重新上传！");
                                MainApplication.dismissProgressDialog();
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        UserInfoCompleteActivity.this.showErrorMsg(error);
                        MainApplication.dismissProgressDialog();
                    }
                });
            }else{
                // Retry after a successful registration: reinstall the saved token and restart
                // from the avatar upload.
                final OAuthToken token = new OAuthToken(res.getAccess_token(), res.getToken_type());
                token.setRefresh_token(res.getRefresh_token());
                token.setExpires_in(res.getExpires_in());
                MainApplication.updateSysToken(token, true);

                new RestClient().getApiService().updateUserAvatar(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), file, new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        TencentAuthBody tencentAuthBody = new TencentAuthBody();
                        tencentAuthBody.setAccessToken(tencentBody.getAccessToken());
                        tencentAuthBody.setExpiresIn(tencentBody.getExpiresIn());
                        tencentAuthBody.setOpenId(tencentBody.getId());
                        tencentAuthBody.setUid(tencentBody.getUid());

                        new RestClient().getApiService().linkTencentAccount(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), tencentAuthBody, new Callback<Object>() {
                            @Override
                            public void success(Object o, Response response) {
                                new RestClient().getApiService().updateUserInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), body, new Callback<Object>() {
                                    @Override
                                    public void success(Object o, Response response) {
                                        MainApplication.dismissProgressDialog();
                                        enterMainActivity();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        UserInfoCompleteActivity.this.showErrorMsg(error);
                                        MainApplication.dismissProgressDialog();
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                UserInfoCompleteActivity.this.showErrorMsg(error);
                                MainApplication.dismissProgressDialog();
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        UserInfoCompleteActivity.this.showErrorMsg(error);
                        ToastUtils.show(UserInfoCompleteActivity.this, "头像上传失败，请过后重新上传！");
                        MainApplication.dismissProgressDialog();
                    }
                });
            }
        }
    }


    /**
     * 执行微信完善操作
     */
    private void commitWechat(){
        // Same reading and validation as the other paths; the chain links a WeChat account between
        // the avatar upload and the profile update.
        final String nickname = tv_nickname.getText().toString();
        final String gender = rb_female.isChecked() ? "female" : "male";
        final String height = et_height.getText().toString();
        final String weight = et_weight.getText().toString();
        // 目标索引默认为0
        targetIndex = targetIndex < 0 ? 0 : targetIndex;
        String dailyGoal = tv_target.getText().toString();

        if(dailyGoal.contains("卡路里")){
            int i = 0;
            for(ArrayList<String> s:krlList){
                if(s.size() > 0){
                    if(s.get(0).equals(dailyGoal)){
                        break;
                    }
                }
                i++;
            }
            dailyGoal = stepList.get(i);
        }
        dailyGoal = dailyGoal.replace("步",""); //去掉单位，只保留数字

        if(TextUtils.isEmpty(str_avatar_path)){
            ToastUtils.show(this, "头像不能为空！");
        }else if(TextUtils.isEmpty(nickname)){
            ToastUtils.show(this, "昵称不能为空！");
        }else if(TextUtils.isEmpty(gender)){
            ToastUtils.show(this, "必须选择性别！！");
        }else if(TextUtils.isEmpty(height)){
            ToastUtils.show(this, "身高不能为空！");
        }else if(TextUtils.isEmpty(weight)){
            ToastUtils.show(this, "体重不能为空！");
        }else if(cityIndex < 0){
            ToastUtils.show(this,"请选择所在城市！");
        }else{
            final UserInfoBody body = new UserInfoBody();
            final TypedFile file = new TypedFile("image/jpeg",new File(str_avatar_path));
            body.setBirthday(birthday);
            body.setDailyGoal(dailyGoal);
            body.setGender(gender);
            body.setHeight(height);
            body.setWeight(weight);
            body.setNickname(nickname);
            body.setCity(cityList!=null && cityList.size()!=0 ? cityList.get(cityIndex).getId() : String.valueOf(1));

            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, getString(R.string.tips_network_error));
                return;
            }

            MainApplication.showProgressDialog(this);
            final UserRegisterBody userRegisterBody = new UserRegisterBody();
            // As on the Tencent path, the phone number is read from the visible et_phone field.
            userRegisterBody.setPhone(et_phone.getText().toString());

            if(!isReg){
                // Order is register, install token, upload avatar, link the WeChat account, then
                // update the profile.
                new RestClient().getApiService().postUserRegister(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), userRegisterBody, new Callback<OAuthToken>() {
                    @Override
                    public void success(OAuthToken oAuthToken, Response response) {
                        isReg = true;
                        res = oAuthToken;
                        final OAuthToken token = new OAuthToken(oAuthToken.getAccess_token(), oAuthToken.getToken_type());
                        token.setRefresh_token(oAuthToken.getRefresh_token());
                        token.setExpires_in(oAuthToken.getExpires_in());
                        MainApplication.updateSysToken(token, true);

                        new RestClient().getApiService().updateUserAvatar(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), file, new Callback<Object>() {
                            @Override
                            public void success(Object o, Response response) {
                                // The access token, open id and refresh token fields are all set
                                // from the map's openid value, and the union id from unionid.
                                WechatAuthBody wechat = new WechatAuthBody();
                                wechat.setAccessToken((String) wechatUser.get("openid"));
                                // Expiry is Unix seconds plus 2,592,000 (30 days); for example
                                // 1,700,000,000 becomes 1,702,592,000.
                                wechat.setExpiresIn(String.valueOf((System.currentTimeMillis() / 1000) + 30 * 24 * 60 * 60));
                                wechat.setOpenId((String) wechatUser.get("openid"));
                                wechat.setRefreshToken((String) wechatUser.get("openid"));
                                wechat.setUnionId((String) wechatUser.get("unionid"));

                                new RestClient().getApiService().linkWechatAccount(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), wechat, new Callback<Object>() {
                                    @Override
                                    public void success(Object o, Response response) {
                                        new RestClient().getApiService().updateUserInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), body, new Callback<Object>() {
                                            @Override
                                            public void success(Object o, Response response) {
                                                MainApplication.dismissProgressDialog();
                                                enterMainActivity();
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                UserInfoCompleteActivity.this.showErrorMsg(error);
                                                MainApplication.dismissProgressDialog();
                                            }
                                        });
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        UserInfoCompleteActivity.this.showErrorMsg(error);
                                        MainApplication.dismissProgressDialog();
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                UserInfoCompleteActivity.this.showErrorMsg(error);
                                ToastUtils.show(UserInfoCompleteActivity.this, "头像上传失败，请过后重新上传！");
                                MainApplication.dismissProgressDialog();
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        UserInfoCompleteActivity.this.showErrorMsg(error);
                        MainApplication.dismissProgressDialog();
                    }
                });
            }else{
                // Retry after registration succeeded: reinstall the saved token and resume at the
                // avatar upload.
                final OAuthToken token = new OAuthToken(res.getAccess_token(), res.getToken_type());
                token.setRefresh_token(res.getRefresh_token());
                token.setExpires_in(res.getExpires_in());
                MainApplication.updateSysToken(token, true);

                new RestClient().getApiService().updateUserAvatar(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), file, new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        // Link body built the same way as on the first attempt, with a fresh
                        // 30-day expiry computed at this moment.
                        WechatAuthBody wechat = new WechatAuthBody();
                        wechat.setAccessToken((String) wechatUser.get("openid"));
                        wechat.setExpiresIn(String.valueOf((System.currentTimeMillis() / 1000) + 30 * 24 * 60 * 60));
                        wechat.setOpenId((String) wechatUser.get("openid"));
                        wechat.setRefreshToken((String) wechatUser.get("openid"));
                        wechat.setUnionId((String) wechatUser.get("unionid"));

                        new RestClient().getApiService().linkWechatAccount(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), wechat, new Callback<Object>() {
                            @Override
                            public void success(Object o, Response response) {
                                new RestClient().getApiService().updateUserInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), body, new Callback<Object>() {
                                    @Override
                                    public void success(Object o, Response response) {
                                        MainApplication.dismissProgressDialog();
                                        enterMainActivity();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        UserInfoCompleteActivity.this.showErrorMsg(error);
                                        MainApplication.dismissProgressDialog();
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                UserInfoCompleteActivity.this.showErrorMsg(error);
                                MainApplication.dismissProgressDialog();
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        UserInfoCompleteActivity.this.showErrorMsg(error);
                        ToastUtils.show(UserInfoCompleteActivity.this, "头像上传失败，请过后重新上传！");
                        MainApplication.dismissProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * 进入主界面
     */
    private void enterMainActivity(){
        // Starts MainActivity; this method does not call finish, so this screen stays on the back
        // stack.
        startActivity(new Intent(UserInfoCompleteActivity.this,MainActivity.class));
    }

    /**
     * 手机号点击事件
     */
    public void onPhoneClick(View view){
        // Moves focus to the phone field and opens the soft keyboard for it, whichever view of the
        // row was tapped.
        et_phone.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(et_phone, 0);
    }

    @TargetApi(19)
    public void onHeightClick(View view){
        // A showing popup is closed and a new one is built on every tap, so at most one height
        // picker is visible.
        if(popupHeight!=null){
            if(popupHeight.isShowing()){
                popupHeight.dismiss();
            }
        }

        popupHeight = new OptionsPopupWindow(this);
        popupHeight.setPicker(heights);
        popupHeight.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The "cm" unit is stripped so et_height holds digits only, for example "175".
                et_height.setText(heights.get(options1).replace("cm", ""));
            }
        });
        popupHeight.showAtLocation(rl_headers, Gravity.BOTTOM, 0, 0);

        String height = et_height.getText().toString();
        if(!TextUtils.isEmpty(height)){
            // The shown digits are turned back into a list entry to preselect it: "175" becomes
            // "175cm" at index 55.
            int index = heights.indexOf(String.format("%scm",height));
            popupHeight.setSelectOptions(index);
        }
    }

    @TargetApi(19)
    public void onWeightClick(View view){
        if(popupWeight!=null){
            if(popupWeight.isShowing()){
                popupWeight.dismiss();
            }
        }

        // Same rebuild-on-each-tap pattern as the height picker.
        popupWeight = new OptionsPopupWindow(this);
        popupWeight.setPicker(weights);

        popupWeight.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Stores only digits, for example "70" from "70kg".
                et_weight.setText(weights.get(options1).replace("kg",""));
            }
        });
        popupWeight.showAtLocation(rl_headers, Gravity.BOTTOM, 0, 0);

        String weight = et_weight.getText().toString();
        if(!TextUtils.isEmpty(weight)){
            // "70" becomes "70kg", found at index 40 (70 - 30).
            int index = weights.indexOf(String.format("%skg",weight));
            popupWeight.setSelectOptions(index);
        }
    }

    @TargetApi(19)
    public void onAgeClick(View view){
        if(popupAge!=null){
            if(popupAge.isShowing()){
                popupAge.dismiss();
            }
        }

        // Date picker for year, month and day, limited to the years 1935 through 2007.
        popupAge = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        popupAge.setRange(1935,2007);

        try {
            // Opens on the stored birthday or on 19901010 when none is set; a parse failure falls
            // back to that same default date.
            popupAge.setTime(new SimpleDateFormat("yyyyMMdd").parse(TextUtils.isEmpty(birthday) ? "19901010" : birthday));
        } catch (ParseException e) {
            e.printStackTrace();

            try {
                popupAge.setTime((new SimpleDateFormat("yyyyMMdd")).parse("19901010"));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        popupAge.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date is kept as yyyyMMdd for submission, while the field shows the
                // age that DateUtils.getAge computes from it.
                birthday = new SimpleDateFormat("yyyyMMdd").format(date);
                et_age.setText(String.valueOf(DateUtils.getAge(birthday)));
            }
        });

        popupAge.showAtLocation(rl_headers, Gravity.BOTTOM, 0, 0);
    }

    @TargetApi(19)
    public void onSwitchTypeClick(View view){
        if(popupType!=null){
            if(popupType.isShowing()){
                popupType.dismiss();
            }
        }

        // Unit chooser over typeList; its selection converts the current goal text to the other
        // unit.
        popupType = new OptionsPopupWindow(this);
        popupType.setPicker(typeList);
        popupType.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Option 0 is steps, any other option is calories.
                isSteps = options1 == 0;
                String value = tv_target.getText().toString();
                if(!TextUtils.isEmpty(value)){
                    // The current text is looked up first in stepList, then in the calorie lists;
                    // for example "2000步" is index 3, and choosing calories shows "2072卡路里" (2000
                    // * 1.036).
                    targetIndex = stepList.indexOf(value);

                    if(targetIndex < 0){
                        for(ArrayList<String> s:krlList){
                            for(String krl:s){
                                if(krl.equals(value)){
                                    targetIndex = krlList.indexOf(s);
                                }
                            }
                        }
                    }

                    // Steps fall back to index 0 when nothing matched; calories are read from
                    // krlList at the matched index.
                    tv_target.setText(isSteps ? stepList.get(targetIndex >= 0 ? targetIndex : 0) : krlList.get(targetIndex
                    ).get(0));
                }
            }
        });
        popupType.showAtLocation(rl_headers, Gravity.BOTTOM, 0, 0);
        // Preselects the current unit: 0 for steps, 1 for calories.
        popupType.setSelectOptions(isSteps ? 0 : 1);
    }

    @TargetApi(19)
    public void onTargetClick(View view){
        if(popupTarget!=null){
            if(popupTarget.isShowing()){
                popupTarget.dismiss();
            }
        }

        popupTarget = new OptionsPopupWindow(this);

        // Two-column picker: steps in the first column and, in the second, the calorie label from
        // the same row.
        popupTarget.setPicker(stepList, krlList,true);
        popupTarget.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The unit follows the shown text: empty or containing "步" gives the step label,
                // otherwise the calorie label of the same row, so the first pick is in steps.
                tv_target.setText(TextUtils.isEmpty(tv_target.getText().toString()) || tv_target.getText().toString().contains("步") ? stepList.get(options1) : krlList.get(options1).get(0));
            }
        });
        popupTarget.showAtLocation(rl_headers, Gravity.BOTTOM, 0, 0);

        // With a goal shown, the picker opens on its row, searched in stepList for steps or in
        // krlList for calories; index stays 0 for calories with no match.
        String value = tv_target.getText().toString();
        if(!TextUtils.isEmpty(value)){
            int index = 0;
            if(isSteps){
                index = stepList.indexOf(value);
            }

            if(!isSteps){
                for(ArrayList<String> s:krlList){
                    for(String krl:s){
                        if(krl.equals(value)){
                            index = krlList.indexOf(s);
                        }
                    }
                }
            }

            popupTarget.setSelectOptions(index);
        }
    }

    /**
     * 头像点击事件
     */
    public void onAvatarClick(View view){
        // Shows the camera or gallery chooser; the two listeners launch CropperActivity and the
        // result returns in onActivityResult.
        ImageSelectUtils.show(this, selectPhotoClick, selectLibraryClick);
    }

    /**
     * 昵称点击事件
     */
    public void onNicknameClick(View view){
        // The edit box starts with the current nickname and accepts one line.
        final EditText et_name = new EditText(this);
        et_name.setText(tv_nickname.getText().toString());
        et_name.setSingleLine();
        new AlertDialog.Builder(this).setView(et_name).setMessage("请输入昵称").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Empty input only shows a toast and leaves tv_nickname unchanged; otherwise the
                // new text replaces it.
                if(TextUtils.isEmpty(et_name.getText())){
                    ToastUtils.show(UserInfoCompleteActivity.this, "昵称不能为空！");
                }else{
                    tv_nickname.setText(et_name.getText().toString());
                    dialog.dismiss();
                }
            }
        }).show();
    }

    @TargetApi(19)
    public void onCityClick(View view){
        // With no loaded cities the tap does nothing, so cityIndex stays -1 until initCityData has
        // succeeded.
        if(cityList!=null && cityList.size()!=0){
            strCities = new ArrayList<>();
            for(City c:cityList){
                strCities.add(c.getName());
            }

            if(popupCity!=null){
                if(popupCity.isShowing()){
                    popupCity.dismiss();
                }
            }

            popupCity = new OptionsPopupWindow(this);
            popupCity.setPicker(strCities);
            popupCity.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    tv_city.setText(strCities.get(options1));
                    // The index is saved alongside the name because the commit methods read the
                    // city id from cityList at this index.
                    cityIndex = options1;
                }
            });
            popupCity.showAtLocation(rl_headers, Gravity.BOTTOM, 0, 0);

            String value = tv_city.getText().toString();
            // Reopening preselects the city already shown; an unmatched label (-1) leaves the
            // default selection.
            int index = strCities.indexOf(value);
            if(index>=0){
                popupCity.setSelectOptions(index);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests the result code; RESULT_OK and the codes 10001 and 10002 all read the
        // cropped image path from the returned intent.
        switch (resultCode) {
            case RESULT_OK:
            case 10001:
            case 10002: {
                String path = data.getStringExtra("CropperPhotoPath");
                // A null or empty path leaves the previous avatar and its path untouched.
                if (path != null && path.length() > 0) {
                    str_avatar_path = path;
                    ImageLoader.getInstance().displayImage("file://" + path, iv_avatar, ImageLoaderUtils.getDefaultImageOptions());
                }
            }
            break;
        }
    }
}
