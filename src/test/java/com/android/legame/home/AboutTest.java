/*
 * Checks that the about page's first tab opens the about-us page, that this page shows both of its
 * text resources anywhere in its window, and that its bar's left container closes it. The second
 * activity is built from the very intent the first one started.
 */
package com.android.legame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.legame.R;
import com.android.legame.TestViews;
import com.android.legame.activity.AboutActivity;
import com.android.legame.activity.AboutRealUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutUsOpensFromAboutAndItsBackCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_first_tab).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutRealUsActivity.class.getName(), intent.getComponent().getClassName());

        AboutRealUsActivity us = Robolectric.buildActivity(AboutRealUsActivity.class, intent).setup().get();
        View root = us.getWindow().getDecorView();
        // Searching from the decor view finds the texts wherever they sit in the layout, including
        // the title bar.
        assertTrue(TestViews.showsText(root, us.getString(R.string.about_real_us)));
        assertTrue(TestViews.showsText(root, us.getString(R.string.real_about)));
        us.findViewById(R.id.bar_left_container).performClick();
        assertTrue(us.isFinishing());
    }
}
