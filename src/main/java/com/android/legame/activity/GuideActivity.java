/*
 * First-run guide: four swipeable pages, each stacking two images, with page dots and a start
 * button. shouldShowGuide reads a "show_guide" flag that stays true until the start button is
 * pressed in normal mode. Pressing it then clears the flag, stores the app version, opens
 * HomePageActivity and closes the guide. When the activity is started with the "justplay" extra,
 * the start button only closes it and leaves the flag as it was.
 */
package com.android.legame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.game.analytics.network.util.DeviceInfo;
import com.android.legame.R;
import com.android.legame.widget.ReccBannerIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements
		View.OnClickListener {

	private ViewPager viewPager;
	Button startButton;
	/**
	 * The four indicator image views, in page order.
	 */
	List indicators;
	ReccBannerIndicator indicator;
	/**
	 * True when the intent extra "justplay" is set; then the start button only finishes the
	 * activity.
	 */
	private boolean justPlay= false;

	public static boolean shouldShowGuide(Context context) {
		// Defaults to true, so the guide shows on any install that has never saved the flag.
		return context.getSharedPreferences("guide", Context.MODE_PRIVATE).getBoolean("show_guide", true);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startButton:
			if (justPlay) {
				finish();
				break;
			}
			SharedPreferences.Editor editor = this.getSharedPreferences("guide", Context.MODE_PRIVATE).edit();
			editor.putBoolean("show_guide", false);
			editor.putString("version", DeviceInfo
					.getVersionName(this));
			// commit writes synchronously, so the flag is stored before HomePageActivity starts.
			editor.commit();
			startActivity(new Intent(this, HomePageActivity.class));
				finish();
				overridePendingTransition(R.anim.guide_in, R.anim.guide_out);
			break;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		Intent i = getIntent();
		if (i != null) {
			justPlay = i.getBooleanExtra("justplay", false);
		}
		ImageView one = (ImageView) findViewById(R.id.one);
		ImageView two = (ImageView) findViewById(R.id.two);
		ImageView three = (ImageView) findViewById(R.id.three);
		ImageView four = (ImageView) findViewById(R.id.four);
		
		// Each row is one page: its first drawable goes on top and its second below it.
		int[][] data = {
				{R.drawable.one_one, R.drawable.one_two},
				{R.drawable.two_one, R.drawable.two_two},
				{R.drawable.three_one, R.drawable.three_two},
				{R.drawable.four_one, R.drawable.four_two},
		};
		
		viewPager = (ViewPager) findViewById(R.id.guidePager);
		
		List pages = new ArrayList();
		
		for (int j = 0 ; j< data.length; j++) {
			RelativeLayout view = new RelativeLayout(this);
			
			view.setGravity(Gravity.CENTER);
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);	
			layout.setGravity(Gravity.CENTER_HORIZONTAL);			
			
			ImageView topImage = new ImageView(this);
			ImageView bottomImage = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);			
			topImage.setLayoutParams(params);
			bottomImage.setLayoutParams(params);
			topImage.setBackgroundResource((data[j][0]));
			bottomImage.setBackgroundResource((data[j][1]));
			layout.addView(topImage);
			layout.addView(bottomImage);	
			
			view.addView(layout);
			pages.add(view);
		}
		
		indicators = new ArrayList();
		indicators.add(one);
		indicators.add(two);
		indicators.add(three);
		indicators.add(four);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));	
		viewPager.setAdapter(new GuidePagerAdapter(this, pages));
		startButton = (Button) findViewById(R.id.startButton);
		startButton.setOnClickListener(this);
		// INVISIBLE rather than GONE, so the button keeps its place in the layout while hidden.
		startButton.setVisibility(Button.INVISIBLE);
		startButton.setVisibility(Button.INVISIBLE);
		indicator = (ReccBannerIndicator) findViewById(R.id.indicator);
		// The indicator is bound to the same pager that received the page-change listener above.
		indicator.setViewPager(viewPager);		
	}

}
