/*
 * Shows a blurred dialog where the current user edits profile fields: avatar, nickname, gender,
 * height, weight, birthday, city and daily step goal. onActivityCreated binds the views, starts
 * the city-list download, builds the picker value lists and fills the labels from the cached user.
 * Each row click opens a picker or text dialog, and the choice is sent to the server as a
 * UserInfoBody carrying only that field. For the pickers, the row label changes only after the
 * request succeeds. A static instance reference lives from onActivityCreated to onDestroy, and
 * dismissing the dialog asks UserInfoFragment to reload its data from the network.
 */
package com.wellevo.app.ui.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.pickerview.TimePopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellevo.app.MainApplication;
import com.wellevo.app.R;
import com.wellevo.app.data.ApiErrorMessage;
import com.wellevo.app.models.City;
import com.wellevo.app.network.api.RestClient;
import com.wellevo.app.network.api.SessionRequest;
import com.wellevo.app.network.api.body.UserInfoBody;
import com.wellevo.app.network.api.result.UserInfoResult;
import com.wellevo.app.ui.base.BaseActivity;
import com.wellevo.app.utils.DateUtils;
import com.wellevo.app.utils.ImageLoaderUtils;
import com.wellevo.app.utils.ToastUtils;
import com.wellevo.app.utils.image.select.CropperActivity;
import com.wellevo.app.utils.image.select.ImageSelectUtils;
import com.wellevo.app.utils.views.ViewUtils;
import com.wellevo.app.widget.CircleImageView;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment is the click listener for every editable row and for both header buttons, and the
 * RadioGroup listener for gender, so all dispatch happens in onClick and onCheckedChanged.
 */
public class UserEditDialogFragment extends BlurDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private View mainView;
    private View rl_headers;
    private TextView tv_title;
    private CircleImageView iv_avatar;
    private TextView tv_complete;
    private Button btn_close;
    private RadioButton rb_male;
    private RadioButton rb_female;
    private TextView tv_nickname;
    private TextView tv_weight;
    private TextView tv_height;
    private TextView tv_age;
    private TextView tv_city;
    private TextView tv_target;
    private View rl_avatar;
    private View rl_nickname;
    private View rl_height;
    private View rl_weight;
    private View rl_age;
    private View rl_city;
    private View rl_target;

    private RadioGroup rg_gender;

    /**
     * Each popup field keeps the last popup built, so a click can dismiss one that is still
     * showing before a fresh one replaces it.
     */
    private OptionsPopupWindow popupHeight;
    private OptionsPopupWindow popupWeight;
    private OptionsPopupWindow popupCity;
    private TimePopupWindow popupAge;
    private OptionsPopupWindow popupTarget;

    /**
     * The value lists are built once in initData. Their entries use the same text format as the
     * labels, because the pickers find their preselected entry by looking up the label text with
     * indexOf.
     */
    private ArrayList<String> heights;
    private ArrayList<String> weights;
    /**
     * Stays null until the city request succeeds; showCityDialog does nothing while it is null or
     * empty.
     */
    private ArrayList<City> cityList;
    private ArrayList<String> stepList;
    /**
     * Holds one single-item inner list per step entry, at the same index, so the second picker
     * column follows the first.
     */
    private ArrayList<ArrayList<String>>krlList;
    private ArrayList<String> typeList;
    private ArrayList<String>ages;
    /**
     * Cached user read by loadLocalData; updateViews, the city-request callback and showAgeDialog
     * all read from it.
     */
    private UserInfoResult currUser;

    private static UserEditDialogFragment instance;


    /**
     * getView is usable here because onCreateView has already run. initViews must come first
     * because every later step reads the view fields. initData must finish before any row click,
     * since the pickers index straight into its lists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainView = getView();
        instance = this;
        initViews();
        initCityData();
        initData();
        initEventListener();
        adjustViews();
        loadLocalData();
    }

    private void initViews() {
        rl_headers = mainView.findViewById(R.id.rl_headers);
        tv_title = (TextView)mainView.findViewById(R.id.tv_title);
        iv_avatar = (CircleImageView)mainView.findViewById(R.id.iv_avatar);
        tv_complete = (TextView)mainView.findViewById(R.id.tv_complete);
        btn_close = (Button)mainView.findViewById(R.id.btn_close);
        rb_male = (RadioButton)mainView.findViewById(R.id.rb_male);
        rb_female = (RadioButton)mainView.findViewById(R.id.rb_female);
        tv_nickname = (TextView)mainView.findViewById(R.id.tv_nickname);
        tv_weight = (TextView)mainView.findViewById(R.id.tv_weight);
        tv_height = (TextView)mainView.findViewById(R.id.tv_height);
        tv_age = (TextView)mainView.findViewById(R.id.tv_age);
        tv_city = (TextView)mainView.findViewById(R.id.tv_city);
        tv_target = (TextView)mainView.findViewById(R.id.tv_target);

        rl_avatar = mainView.findViewById(R.id.rl_avatar);
        rl_nickname = mainView.findViewById(R.id.rl_nickname);
        rl_height = mainView.findViewById(R.id.rl_height);
        rl_weight = mainView.findViewById(R.id.rl_weight);
        rl_age = mainView.findViewById(R.id.rl_age);
        rl_city = mainView.findViewById(R.id.rl_city);
        rl_target = mainView.findViewById(R.id.rl_target);

        rl_avatar.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        rl_age.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        rl_target.setOnClickListener(this);

        rg_gender = (RadioGroup)mainView.findViewById(R.id.rg_gender);
        rg_gender.setOnCheckedChangeListener(this);
    }

    /**
     * Shows the app progress dialog and fetches the city list with the system auth header. On
     * success it stores the list and refreshes the City cache, which is what lets City.getName
     * turn a city id into a name. Both callbacks dismiss the progress dialog. The cast succeeds
     * only when the returned List is an ArrayList.
     */
    private void initCityData() {
        try {
            MainApplication.showProgressDialog(getActivity());
            new RestClient().getApiService().getCitiesInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), new Callback<List<City>>() {
                @Override
                public void success(List<City> citiesInfo, Response response) {
                    cityList = (ArrayList<City>)citiesInfo;
                    City.updateListCache(cityList);
                    // currUser is set by loadLocalData after this request starts, so this depends
                    // on the response arriving after that assignment. With no current user the
                    // city stays blank.
                    if (currUser != null)
                        tv_city.setText(City.getName(currUser.getUser().getInfo().getCity() + ""));
                    MainApplication.dismissProgressDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    ToastUtils.show(getActivity(), "同步城市数据失败！");
                    MainApplication.dismissProgressDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Fills the picker lists. Labels are the number plus a unit suffix, and the suffix is stripped
     * again before a value is sent.
     */
    private void initData() {
        heights = new ArrayList<>();
        weights = new ArrayList<>();
        ages = new ArrayList<>();
        stepList = new ArrayList<>();
        krlList = new ArrayList<>();
        typeList = new ArrayList<>();

        // Gives 121 entries each: i=0 yields "120cm" and "30kg", and i=120 yields "240cm" and
        // "150kg".
        for (int i = 0;i <= 120;i++) {
            heights.add(String.format("%dcm", i+120));
            weights.add(String.format("%dkg", i+30));
        }

        // Step goals run from 500 to 10000 in steps of 500. The paired calorie entry is
        // round(500*(i+1)*1.036); for example, i=0 gives 518 and i=19 gives 10360.
        for (int i = 0;i < 20;i++){
            stepList.add(String.format("%d步", 500*i + 500));
            ArrayList<String>krls = new ArrayList<>();
            krls.add(String.format("%d卡路里", Math.round(500 * (i + 1) * 1.036)));
            krlList.add(krls);
        }

        typeList.add("步");
        typeList.add("卡路里");


    }

    /**
     * With no cached user, updateViews is skipped and the labels keep whatever the layout gives
     * them.
     */
    private void loadLocalData() {
        currUser = UserInfoResult.getCurrUser();
        if (currUser != null) {
            updateViews(currUser);
        }
    }

    public CircleImageView getIv_avatar() {
        return iv_avatar;
    }

    /**
     * Writes each label in the same format as the picker lists, so a height of 175 becomes
     * "175cm", which sits at index 55 of heights and can be preselected. The birthday is shown as
     * an age computed by DateUtils.
     */
    private void updateViews(UserInfoResult currUser) {
        tv_nickname.setText(this.currUser.getUser().getInfo().getNickname());
        tv_height.setText(String.format("%dcm", currUser.getUser().getInfo().getHeight()));
        tv_weight.setText(String.format("%dkg", currUser.getUser().getInfo().getWeight()));
        tv_target.setText(String.format("%d步", currUser.getUser().getInfo().getDailyGoal()));
        // Any gender value other than "male" checks the female button. If the checked button
        // changes, the RadioGroup calls onCheckedChanged, which sends the gender to the server.
        if (this.currUser.getUser().getInfo().getGender().equals("male")) {
            rb_male.setChecked(true);
        } else {
            rb_female.setChecked(true);
        }
        tv_age.setText(String.valueOf(DateUtils.getAge(this.currUser.getUser().getInfo().getBirthday())));
        // Resolves the id through the City cache. If the city request has not finished yet, the
        // name is filled in by its success callback.
        tv_city.setText(City.getName(this.currUser.getUser().getInfo().getCity() + ""));
        // Appends the avatar path from the user info to a fixed host prefix and loads it with the
        // shared avatar display options.
        ImageLoader.getInstance().displayImage("http://static.example" + this.currUser.getUser().getInfo().getAvatar(), iv_avatar, ImageLoaderUtils.getUserAvatarImageOptions());
    }


    private void initEventListener() {
        btn_close.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
    }

    /**
     * Scales the title and the complete-button text through ViewUtils and resizes both gender
     * icons.
     */
    private void adjustViews() {
        ViewUtils.adjustViewTextSize(tv_title, 34);
        ViewUtils.adjustViewTextSize(tv_complete, 26);
        adjustGenderRadio(rb_female);
        adjustGenderRadio(rb_male);
    }

    /**
     * Reads the left compound drawable and sets its bounds to a square of getDimenByRateWidth(50),
     * then reapplies it. setCompoundDrawables draws with the bounds already set on the drawable,
     * so those bounds must be set first. This assumes the layout supplies a left drawable, and it
     * clears the other three positions.
     */
    private void adjustGenderRadio(RadioButton rb) {
        final Drawable drawables[] = rb.getCompoundDrawables();
        drawables[0].setBounds(0, 0, ViewUtils.getDimenByRateWidth(50), ViewUtils.getDimenByRateWidth(50));
        rb.setCompoundDrawables(drawables[0], null, null, null);
    }

    /**
     * Sizes the window to getDimenByRateWidth(576) by getDimenByRateWidth(900). It drops the title
     * bar, which Android allows only before content is set, and uses a transparent background so
     * only the inflated layout is visible.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setLayout(ViewUtils.getDimenByRateWidth(576), ViewUtils.getDimenByRateWidth(900));
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent discards the root's layout params, so the window size comes
        // only from onCreateDialog.
        return inflater.inflate(R.layout.fragment_user_edit, null);
    }

    /**
     * Both the complete button and the close button only dismiss, because each field is already
     * saved when it is picked. The dismissal then runs onDismiss, which refreshes
     * UserInfoFragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_avatar:
                // Opens the shared photo-source chooser with the camera and gallery listeners
                // defined below.
                ImageSelectUtils.show((BaseActivity) getActivity(), selectPhotoClick, selectLibraryClick);
                break;
            case R.id.rl_nickname:
                showNicknameDialog();
                break;
            case R.id.rl_height:
                showHeightDialog();
                break;
            case R.id.rl_weight:
                showWeightDialog();
                break;
            case R.id.rl_age:
                showAgeDialog();
                break;
            case R.id.rl_city:
                showCityDialog();
                break;
            case R.id.rl_target:
                showTargetDialog();
                break;
            case R.id.tv_complete:
            case R.id.btn_close:
                getDialog().dismiss();
                break;
        }
    }

    /**
     * Dismisses a popup that is still showing, then builds a new two-column picker of step goals
     * with their calorie figures. A selection sends only the daily goal.
     */
    private void showTargetDialog() {
        if (popupTarget != null && popupTarget.isShowing()) {
            popupTarget.dismiss();
        }

        popupTarget = new OptionsPopupWindow(getActivity());
        popupTarget.setPicker(stepList, krlList, true);
        popupTarget.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(final int options1, int option2, int options3) {
                UserInfoBody updateUser = new UserInfoBody();
                // Strips the unit suffix so only the number is sent; "3000步" becomes "3000". The
                // label is updated only on success.
                updateUser.setDailyGoal(stepList.get(options1).replace("步", ""));
                new RestClient().getApiService().updateUserInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), updateUser, new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        tv_target.setText(stepList.get(options1));
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });
        popupTarget.setWidth(ViewUtils.getDimenByRateWidth(720));
        popupTarget.showAtLocation(rl_headers, Gravity.BOTTOM, 0, 0);
        // Preselects the current goal. If the label is not in the list, indexOf gives -1 and the
        // picker falls back to the first entry.
        String value = tv_target.getText().toString();
        if (!TextUtils.isEmpty(value)) {
            int index = stepList.indexOf(value);
            popupTarget.setSelectOptions(index >= 0 ? index : 0);
        }
    }

    /**
     * Returns without showing anything until the city list has loaded. strCities is built in the
     * same order as cityList, so the picked index addresses both lists.
     */
    private void showCityDialog() {
        if (cityList == null || cityList.size() == 0) {
            return;
        }
        final ArrayList<String>strCities = new ArrayList<>();
        for (City c : cityList) {
            strCities.add(c.getName());
        }

        if (popupCity != null && popupCity.isShowing()) {
            popupCity.dismiss();
        }
        popupCity = new OptionsPopupWindow(getActivity());
        popupCity.setPicker(strCities);
        popupCity.setWidth(ViewUtils.getDimenByRateWidth(720));
        popupCity.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(final int options1, int option2, int options3) {
                UserInfoBody updateUser = new UserInfoBody();
                // Sends the city id, not the name. On success the label shows the matching name
                // from strCities.
                updateUser.setCity(cityList.get(options1).getId());
                new RestClient().getApiService().updateUserInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), updateUser, new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        tv_city.setText(strCities.get(options1));
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });
        popupCity.setWidth(ViewUtils.getDimenByRateWidth(720));
        popupCity.showAtLocation(rl_headers, Gravity.BOTTOM, 0, 0);
        // Preselects only when the current label matches a city name; otherwise the picker keeps
        // its default position.
        String value = tv_city.getText().toString();
        int index = strCities.indexOf(value);
        if (index >= 0) {
            popupCity.setSelectOptions(index);
        }
    }

    /**
     * Builds a year-month-day picker limited to the years 1935 to 2007 and starts it at the stored
     * birthday. A selection sends the new birthday and, on success, shows the resulting age.
     */
    private void showAgeDialog() {
        if (popupAge != null && popupAge.isShowing()) {
            popupAge.dismiss();
        }
        popupAge = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY);
        popupAge.setRange(1935, 2007);
        try {
            // The birthday is stored as a yyyyMMdd string. If it fails to parse, the picker starts
            // at the fixed fallback date instead.
            popupAge.setTime(new SimpleDateFormat("yyyyMMdd").parse(currUser.getUser().getInfo().getBirthday()));
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                popupAge.setTime(new SimpleDateFormat("yyyyMMdd").parse("19901010"));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        popupAge.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Formats the picked date back to yyyyMMdd. The same string is sent to the server
                // and later used by DateUtils to compute the displayed age.
                final String birthday = new SimpleDateFormat("yyyyMMdd").format(date);
                UserInfoBody updateUser = new UserInfoBody();
                updateUser.setBirthday(birthday);
                new RestClient().getApiService().updateUserInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), updateUser, new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        tv_age.setText(String.valueOf(DateUtils.getAge(birthday)));
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });

            }
        });

        popupAge.setWidth(ViewUtils.getDimenByRateWidth(720));
        // Anchors the popup to the height row, unlike the target and city pickers, which anchor to
        // the header.
        popupAge.showAtLocation(rl_height, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same flow as the height picker, over the list of 30 to 150 kg: dismiss any showing popup,
     * build a new one, send only the weight, and update the label on success.
     */
    private void showWeightDialog() {
        if (popupWeight != null && popupWeight.isShowing()) {
            popupWeight.dismiss();
        }
        popupWeight = new OptionsPopupWindow(getActivity());
        popupWeight.setPicker(weights);
        popupWeight.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(final int options1, int option2, int options3) {
                UserInfoBody updateUser = new UserInfoBody();
                // Strips the suffix, so "72kg" is sent as "72".
                updateUser.setWeight(weights.get(options1).replace("kg", ""));
                new RestClient().getApiService().updateUserInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), updateUser, new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        tv_weight.setText(weights.get(options1));
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });

            }
        });
        popupWeight.setWidth(ViewUtils.getDimenByRateWidth(720));
        popupWeight.showAtLocation(rl_height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Preselects the entry equal to the current label, and skips this when the label is empty.
        String weight = tv_weight.getText().toString();
        if (!TextUtils.isEmpty(weight)) {
            int index = weights.indexOf(weight);
            popupWeight.setSelectOptions(index);
        }
    }

    /**
     * Picker over 120 to 240 cm. A selection sends only the height and updates the label after the
     * server accepts it.
     */
    private void showHeightDialog() {
        if (popupHeight != null && popupHeight.isShowing()) {
            popupHeight.dismiss();
        }
        popupHeight = new OptionsPopupWindow(getActivity());
        popupHeight.setPicker(heights);
        popupHeight.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(final int options1, int option2, int options3) {
                UserInfoBody updateUser = new UserInfoBody();
                // Strips the suffix, so "175cm" is sent as "175".
                updateUser.setHeight(heights.get(options1).replace("cm", ""));
                new RestClient().getApiService().updateUserInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), updateUser, new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        tv_height.setText(heights.get(options1));
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });

            }
        });
        popupHeight.setWidth(ViewUtils.getDimenByRateWidth(720));
        popupHeight.showAtLocation(rl_height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Preselects the entry equal to the current label, and skips this when the label is empty.
        String height = tv_height.getText().toString();
        if (!TextUtils.isEmpty(height)) {
            int index = heights.indexOf(height);
            popupHeight.setSelectOptions(index);
        }

    }

    /**
     * Shows a single-line text field prefilled with the current nickname. Unlike the pickers, the
     * label is set before the request is sent, so it keeps the new name even if the update fails.
     */
    private void showNicknameDialog() {
        final EditText et_name = new EditText(getActivity());
        et_name.setText(tv_nickname.getText().toString());
        et_name.setSingleLine();
        new AlertDialog.Builder(getActivity())
                .setView(et_name)
                .setMessage("请输入昵称")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // An empty entry shows a toast and sends nothing.
                        if (TextUtils.isEmpty(et_name.getText())) {
                            ToastUtils.show(getActivity(), "昵称不能为空！");
                        } else {
                            tv_nickname.setText(et_name.getText().toString());
                            UserInfoBody updateUser = new UserInfoBody();
                            updateUser.setNickname(et_name.getText().toString());
                            MainApplication.showProgressDialog(getActivity());
                            new RestClient().getApiService().updateUserInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), updateUser, new Callback<Object>() {
                                @Override
                                public void success(Object o, Response response) {
                                    MainApplication.dismissProgressDialog();
                                    dialog.dismiss();
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    MainApplication.dismissProgressDialog();
                                    // The server's error body is read as ApiErrorMessage. A
                                    // network failure has no body, so getBodyAs gives null.
                                    ToastUtils.show(getActivity(), "更新昵称失败！" + ((ApiErrorMessage) error.getBodyAs(ApiErrorMessage.class)).getError());
                                }
                            });

                        }

                    }
                }).show();
    }

    /**
     * Closes the chooser and starts CropperActivity in camera mode with request code 10002. The
     * request is started from the activity, so the result reaches the activity's onActivityResult,
     * not this fragment.
     */
    private View.OnClickListener selectPhotoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageSelectUtils.dismiss();
            Intent intent = new Intent(getActivity(), CropperActivity.class);
            intent.putExtra("PickWay", "TAKE");
            getActivity().startActivityForResult(intent, 10002);
        }
    };
    /**
     * Closes the chooser and starts CropperActivity in gallery mode with request code 10001, again
     * through the host activity.
     */
    private View.OnClickListener selectLibraryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageSelectUtils.dismiss();
            Intent intent = new Intent(getActivity(), CropperActivity.class);
            intent.putExtra("PickWay", "PICK");
            getActivity().startActivityForResult(intent, 10001);
        }
    };

    /**
     * Every way of closing the dialog ends here, so the profile screen reloads and shows whatever
     * the server now holds.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (UserInfoFragment.getInstance() != null) {
            UserInfoFragment.getInstance().loadNetworkData();
        }
    }

    /**
     * Returns null before onActivityCreated runs and after onDestroy.
     */
    public static UserEditDialogFragment getInstance() {
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Maps the checked button to "male" or "female"; any other id sends an empty gender string.
     * Both callbacks ignore the result, so the radio button stays as checked whether or not the
     * request succeeds.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String gender = "";
        switch (checkedId) {
            case R.id.rb_male:
                gender = "male";
                break;
            case R.id.rb_female:
                gender = "female";
                break;
        }
        UserInfoBody updateUser = new UserInfoBody();
        updateUser.setGender(gender);
        new RestClient().getApiService().updateUserInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH), updateUser, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

}
