/*
 * Robolectric tests for three groups of helpers. DateUtils turns birthday, gender and colour
 * strings into display values. ScoreAnimationView rolls a score toward a target limited to the
 * range 0 to 100. The shared Jackson mappers accept extra fields and read a single object where a
 * list is expected.
 */
package com.wellevo.app.utils;

import android.graphics.Color;
import android.os.Looper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.wellevo.app.data.deserializer.DeserializerUtils;
import com.wellevo.app.models.City;
import com.wellevo.app.widget.ScoreAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void dateUtils() {
        // The birthday is 1 January, so it has always passed and the age equals the current year
        // minus 1990 on any run date.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, (int) DateUtils.getAge("19900101"));
        // A bare year with no month and day gives an age of 0 rather than failing.
        assertEquals(0, (int) DateUtils.getAge("1990"));
        assertEquals("1990-01-01", DateUtils.getFormatBirthday("19900101"));
        assertEquals("未填写", DateUtils.getFormatBirthday(""));
        // Matching ignores surrounding spaces and letter case, as " Male " and "female" show.
        assertEquals("男", DateUtils.getGenderFormat(" Male "));
        assertEquals("女", DateUtils.getGenderFormat("female"));
        assertEquals("未填写", DateUtils.getGenderFormat("other"));
        assertEquals(Color.RED, (int) DateUtils.getColorByString("ff0000"));
        // A leading '#' is optional, and an empty string gives 0.
        assertEquals(Color.GREEN, (int) DateUtils.getColorByString("#00ff00"));
        assertEquals(0, (int) DateUtils.getColorByString(""));
    }

    @Test
    public void scoreCountsToClampedTarget() {
        ScoreAnimationView view = new ScoreAnimationView(RuntimeEnvironment.getApplication());
        view.startScoreRollAnimation(10, 20);
        shadowOf(Looper.getMainLooper()).idle();
        // The roll moves one point per step: the first step runs at once, and the next runs after
        // 100 ms of looper time.
        assertEquals(11, view.getFromScore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(12, view.getFromScore());

        view.startScoreRollAnimation(95, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A target of 150 is limited to 100, and two seconds is enough for the five steps from 95.
        assertEquals(100, view.getToScore());
        assertEquals(100, view.getFromScore());

        view.startScoreRollAnimation(3, -20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A negative target is limited to 0.
        assertEquals(0, view.getFromScore());
    }

    @Test
    public void mappers() throws Exception {
        String city = "{\"id\":\"1\",\"name\":\"北京\",\"unknown\":true}";
        assertEquals("北京", DeserializerUtils.DEFAULT_OBJECT_MAPPER.readValue(city, City.class).getName());
        // The list mapper wraps a lone JSON object into a one-element list instead of rejecting
        // it.
        List<City> one = DeserializerUtils.DEFAULT_LIST_MAPPER.readValue("{\"id\":\"2\",\"name\":\"上海\"}",
                new TypeReference<List<City>>() {
                });
        assertEquals("上海", one.get(0).getName());
    }
}
