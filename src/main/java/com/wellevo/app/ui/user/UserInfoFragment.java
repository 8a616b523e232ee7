/*
 * Shows the signed-in user's profile and activity totals. When the activity is created it sizes
 * the text, binds any cached user from UserInfoResult.getCurrUser, and publishes itself through
 * the static instance. Each onResume fetches fresh data from the API, stores it as the current
 * user, and rebinds the same views through updateDataBind. The instance is cleared in onDestroy,
 * so getInstance returns null whenever no fragment is alive.
 */
package com.wellevo.app.ui.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wellevo.app.R;
import com.wellevo.app.models.City;
import com.wellevo.app.network.api.RestClient;
import com.wellevo.app.network.api.SessionRequest;
import com.wellevo.app.network.api.result.UserInfoResult;
import com.wellevo.app.ui.base.BaseFragment;
import com.wellevo.app.utils.BitmapUtils;
import com.wellevo.app.utils.ImageLoaderUtils;
import com.wellevo.app.utils.views.InjectView;
import com.wellevo.app.utils.views.ViewUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserInfoFragment extends BaseFragment {

    @InjectView(id = R.id.iv_avatar)
    private ImageView iv_avatar;
    @InjectView(id = R.id.tv_nickname)
    private TextView tv_nickname;
    @InjectView(id = R.id.tv_height)
    private TextView tv_height;
    @InjectView(id = R.id.tv_weight)
    private TextView tv_weight;
    @InjectView(id = R.id.tv_bmi)
    private TextView tv_bmi;
    @InjectView(id = R.id.tv_target)
    private TextView tv_target;
    @InjectView(id = R.id.tv_active_days)
    private TextView tv_active_days;
    @InjectView(id = R.id.tv_max_distance)
    private TextView tv_max_distance;
    @InjectView(id = R.id.tv_all_distance)
    private TextView tv_all_distance;
    @InjectView(id = R.id.tv_all_steps)
    private TextView tv_all_steps;
    @InjectView(id = R.id.tv_tips_height)
    private TextView tv_tips_height;
    @InjectView(id = R.id.tv_tips_weight)
    private TextView tv_tips_weight;
    @InjectView(id = R.id.tv_tips_bmi)
    private TextView tv_tips_bmi;
    @InjectView(id = R.id.tv_tips_target)
    private TextView tv_tips_target;
    @InjectView(id = R.id.tv_tips_active_days)
    private TextView tv_tips_active_days;
    @InjectView(id = R.id.tv_tips_max_distance)
    private TextView tv_tips_max_distance;
    @InjectView(id = R.id.tv_tips_all_distance)
    private TextView tv_tips_all_distance;
    @InjectView(id = R.id.tv_tips_all_steps)
    private TextView tv_tips_all_steps;
    @InjectView(id = R.id.tv_tips_history)
    private TextView tv_tips_history;
    @InjectView(click = "onEditClick", id = R.id.v_edit)
    private View v_edit;

    private List<City> cityList;
    private UserInfoResult info; //当前登录用户的资料
    /**
     * Set only after the first local bind in onActivityCreated and reset in onDestroy; callers of
     * getInstance must handle null.
     */
    private static UserInfoFragment instance;

    public static UserInfoFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_info, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        loadLocalData();
        // Published after the views are injected and bound, so code that reaches the fragment
        // through getInstance finds populated views.
        instance = this;
    }

    //从网络中加载
    public void loadNetworkData() {
        // The request carries the session auth header. The failure callback is empty, so a failed
        // refresh leaves the cached values on screen.
        new RestClient().getApiService().getUserInfo(SessionRequest.getAuth(SessionRequest.HTTP_SYS_AUTH),
                new Callback<UserInfoResult>() {

            @Override
            public void success(UserInfoResult userInfoResult, Response response) {
                // Stores the result as the current user before binding, so the next loadLocalData
                // sees the same data.
                UserInfoResult.updateCurrUser(userInfoResult);
                updateDataBind(userInfoResult);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    //从本地加载
    private void loadLocalData() {
        // Only this path assigns the info field; the network path passes its result straight to
        // updateDataBind.
        info = UserInfoResult.getCurrUser();
        if (info != null) {
            updateDataBind(info);
        }
    }

    /**
     * Expects getUser().getInfo() and getArchive() to be non-null, since every line dereferences
     * them without checks.
     */
    public void updateDataBind(UserInfoResult info) {
        tv_nickname.setText(info.getUser().getInfo().getNickname());
        tv_height.setText(String.format("%dcm", info.getUser().getInfo().getHeight()));
        tv_weight.setText(String.format("%dkg", info.getUser().getInfo().getWeight()));
        tv_target.setText(String.format("%d步", info.getUser().getInfo().getDailyGoal()));

        // Height is in centimetres and is converted to metres before squaring, e.g. 65 kg at 170
        // cm gives 65 / (1.7 × 1.7) ≈ 22.49.
        float bmi = (float) info.getUser().getInfo().getWeight() / ((info.getUser().getInfo().getHeight() / 100.0f) * (info.getUser().getInfo().getHeight() / 100.0f));
        tv_bmi.setText(String.format("%.2f", bmi));

        tv_active_days.setText(String.valueOf(info.getArchive().getDays()));
        // The value is divided by 1000 and shown with one decimal, e.g. 12345 becomes "12.3km";
        // %.1f requires a floating-point getter.
        tv_max_distance.setText(String.format("%.1fkm", info.getArchive().getMaxDistance() / 1000));
        tv_all_distance.setText(String.format("%.1fkm", info.getArchive().getTotalDistance() / 1000));
        tv_all_steps.setText(String.valueOf(info.getArchive().getTotalSteps()));

        // The avatar field is a path that is appended to a fixed static host.
        final String url = "http://static.app.example" + info.getUser().getInfo().getAvatar();
        ImageLoader.getInstance().displayImage(url, iv_avatar,
                        ImageLoaderUtils.getDefaultImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Replaces the bitmap the loader has already displayed with a centre-resized copy.
                bitmap = BitmapUtils.getCenterResizeBitmap(bitmap);
                iv_avatar.setImageBitmap(bitmap);
            }
            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    private void init() {
        adjustViews();
    }

    /**
     * Typefaces are set before the large sizes for the four statistic values, and every other
     * label gets a size only.
     */
    private void adjustViews() {
        ViewUtils.adjustViewTextSize(tv_nickname, 40);
        ViewUtils.adjustViewTextSize(tv_tips_height, 26);
        ViewUtils.adjustViewTextSize(tv_tips_weight, 26);
        ViewUtils.adjustViewTextSize(tv_tips_bmi, 26);
        ViewUtils.adjustViewTextSize(tv_tips_target, 26);
        ViewUtils.adjustViewTextSize(tv_height, 26);
        ViewUtils.adjustViewTextSize(tv_weight, 26);
        ViewUtils.adjustViewTextSize(tv_bmi, 26);
        ViewUtils.adjustViewTextSize(tv_target, 26);
        ViewUtils.adjustViewTextSize(tv_tips_active_days, 26);
        ViewUtils.adjustViewTextSize(tv_tips_max_distance, 26);
        ViewUtils.adjustViewTextSize(tv_tips_all_distance, 26);
        ViewUtils.adjustViewTextSize(tv_tips_all_steps, 26);
        ViewUtils.adjustViewTextSize(tv_tips_history, 24);
        ViewUtils.setTypeFace(getActivity(), tv_active_days, "Tungsten-Medium.otf");
        ViewUtils.setTypeFace(getActivity(), tv_all_distance, "Tungsten-Medium.otf");
        ViewUtils.setTypeFace(getActivity(), tv_max_distance, "Tungsten-Medium.otf");
        ViewUtils.setTypeFace(getActivity(), tv_all_steps, "Tungsten-Medium.otf");
        ViewUtils.adjustViewTextSize(tv_active_days, 80);
        ViewUtils.adjustViewTextSize(tv_all_distance, 70);
        ViewUtils.adjustViewTextSize(tv_max_distance, 70);
        ViewUtils.adjustViewTextSize(tv_all_steps, 70);
    }

    /**
     * Each click builds a new edit dialog and shows it with an empty tag on the activity's
     * fragment manager.
     */
    public void onEditClick(View v) {
        final UserEditDialogFragment dialog = new UserEditDialogFragment();
        dialog.show(getActivity().getFragmentManager(), "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the foreground, not only the first time the fragment is
        // shown.
        loadNetworkData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the destroyed fragment is no longer handed out.
        instance = null;
    }
}
