package com.wellevo.app.models;

import com.wellevo.app.data.BaseDataObject;

/**
 * The Tencent Weibo user given by its login: gender is "男" or "女".
 */
public class TencentUserInfo extends BaseDataObject {

    private String screen_name;
    /**
     * Gender here is in Chinese, unlike People's "male"/"female"; the two sets of values are not
     * interchangeable.
     */
    private String gender;
    private String profile_image_url;

    public String getScreen_name() {
        return screen_name;
    }

    public String getGender() {
        return gender;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }
}
