/*
 * Checks which screen LoadingActivity opens next: the guide on first use, and the home page once
 * the guide's start button has been pressed in the same test. That press leaves state which a
 * later, fresh LoadingActivity reads.
 */
package com.android.legame.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.legame.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private Intent startAndWait() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Lets 2 s of main looper time pass, so posts delayed up to that long run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensTheGuideOnFirstUseAndTheHomePageOnceSeen() {
        assertEquals(GuideActivity.class.getName(), startAndWait().getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The guide is built on its own, not from the intent that LoadingActivity started.
        guide.findViewById(R.id.startButton).performClick();
        assertEquals(HomePageActivity.class.getName(), startAndWait().getComponent().getClassName());
    }
}
