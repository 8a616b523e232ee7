package com.wellevo.app.models;

import com.wellevo.app.data.BaseDataObject;

/**
 * A user's info: gender "male"/"female", birthday yyyyMMdd, height in cm, weight in kg, daily
 * goal in steps, city id and the avatar's path on the image host.
 */
public class People extends BaseDataObject {

    private String nickname;
    private String gender;
    private String birthday;
    /**
     * Numbers are ints here but go out as strings in UserInfoBody.
     */
    private int height;
    private int weight;
    private int dailyGoal;
    private int city;
    /**
     * A path on the image host, not a full URL.
     */
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getDailyGoal() {
        return dailyGoal;
    }

    public int getCity() {
        return city;
    }

    public String getAvatar() {
        return avatar;
    }
}
