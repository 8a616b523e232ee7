package com.wellevo.app.network.api.result;

import com.wellevo.app.data.BaseDataObject;
import com.wellevo.app.data.DataMgr;
import com.wellevo.app.data.Setting;
import com.wellevo.app.models.Account;
import com.wellevo.app.models.UserArchive;

/**
 * Result of GET /v1/user: the account with its info, and the riding totals. The last one is
 * cached as the current user.
 */
public class UserInfoResult extends BaseDataObject {

    private Account user;
    private UserArchive archive;

    public Account getUser() {
        return user;
    }

    public UserArchive getArchive() {
        return archive;
    }

    /**
     * Returns null until a result has been stored.
     */
    public static UserInfoResult getCurrUser() {
        // The key must match updateCurrUser's; the stored value is the whole result, serialized.
        Setting setting = DataMgr.getInstance().getSetting("db_curr_user");
        // Throws ClassCastException if anything other than a UserInfoResult is stored under the
        // key.
        return setting != null ? (UserInfoResult) setting.getValue() : null;
    }

    public static boolean updateCurrUser(UserInfoResult userInfoResult) {
        // Replaces the previous user. Account and UserArchive must be serializable too, or
        // writeObject throws and this returns false.
        return DataMgr.getInstance().updateSetting(new Setting("db_curr_user", userInfoResult));
    }
}
