/*
 * Shows recommended games one at a time in a gallery whose last adapter slot is a status footer,
 * loading pages from the server for the current category string. loadPage starts a RegisterTask
 * with sequence 0 on a new thread. onSuccess hands the games to ResultItemsTask, which posts
 * UpdateItemsTask to swap the footer for the new slots plus a new footer. Failures show a retry
 * error while the loading view is up, or mark the footer otherwise. The next button sends a
 * dislike request and plays a mesh animation of the selected item flying to the icon view. The
 * helper listener classes read and change the package-private fields here directly.
 */
package com.android.legame.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.game.analytics.network.task.RegisterListener;
import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.R;
import com.android.legame.activity.LeGameDetailActivity;
import com.android.legame.adapter.GameDetailAdapter;
import com.android.legame.adapter.OnActionListener;
import com.android.legame.anim.FloatAnimation;
import com.android.legame.gamedialog.CategoryPickerDialog;
import com.android.legame.model.BaseGameItem;
import com.android.legame.model.GameSlot;
import com.android.legame.request.DontLikeRequest;
import com.android.legame.request.SmartRecommendRequest;
import com.android.legame.response.SmartRecommendResult;
import com.android.legame.widget.AppShowGallery;
import com.android.legame.widget.LoadingView;
import com.android.legame.widget.MeshView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter's last slot is a footer, not a game; its viewType field carries the load state set
 * through setFooterType.
 */
public class SmartRecommendFragment extends BaseFragment  implements 
	View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, RegisterListener, OnActionListener {
	static final String TAG = SmartRecommendFragment.class.getSimpleName();

	/**
	 * Built once in onCreateView and reused, so the gallery, adapter and loaded games outlive view
	 * recreation; it also holds the mesh view during the dismiss animation.
	 */
	RelativeLayout rootView = null;
	ImageView iconView;
	View hintView;
	View nextButton;
	AppShowGallery gallery;
	/**
	 * After any page has loaded, its item list ends with the footer slot, and the code here and in
	 * the helpers treats getCount() - 1 as that footer.
	 */
	GameDetailAdapter adapter;
	private RegisterTask requestTask;
	MeshView meshView;
	LoadingView loadingView;
	private boolean activityCreated = false;
	/**
	 * Comma-separated category string sent with every page request; it is loaded in onCreate and
	 * replaced by PickerSelectListener.
	 */
	String categories;
	/**
	 * ResultItemsTask posts through this handler, so adapter changes run on the thread that
	 * created it.
	 */
	Handler handler = new Handler();
	Activity activity;

	/**
	 * Next page to request. UpdateItemsTask advances it only when more pages remain, and retries
	 * reload this value, so a failed page is asked for again.
	 */
	int page = 0;

	/**
	 * Each call replaces requestTask, so cancelTask reaches only the newest request.
	 */
	final void loadPage(int page) {
		SmartRecommendRequest recommendRequest = new SmartRecommendRequest(this.categories, page);
		this.requestTask = new RegisterTask(getActivity(), recommendRequest, 0);
		this.requestTask.setListener(this);
		new Thread(this.requestTask).start();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public boolean onBackPressed() {
		String tag = TAG;

		return false;
	}

	@Override
	public void onCancel(int seq) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextButton:
			View dragView = gallery.getSelectedView();
			if (dragView != null) {
				int position = gallery.getSelectedItemPosition();
				dragView.setDrawingCacheEnabled(true);
				// The last slot is the footer, which cannot be dismissed. The drawing cache
				// supplies the bitmap that the mesh view bends.
				if ((dragView != null) && (position < this.adapter.getCount() - 1)) {
					Bitmap b = dragView.getDrawingCache();

					Log.d(SmartRecommendFragment.TAG, "view x:" + dragView.getLeft() + "    y:" + dragView.getTop());
					Log.d(SmartRecommendFragment.TAG, "bitmap:" + b);
					if (b != null) {
						if (this.meshView == null) {
							this.meshView = new MeshView(getActivity());
							this.meshView.setFocusable(true);
							this.meshView.setClickable(true);
							this.meshView.setFocusableInTouchMode(true);
						}

						// The dislike request goes out with sequence 1 and no listener; onSuccess
						// handles only sequence 0.
						String packageName = ((GameSlot) this.adapter.getItem(position)).getGame().getPackageName();
						DontLikeRequest request = new DontLikeRequest(new String(packageName));
						requestTask = new RegisterTask(getActivity(), request, 1);
						new Thread(requestTask).start();

						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.rootView.getWidth(),
								this.rootView.getHeight());
						this.rootView.addView(this.meshView, lp);
						// The gallery's top is added because the item's top is measured inside the
						// gallery.
						this.meshView.setBitmap(Bitmap.createBitmap(b), dragView.getLeft(), dragView.getTop() + gallery.getTop());

						// The item flies towards the centre of the icon view
						int aniTop = this.gallery.getBottom();
						// Target y is the gallery bottom plus the icon parent's top, the icon's
						// top and half its height; for example, 600 + 20 + 10 + 40/2 gives 650.
						aniTop += ((ViewGroup) this.iconView.getParent()).getTop() + this.iconView.getTop()
                                + this.iconView.getHeight() / 2;
                        int winTop = aniTop;
						// Target x is the icon's horizontal centre: the parent's left plus the
						// icon's left plus half its width.
						int aniLeft = ((ViewGroup) this.iconView.getParent()).getLeft() + this.iconView.getLeft()
								+ this.iconView.getWidth() / 2;
                        this.meshView.setTargetPoint(aniLeft, winTop);

						FloatAnimation animation = new FloatAnimation(getActivity());
						animation.setDuration(1000L);
						animation.setInterpolator(new AccelerateInterpolator());
						animation.setFillAfter(true);

						// ItemSlideListener handles the start and end of the flight, while
						// MeshValueListener receives each animated value to redraw the mesh.
						animation.setAnimationListener(new ItemSlideListener(this, position));
						animation.setListener(new MeshValueListener(this));

						// The real item is hidden so that only the mesh copy appears to move.
						dragView.setVisibility(View.INVISIBLE);

						this.meshView.startAnimation(animation);
					}
				}
			}
			break;
		case R.id.categorySelectButton:
			// PickerSelectListener saves a new choice and reloads from page 0.
			CategoryPickerDialog picker = new CategoryPickerDialog(this.activity, this.categories,
					new PickerSelectListener(this));
			picker.show();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = this.activity.getSharedPreferences("categories", 0);

		// Reads the string saved by PickerSelectListener and falls back to the built-in list when
		// none is stored.
		this.categories = sp.getString("categories", "10,16,8,12,4,11,5,6,15,7,14,1,13,9,3,2");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String tag = TAG;
		// Only the first call builds views and starts loading page 0; later calls return the same
		// root.
		if (this.rootView == null) {
			this.rootView = ((RelativeLayout) inflater.inflate(R.layout.smart_recommend, container, false));

			this.gallery = ((AppShowGallery) this.rootView.findViewById(R.id.imageGallery));
			List games = new ArrayList();
			this.adapter = new GameDetailAdapter(getActivity(), games);
			this.adapter.setListener(this);
			this.gallery.setAdapter(this.adapter);
			this.gallery.setOnItemSelectedListener(this);
			this.gallery.setOnItemClickListener(this);
			this.gallery.setDrawingCacheEnabled(true);
			this.gallery.setSoundEffectsEnabled(false);
			this.nextButton = this.rootView.findViewById(R.id.nextButton);
			this.nextButton.setOnClickListener(this);
			this.iconView = ((ImageView) this.rootView.findViewById(R.id.selectIcon));

			loadPage(0);

			View categorySelectButton = this.rootView.findViewById(R.id.categorySelectButton);
			categorySelectButton.setOnClickListener(this);

			this.hintView = this.rootView.findViewById(R.id.smartRecommendHint);
			this.hintView.setVisibility(View.GONE);

			this.loadingView = ((LoadingView) this.rootView.findViewById(R.id.smartLoadingView));

            loadingView.showLoading(getString(R.string.loading));
            loadingView.setOnRetryClickListener(new SmartRetryListener(this));
		} else {
			ViewGroup parent = (ViewGroup) this.rootView.getParent();
			// The kept root is freed by clearing its previous parent, so it can be attached to the
			// new container.
			parent.removeAllViews();
		}
		return this.rootView;
	}

	@Override
	public void onFailure(int seq) {
		// A result can arrive after the fragment has left its activity; with no activity there is
		// nothing to toast or update.
		if (getActivity() == null) {
			return;
		}
		Toast.makeText(getActivity(), R.string.failedtoload, Toast.LENGTH_SHORT).show();
		// A visible loading view means no page of the current categories is on screen, so the
		// error goes there; otherwise games are shown and only the footer switches to state 3.
		if (this.loadingView.isShown()) {
			String msg = getString(R.string.retry_again);
			this.loadingView.showError(msg);
		} else if (this.adapter != null) {
			setFooterType(3);
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer has no game, so taps on it are ignored.
		if (position < this.adapter.getCount() - 1) {
			BaseGameItem gameInfo = ((GameSlot) parent.getItemAtPosition(position)).getGame();

			LeGameDetailActivity.startFromActivity(getActivity(), gameInfo.getPackageName(), 2);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String tag = TAG;
		String ctg = "onItemSelected arg2:" + position;

		// Next is hidden on the footer because there is no game there to dismiss.
		if (position < this.adapter.getCount() - 1)
			this.nextButton.setVisibility(View.VISIBLE);
		else
			this.nextButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onSuccess(int seq, BaseRequest response) {
        // Only page requests use sequence 0.
        if (seq == 0) {
            SmartRecommendResult recommendResult = (SmartRecommendResult) response.getResponse();

            int errorCode = recommendResult.getErrorCode();
            if (errorCode != 0) {
                String tips = recommendResult.getDetail();
                if (!TextUtils.isEmpty(tips))
                    Toast.makeText(this.activity, tips, Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(this.activity, R.string.no_more_games, Toast.LENGTH_SHORT).show();
                }

                // Same states as onFailure.
                if (this.loadingView.isShown()) {
                    this.loadingView.showError(getString(R.string.retry_again));
                } else {
                    setFooterType(3);
                    this.adapter.notifyDataSetChanged();
                }
            } else {
                List<BaseGameItem> games = recommendResult.getGames();
                // Slots are built on another thread, and UpdateItemsTask applies them later on the
                // handler; a null game list leaves the screen unchanged.
                if(games != null)
                    new Thread(new ResultItemsTask(this, games, recommendResult)).start();
            }
        }
	}

	@Override
	public void cancelTask() {
		String tag = TAG;
		// The listener is cleared first so that a late result does not come back to this fragment.
		if (this.requestTask != null) {
			this.requestTask.setListener(null);
			this.requestTask.cancel();
			this.requestTask = null;
		}
	}

    /**
     * Called by UpdateItemsTask after each page: the first time, the gallery and hint replace the
     * loading view, and the next button reappears when the selection is on a game.
     */
    public void restoreViews() {
        int position = this.gallery.getSelectedItemPosition();
        if (this.loadingView.isShown()) {
            this.gallery.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            this.hintView.setVisibility(View.VISIBLE);
        }
        if ((this.nextButton.getVisibility() != View.VISIBLE) && (position < this.adapter.getCount() - 1)) {
            this.nextButton.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onActionClick() {
		// Footer state 2 is set before reloading the stored page.
		setFooterType(2);
		this.adapter.notifyDataSetChanged();

		// The stored page is either the one that failed or the next unloaded one, because
		// UpdateItemsTask advances it only on success.
		loadPage(this.page);
	}

	@Override
	public void onLoadingClick() {
		// Same steps as onActionClick: both footer actions mark state 2 and request the stored
		// page.
		setFooterType(2);
		this.adapter.notifyDataSetChanged();

		loadPage(this.page);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		String tag = TAG;
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {
			this.activityCreated = savedInstanceState.getBoolean("activityCreated");
		}
		if (!this.activityCreated)
			this.activityCreated = true;
	}

	// Updates the state of the last (footer) slot in the adapter
	public final void setFooterType(int type) {
		List games = this.adapter.getItems();
		// Requires at least one slot; with an empty list the index is -1 and get throws.
		GameSlot slot = (GameSlot) games.get(games.size() - 1);
		slot.setViewType(type);
	}
}
