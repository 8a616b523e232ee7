/*
 * Checks that the test runtime uses MainApplication as its application. It also checks that
 * launching MainActivity through its full lifecycle inflates the profile layout, judged by the
 * text of the tv_tips_history label.
 */
package com.wellevo.app;

import android.widget.TextView;

import com.wellevo.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsProfileScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("历史记录", ((TextView) activity.findViewById(R.id.tv_tips_history)).getText().toString());
    }
}
