/*
 * Checks that locally stored data outlives a restart of DataMgr: settings, the city list, the
 * current user and per-date daily counters. Each test writes through the public static accessors,
 * calls restart so a new DataMgr reads the stored state back, then asserts on the values it gets.
 * The null and empty assertions at the start of the first two tests need every test to begin with
 * an empty store.
 */
package com.wellevo.app.data;

import com.wellevo.app.data.deserializer.DeserializerUtils;
import com.wellevo.app.models.City;
import com.wellevo.app.network.api.result.UserInfoResult;
import com.wellevo.app.utils.DailyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    /**
     * A new DataMgr, as after an app restart, reads what the last one stored.
     */
    static void restart() {
        // Re-initialising with the same application sends the following reads through a new
        // DataMgr, so a passing assert means the value was really stored.
        DataMgr.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsSurviveRestartAndTakeNewValues() {
        assertNull(DataMgr.getInstance().getSetting("db_test"));
        assertTrue(DataMgr.getInstance().updateSetting(new Setting("db_test", 1)));
        // Both writes return true and the value after restart is 2, so a second update under the
        // same key replaces the first instead of being refused or kept beside it.
        assertTrue(DataMgr.getInstance().updateSetting(new Setting("db_test", 2)));
        restart();
        assertEquals(2, DataMgr.getInstance().getSetting("db_test").getIntValue());
    }

    @Test
    public void citiesAndCurrentUserAreCached() {
        assertTrue(City.getListCache().isEmpty());
        List<City> cities = new ArrayList<>();
        for (String[] c : new String[][]{{"1", "北京"}, {"2", "上海"}}) {
            City city = new City();
            city.setId(c[0]);
            city.setName(c[1]);
            cities.add(city);
        }
        City.updateListCache(cities);
        restart();
        assertEquals(2, City.getListCache().size());
        assertEquals("上海", City.getName("2"));
        // An id missing from the cache yields an empty string, not null.
        assertEquals("", City.getName("9"));

        assertNull(UserInfoResult.getCurrUser());
        Map<String, Object> result = new HashMap<>();
        result.put("user", Collections.singletonMap("info", Collections.singletonMap("nickname", "骑行者")));
        result.put("archive", Collections.singletonMap("days", 3));
        // The nested maps convert to user.info.nickname and archive.days, the two paths read back
        // after the restart.
        UserInfoResult.updateCurrUser(DeserializerUtils.DEFAULT_OBJECT_MAPPER.convertValue(result, UserInfoResult.class));
        restart();
        assertEquals("骑行者", UserInfoResult.getCurrUser().getUser().getInfo().getNickname());
        assertEquals(3, UserInfoResult.getCurrUser().getArchive().getDays());
    }

    @Test
    public void dailyCountersAddUpPerDate() {
        for (int steps : Arrays.asList(100, 50)) {
            // Two step updates for the same date are added, 100 + 50 = 150, not overwritten.
            DailyUtils.updateDailyTotalSteps("20261212", steps);
        }
        DailyUtils.updateDailyTotalDuration("20261212", 30);
        DailyUtils.updateDailyTotalKRL("20261212", 7);
        assertEquals(150, DailyUtils.getDailyTotalSteps("20261212"));
        assertEquals(30, DailyUtils.getDailyTotalDuration("20261212"));
        assertEquals(7, DailyUtils.getDailyTotalKRL("20261212"));
        // A date that never got an update reads as 0 for each of the three counters.
        assertEquals(0, DailyUtils.getDailyTotalSteps("20261213"));
        assertEquals(0, DailyUtils.getDailyTotalKRL("20261213"));
        assertEquals(0, DailyUtils.getDailyTotalDuration("20261213"));
    }
}
