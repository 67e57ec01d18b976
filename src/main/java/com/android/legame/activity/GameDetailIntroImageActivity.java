/*
 * Full-screen pager for a game's intro images. start packs the image urls, a nominal image size,
 * the starting index and a container size into intent extras, and onCreate unpacks them. onCreate
 * then builds one placeholder page per url, each holding a centred spinner, and hands the pages to
 * GameDetailImagePagerAdapter. A PageControllerView shows the page count and the current index.
 * scaleToContainer fits an image size into the stored container size.
 */
package com.android.legame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.legame.R;
import com.android.legame.widget.SlidingGridView.PageControllerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GameDetailIntroImageActivity extends Activity {

	/**
	 * Intent extra keys shared by start and onCreate; both sides must use the same names.
	 */
	private static String imageWidthKey = "image_width";
	private static String imageHeightKey = "image_height";
	private static String containerWidthKey = "container_width";
	private static String containerHeightKey = "container_height";	
	private static String curPosKey = "cur_pos";
	private static String urlsKey = "urls";

	/**
	 * Package-private, as are the container size and urls; onCreate fills all of them from the
	 * intent.
	 */
	int imageWidth = 0;
	int imageHeight = 0;
	private int curPos = 0;
	int containerWidth = 0;
	int containerHeight = 0;
	ArrayList urls = null;

	private ViewPager vp = null;

	PageControllerView pageController = null;

	final void exitWithAnimation() {
		this.finish();
		overridePendingTransition(R.anim.back_in, R.anim.back_out);		
	}

	public static void start(Activity activity, ArrayList urls, int width, int height, int pos, int containerWidth, int containerHeight) {
		Intent intent = new Intent(activity, GameDetailIntroImageActivity.class);

		intent.putExtra(imageWidthKey, width);
		intent.putExtra(imageHeightKey, height);
		intent.putExtra(curPosKey, pos);
		intent.putExtra(containerWidthKey, containerWidth);
		intent.putExtra(containerHeightKey, containerHeight);		
		intent.putStringArrayListExtra(urlsKey,
				urls);
		activity.startActivity(intent);
		
		// Called on the launching activity right after startActivity, so the fly-in transition
		// applies to this opening.
		activity.overridePendingTransition(R.anim.ad_fly_in, R.anim.ad_fly_out);

	}

	// Fits an image of the given size into the container, keeping its aspect ratio.
	static int[] scaleToContainer(GameDetailIntroImageActivity activity, int width, int height) {
		// Tries the full container width first and fixes the height only if the scaled height
		// overflows. With a 720 x 1000 container and a 360 x 480 image, fitHeight = 480 x 2 = 960,
		// which fits, giving 720 x 960. With a 720 x 800 container, 960 overflows, so the width
		// becomes 360 x 800 / 480 = 600, giving 600 x 800.
		int scaledWidth = activity.containerWidth;
		int scaledHeight = activity.containerHeight;
		int fitHeight = (int) (height * ((float) scaledWidth / width));
		if (fitHeight > scaledHeight) {
			scaledWidth = (int) (width * ((float) scaledHeight / height));
		} else {
			scaledHeight = fitHeight;
		}
		return new int[]{scaledWidth, scaledHeight};
	}
	
	@Override
	public void onBackPressed() {
		exitWithAnimation();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.images_preview);

		Intent intent = getIntent();
		// When the extras are missing, the image size defaults to 360 x 480 and the container to 0
		// x 0.
		imageWidth = intent.getIntExtra(imageWidthKey, 360);
		imageHeight = intent.getIntExtra(imageHeightKey, 480);
		curPos = intent.getIntExtra(curPosKey, 0);
		urls = intent.getStringArrayListExtra(urlsKey);
		
		containerWidth = intent.getIntExtra(containerWidthKey, 0);
		containerHeight = intent.getIntExtra(containerHeightKey, 0);
		
		vp = (ViewPager) findViewById(R.id.viewPager);
		ArrayList vector = new ArrayList();
		// Pages match urls one to one, so the adapter's positions, the page count and curPos all
		// index the same list.
		for (int i = 0; i < urls.size(); i++) {
			RelativeLayout l = new RelativeLayout(this);
			l.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			ProgressBar bar = new ProgressBar(this);
			bar.setIndeterminate(true);
			bar.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progressbar));
			// The spinner is a fixed 60 by 60 pixels, centred in its page.
			RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(60, 60);
			progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			l.addView(bar, progressLayoutParams);

			vector.add(l);
			l.setOnClickListener(new GameDetailIntroClickListener(this));
		}

		pageController = (PageControllerView) this
				.findViewById(R.id.pageController);
		pageController.setPageCount(urls.size());
		pageController.onIndexSelected(curPos);
			
		vp.setAdapter(new GameDetailImagePagerAdapter(this, vector));
		vp.setCurrentItem(curPos);
		vp.setOnPageChangeListener(new GameDetailPageChangeListener(this));
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


}
