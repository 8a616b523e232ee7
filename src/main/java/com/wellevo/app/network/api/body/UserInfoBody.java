/*
 * Collects the profile fields an edit sends, each as a string, including numeric ones like height
 * and weight. With only setters present, the ANY field visibility lets Jackson read the private
 * fields, and NON_NULL drops every field the caller never set.
 */
package com.wellevo.app.network.api.body;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Body of PUT /v1/user. Fields left null stay out of the JSON, so each update is partial.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class UserInfoBody {

    private String nickname;
    private String gender;
    /**
     * Numbers travel as JSON strings: setHeight("175") is written as "height":"175", not as 175.
     */
    private String height;
    private String weight;
    private String birthday;
    private String city;
    private String dailyGoal;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDailyGoal(String dailyGoal) {
        this.dailyGoal = dailyGoal;
    }
}
