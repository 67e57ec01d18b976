package com.android.legame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.android.legame.R;
import com.android.legame.widget.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * The "about us" page opened from the About screen: a title bar and a text.
 */
public class AboutRealUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_real_us_layout);
        TitleBarLayout tb = (TitleBarLayout) findViewById(R.id.about_real_us_title_bar);
        tb.setTitle(R.string.about_real_us);
        tb.hideRightButton();
        tb.setLeftEnabled(true);
        tb.hideMenu();
        tb.setTitleBarListener(new AboutRealUsToolbarListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
