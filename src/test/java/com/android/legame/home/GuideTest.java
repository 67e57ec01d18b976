/*
 * Checks the first-run guide in its two modes. Reached by launch, it pages to the last of four
 * pages, reveals the start button, records in the "guide" preferences that it was shown together
 * with a version, and opens the home page. Opened again from the about page, its start button only
 * closes it, starting nothing and leaving the saved first-run flag unchanged.
 */
package com.android.legame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.legame.R;
import com.android.legame.activity.AboutActivity;
import com.android.legame.activity.GuideActivity;
import com.android.legame.activity.HomePageActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void lastPageStartRecordsTheGuideAndOpensHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePager);
        assertEquals(4, pager.getAdapter().getCount());
        View start = guide.findViewById(R.id.startButton);
        // The start button stays invisible until the last page, index 3 of 4, is reached.
        assertEquals(View.INVISIBLE, start.getVisibility());
        pager.setCurrentItem(3, false);
        // Idling 600 ms of main-looper time lets the page change take effect before the button's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        SharedPreferences prefs = guide.getSharedPreferences("guide", Context.MODE_PRIVATE);
        // show_guide is read with a default of true, so false proves it was written.
        assertFalse(prefs.getBoolean("show_guide", true));
        assertEquals("1.0", prefs.getString("version", null));
    }

    @Test
    public void replayFromAboutOnlyCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_guide_tab).performClick();
        Intent replay = shadowOf(about).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), replay.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, replay).setup().get();
        guide.findViewById(R.id.startButton).performClick();

        assertTrue(guide.isFinishing());
        // A replay starts nothing after its start button is pressed, and shouldShowGuide still
        // answers true because no preferences were written.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertTrue(GuideActivity.shouldShowGuide(guide));
    }
}
