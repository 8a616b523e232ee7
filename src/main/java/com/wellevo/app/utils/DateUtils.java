/*
 * Provides string helpers for profile fields: an age from a yyyyMMdd birthday, that birthday
 * reformatted with dashes, gender codes mapped to Chinese labels, and a colour string parsed with
 * or without its leading '#'.
 */
package com.wellevo.app.utils;

import android.graphics.Color;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期通用类
 */
public class DateUtils {

    /**
     * Subtracts only the years and ignores month and day. Any birthday whose length is not 8 gives
     * 0.
     */
    public static Integer getAge(String birthday) {
        int age = 0;
        DateFormat format = new SimpleDateFormat("yyyy");
        Date now = new Date();
        int curr_year = Integer.parseInt(format.format(now));

        if (birthday.length() == 8) {
            int year = Integer.parseInt(birthday.substring(0, 4));
            age = Math.abs(curr_year - year);
        }

        return age;
    }

    public static String getFormatBirthday(String birthday) {
        String res = "";
        if (TextUtils.isEmpty(birthday)) {
            // Empty input gives the "not filled" label. A string that fails to parse gives an
            // empty string.
            res = "未填写";
        }
        else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            try {
                Date d = sdf.parse(birthday);
                res = new SimpleDateFormat("yyyy-MM-dd").format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    public static String getGenderFormat(String gender) {
        String res = "未填写";
        // The match ignores case and surrounding spaces. Any other value keeps the "not filled"
        // label.
        if (gender.toLowerCase().trim().equals("male")) {
            res = "男";
        }
        else if (gender.toLowerCase().trim().equals("female")) {
            res = "女";
        }
        return res;
    }

    public static Integer getColorByString(String color) {
        int res = 0;
        if (TextUtils.isEmpty(color)) {
            res = 0;
        }
        else {
            // Adds a '#' when none is present, so "ff0000" becomes "#ff0000". Color.parseColor
            // throws IllegalArgumentException for strings it cannot read.
            if (!color.contains("#")) {
                StringBuffer sb = new StringBuffer(color);
                sb.insert(0, "#");
                color = sb.toString();
            }
            res = Color.parseColor(color);
        }

        return res;
    }
}
