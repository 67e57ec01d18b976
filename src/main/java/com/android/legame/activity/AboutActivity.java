/*
 * Builds the About screen, with a title bar that keeps only the left control and two tab buttons
 * that each get their own click listener object, and reports pause and resume to the analytics
 * agent.
 */
package com.android.legame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.android.legame.R;
import com.android.legame.widget.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        TitleBarLayout tb = (TitleBarLayout) findViewById(R.id.about_toolbar);
        tb.setTitle(R.string.bar_title_about);
        tb.hideRightButton();
        tb.setLeftEnabled(true);
        tb.hideMenu();
        // The listener is given this activity so it can act on it from the title bar.
        tb.setTitleBarListener(new AboutFinishListener(this));

        Button firstButton = (Button) findViewById(R.id.about_first_tab);
        firstButton.setOnClickListener(
                new AboutRealUsClickListener(this));

        // Guide to service.
        Button guideButton = (Button) findViewById(R.id.about_guide_tab);
        guideButton.setOnClickListener(
                new GuideClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics calls come as a pause/resume pair and follow the super calls.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
