/*
 * Describes a city by id and name. Its static helpers keep the whole city list in the shared
 * DataMgr settings store under the key "db_city_info". The name lookup reads that cached list, so
 * updateListCache must have run before names can resolve.
 */
package com.wellevo.app.models;

import com.wellevo.app.data.BaseDataObject;
import com.wellevo.app.data.DataMgr;
import com.wellevo.app.data.Setting;

import java.util.ArrayList;
import java.util.List;

public class City extends BaseDataObject {

    private String id;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Overwrites the stored list as one Setting and returns DataMgr's result for the update.
     */
    public static boolean updateListCache(List<City> cityList)
    {
        return DataMgr.getInstance().updateSetting(
                new Setting("db_city_info", cityList));
    }

    public static List<City> getListCache()
    {
        List<City> res = new ArrayList<>();

        Setting cache = DataMgr.getInstance().getSetting("db_city_info");
        if(cache != null){
            // Unchecked cast, so the stored list is assumed to hold City objects.
            res = (List<City>) cache.getListValue();
        }

        return res;
    }

    /**
     * Does a linear scan of the cached list and returns the first match. It returns "" when the
     * cache is empty or the id is absent, and id must not be null because equals is called on it.
     */
    public static String getName(String id)
    {
        String res = "";
        List<City> cache = getListCache();
        for(City c:cache){
            if(id.equals(c.getId())){
                res = c.getName();
                break;
            }
        }
        return res;
    }
}
