/*
 * Maps server error codes to readable messages. The server's list of code and message entries is
 * cached in DataMgr under "db_server_error_description". getDescByCode later scans that cached
 * list, so updateCache must run first or every lookup returns null.
 */
package com.wellevo.app.models;

import com.wellevo.app.data.BaseDataObject;
import com.wellevo.app.data.DataMgr;
import com.wellevo.app.data.Setting;

import java.util.List;

public class ErrorMessage extends BaseDataObject {

    private String code;
    private List<String> error;
    private int type;

    /**
     * Generic fallback text in Chinese, which callers can show when no code-specific message is
     * found.
     */
    public static String SERVER_ERROR = "服务器出现故障，请联系管理员！";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getError() {
        return error;
    }

    public void setError(List<String> error) {
        this.error = error;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static boolean updateCache(List<ErrorMessage> data){
        return DataMgr.getInstance().updateSetting(
                new Setting("db_server_error_description", data));
    }

    /**
     * Returns the first message of the first entry whose code equals the given code. It gives null
     * when there is no cache or no match, and also when anything throws, because every exception
     * is caught and printed.
     */
    public static String getDescByCode(String code){
        String msg = null;

        try {
            Setting dataSetting = DataMgr.getInstance().getSetting(
                    "db_server_error_description");

            if (dataSetting != null) {
                List<ErrorMessage> data = (List<ErrorMessage>) dataSetting.getListValue();
                for(ErrorMessage errorMessage : data){
                    // An entry with a null code throws here, and the catch then ends the whole
                    // lookup with null.
                    if(errorMessage.getCode().equals(code)){
                        // Only the first string is used, so an entry with an empty error list
                        // throws and also yields null.
                        msg = errorMessage.getError().get(0);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }
}
