/*
 * Keeps per-date running totals of duration, KRL and steps as integer settings in DataMgr, keyed
 * by a fixed prefix plus the caller's date string. The update methods read the current total, add
 * the given value and write it back, returning the store's result. Both readers and updaters
 * create a zero entry when a key is missing, so any lookup leaves a stored record for that date.
 */
package com.wellevo.app.utils;

import com.wellevo.app.data.DataMgr;
import com.wellevo.app.data.Setting;

public class DailyUtils {

    private static final String DAILY_TOTAL_DURATION = "db_daily_total_duration_";
    private static final String DAILY_TOTAL_KRL = "db_daily_total_krl_";
    private static final String DAILY_TOTAL_STEPS = "db_daily_total_steps_";

    /**
     * A missing key starts from 0 and is first stored as 0, then overwritten with the sum. For
     * example, a stored 1200 plus a value of 300 writes 1500. A negative value lowers the total.
     */
    public static boolean updateDailyTotalDuration(String currDate, int value) {
        int total = 0;
        Setting setting = DataMgr.getInstance().getSetting(DAILY_TOTAL_DURATION + currDate);
        if (setting == null) {
            DataMgr.getInstance().updateSetting(new Setting(DAILY_TOTAL_DURATION + currDate, total));
        }
        else {
            total = setting.getIntValue();
        }

        total += value;
        // Only this second write decides the return value; the result of the initial zero write is
        // ignored.
        return DataMgr.getInstance().updateSetting(new Setting(DAILY_TOTAL_DURATION + currDate, total));
    }

    public static boolean updateDailyTotalKRL(String currDate, int value) {
        int total = 0;
        Setting setting = DataMgr.getInstance().getSetting(DAILY_TOTAL_KRL + currDate);
        if (setting == null) {
            DataMgr.getInstance().updateSetting(new Setting(DAILY_TOTAL_KRL + currDate, total));
        }
        else {
            total = setting.getIntValue();
        }

        total += value;
        return DataMgr.getInstance().updateSetting(new Setting(DAILY_TOTAL_KRL + currDate, total));
    }

    public static boolean updateDailyTotalSteps(String currDate, int value) {
        int total = 0;
        Setting setting = DataMgr.getInstance().getSetting(DAILY_TOTAL_STEPS + currDate);
        if (setting == null) {
            DataMgr.getInstance().updateSetting(new Setting(DAILY_TOTAL_STEPS + currDate, total));
        }
        else {
            total = setting.getIntValue();
        }

        total += value;
        return DataMgr.getInstance().updateSetting(new Setting(DAILY_TOTAL_STEPS + currDate, total));
    }

    /**
     * Reading a date with no record returns 0 and also stores a zero entry for it.
     */
    public static int getDailyTotalDuration(String currDate) {
        int total = 0;
        Setting setting = DataMgr.getInstance().getSetting(DAILY_TOTAL_DURATION + currDate);
        if (setting == null) {
            DataMgr.getInstance().updateSetting(new Setting(DAILY_TOTAL_DURATION + currDate, total));
        }
        else {
            total = setting.getIntValue();
        }
        return total;
    }

    public static int getDailyTotalKRL(String currDate) {
        int total = 0;
        Setting setting = DataMgr.getInstance().getSetting(DAILY_TOTAL_KRL + currDate);
        if (setting == null) {
            DataMgr.getInstance().updateSetting(new Setting(DAILY_TOTAL_KRL + currDate, total));
        }
        else {
            total = setting.getIntValue();
        }
        return total;
    }

    public static int getDailyTotalSteps(String currDate) {
        int total = 0;
        Setting setting = DataMgr.getInstance().getSetting(DAILY_TOTAL_STEPS + currDate);
        if (setting == null) {
            DataMgr.getInstance().updateSetting(new Setting(DAILY_TOTAL_STEPS + currDate, total));
        }
        else {
            total = setting.getIntValue();
        }
        return total;
    }
}
