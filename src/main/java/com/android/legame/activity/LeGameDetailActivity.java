/*
 * Shows one game's detail page: the package name from the launching intent drives a background
 * detail request, and the result fills in the icon, name, rating, image gallery, version and an
 * install, open or progress control. Callers start it through startFromActivity or
 * startFromFragment, which put "package_name" plus either an int "from" or a "from_str" label into
 * the extras; onCreate turns these into fromName, which is sent with every request. loadDetail can
 * run again through the retry listener, and results arrive in onSuccess and onFailure. onCreate
 * sets up the download service binding, a package receiver and the request, and onDestroy releases
 * them.
 */
package com.android.legame.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.game.analytics.network.task.RegisterListener;
import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.R;
import com.android.legame.download.DownloadFileCallbackStub;
import com.android.legame.download.FileDownloadService;
import com.android.legame.model.AppDetail;
import com.android.legame.request.GameDetailRequest;
import com.android.legame.response.GameDetailResult;
import com.android.legame.util.ImageLoader;
import com.android.legame.widget.LoadingView;
import com.android.legame.widget.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

public class LeGameDetailActivity extends Activity implements RegisterListener {
	/**
	 * Set in onCreate from the extras, which throws when it is missing; the request, the install
	 * check and the download lookups all use it.
	 */
	String packageName = null;
	/**
	 * Holds the last successfully loaded detail; it stays null until onSuccess sees error code 0.
	 */
	AppDetail detail = null;
	private TitleBarLayout titleBar = null;
	private View contentView = null;
	private LoadingView loadingView = null;
	private Gallery gallery = null;
	Button actionButton = null;
	
	/**
	 * Source labels indexed by the numeric "from" extra; the last entry also serves every index of
	 * 4 or more, with a numeric suffix added.
	 */
	private static final String[] FROM_NAMES = { "search_page",
			"recommend_page", "feature_page", "evaluation_page", "category_page"};
	
	String fromName = null;

	/**
	 * Stays null until it is assigned outside this class; onSuccess and onDestroy check for null
	 * before using it.
	 */
	FileDownloadService downloadService = null;

	/**
	 * Kept so that onDestroy can cancel it and detach this activity as its listener.
	 */
	private RegisterTask detailRequest = null;
	
    /**
     * Size read from the download service when a download of this package is already in state 0.
     */
    long totalSize = 0;
    
    private GameDetailPackageReceiver appReceiver = null;

	/**
	 * Puts the package name and a numeric source into the extras; onCreate maps values 0 to 3
	 * straight into FROM_NAMES and 4 or more to a category label.
	 */
	public static void startFromActivity(Activity activity, String packageName,
			int from) {
		Intent intent = new Intent(activity, LeGameDetailActivity.class);

		Bundle bundle = new Bundle();
        bundle.putSerializable("package_name", packageName);
		bundle.putInt("from", from);
		intent.putExtras(bundle);

		activity.startActivity(intent);
		activity.overridePendingTransition(2130968581, 2130968580);
	}
	
	/**
	 * Works like startFromActivity but passes a ready-made source label, which onCreate prefers
	 * over the numeric one whenever it is not empty.
	 */
	public static void startFromFragment(Fragment fragment, String packageName, String fromStr) {
		Intent intent = new Intent(fragment.getActivity(), LeGameDetailActivity.class);

		Bundle bundle = new Bundle();
        bundle.putSerializable("package_name", packageName);
		bundle.putString("from_str", fromStr);
		intent.putExtras(bundle);

		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(2130968581, 2130968580);
	}
	
	/**
	 * The answer depends only on whether the lookup throws: a NameNotFoundException means not
	 * installed, and any returned info means installed.
	 */
	final boolean isPackageInstalled() {
		try {
			PackageManager manager = getPackageManager();
			manager.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			return false;
		}
	}
	
	/**
	 * Swaps the content for the loading view, then runs the request on a new thread with tag 0, so
	 * the result comes back through the RegisterListener callbacks.
	 */
	final void loadDetail() {
		contentView.setVisibility(View.GONE);	
		loadingView.setVisibility(View.VISIBLE);
		loadingView.showLoading("游戏详情加载中，请稍候...");
		
		GameDetailRequest request = new GameDetailRequest(packageName, fromName);
		detailRequest = new RegisterTask(this, request, 0);
		detailRequest.setListener(this);
		new Thread(detailRequest).start();
	}

    final void finishWithTransition() {
        finish();
        overridePendingTransition(2130968579, 2130968582);
    }
    
	@Override
	public final void onSuccess(int paramInt,
			BaseRequest paramBaseRequest) {
		// The response is cast to GameDetailResult; a nonzero error code is handled as a failure
		// even though the request itself completed.
		GameDetailResult result = (GameDetailResult) paramBaseRequest
				.getResponse();

		if (result.getErrorCode() != 0) {
			String str = result.getDetail();
			// Shows the server's own message when it has text, otherwise a fixed string resource.
			if (str != null && str.length() > 0)
				Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(this, 2131296265, Toast.LENGTH_SHORT).show();
			
			// Tapping this error view reaches loadDetail again through DetailRetryListener.
			loadingView.showError("获取游戏详情失败，点击屏幕重试");
		} else {
			detail = result.getGameDetail();
			// Stamps the requested package name onto the game, so the rest of the page works with
			// the name it was opened with.
			detail.getGame().setPackageName(packageName);

			contentView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);

			ImageView icon = (ImageView) findViewById(R.id.game_detail_icon);
			TextView name = (TextView) findViewById(R.id.game_detail_name);
			TextView desc = (TextView) findViewById(R.id.game_detail_desc);
			RatingBar rating = (RatingBar) findViewById(R.id.game_detail_rating);
			name.setText(detail.getGame().getName());
			ImageLoader.getInstance(this).displayImage(detail.getGame().getIconUrl(),
					icon, 2130837528, true);
			desc.setText(detail.getGame().getCategory() + 
					"           " + detail.getApkSize());
			rating.setRating(detail.getGame().getRating());

			gallery.setAdapter(new GameDetailImageAdapter(this, this, detail));
			// With more than two images the gallery starts on the second one; for example, three
			// items give selection 1, and two items give selection 0.
			if (detail.getItems().size() > 2) {
				gallery.setSelection(1);
			} else {
				gallery.setSelection(0);
			}
			gallery.setOnItemClickListener(new GameDetailImageClickListener(
					this));

			TextView version = (TextView) findViewById(R.id.game_detail_version);
			version.setText("版本：" + detail.getVersion());
			TextView date = (TextView) findViewById(R.id.game_detail_date);
			date.setText(detail.getDescription());
			
			Button installBtn = (Button) findViewById(R.id.button_install);
			View progressBar = findViewById(R.id.view_install_group);
			// Chooses one of three states: installed shows an open button; a download task for
			// this package in state 0 shows the progress group and records its size; otherwise an
			// install button is labelled with the APK size.
			if (isPackageInstalled()) {
				installBtn.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				installBtn.setText("打开");
			} else if (downloadService != null && downloadService.getTaskState(packageName) == 0) {
				installBtn.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			    totalSize = downloadService.getTaskSize(packageName);
			} else {
				installBtn.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				installBtn.setText("安装" + "(" + detail.getApkSize() + ")");
			}
			// The same listener covers both the open and the install labels.
			installBtn.setOnClickListener(new GameDetailInstallClickListener(this));
		}
	}

	@Override
	public final void onFailure(int tag) {
		Toast.makeText(this, 2131296265, Toast.LENGTH_SHORT).show();
		loadingView.showError("获取游戏详情失败，点击屏幕重试");
	}

	@Override
	public final void onCancel(int tag) {
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android refuses it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(2130903067);
        
        Intent intent = new Intent(this, FileDownloadService.class);
		// serviceConnection is built by a field initializer, so it already exists here even though
		// it is declared further down.
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		
		IntentFilter filter = new IntentFilter();
		// The receiver for these two app broadcast actions is registered for the whole life of the
		// page and unregistered in onDestroy.
		filter.addAction("com.android.game.analytics.ACTION_ADD_APP");
		filter.addAction("com.android.game.analytics.ACTION_REMOVED_APP");
		appReceiver = new GameDetailPackageReceiver(this, (byte) 0);
		registerReceiver(appReceiver, filter);

        Bundle bundle = getIntent().getExtras();
        packageName = (String) bundle.get("package_name");
		if (packageName == null) {
			throw new RuntimeException(
					"you must call startGameDetailActivity to start..");
		}
		
		String fromStr = bundle.getString("from_str");
		if(!TextUtils.isEmpty(fromStr)){
			fromName = fromStr;
		}else{
	        // Example: from 6 gives "category_page_2", and from 1 gives "recommend_page".
	        int from = bundle.getInt("from");
	        // Values from 4 on are category pages, suffixed with their index
	        if (from >= 4) {
	        	int index = from - 4;
	        	fromName = FROM_NAMES[4] + "_" + index;
	        } else {
	        	fromName = FROM_NAMES[from];
	        }
		}
		
		String gaFrom = "mFrom:" + fromName;

        contentView = findViewById(R.id.game_detail_content);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.init();
        loadingView.setOnRetryClickListener(new DetailRetryListener(this));

		gallery = (Gallery) findViewById(R.id.game_detail_gallery);

        titleBar = (TitleBarLayout) findViewById(R.id.game_detail_titlebar);
        titleBar.setTitle(2131296297);
        titleBar.hideRightButton();
        titleBar.setLeftEnabled(true);
        titleBar.hideMenu();
        titleBar.setTitleBarListener(new GameDetailToolbarListener(this));
        
        actionButton = (Button) findViewById(R.id.install_bottom_btn);
        // The bottom button gets its own download listener, separate from the install button that
        // onSuccess wires up.
        actionButton.setOnClickListener(new GameDetailDownloadClickListener(this));

        // The first load starts only after every view that loadDetail and onSuccess touch has been
        // looked up.
        loadDetail();
    }
    
	private ServiceConnection serviceConnection = new GameDetailServiceConnection(
			this);
	/**
	 * The callback is kept as a field so that onDestroy can unregister the same object from the
	 * service.
	 */
	DownloadFileCallbackStub downloadCallback = new GameDetailDownloadCallback(
			this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases resources in this order: the download callback, the service binding, the
		// receiver, then the pending request.
		if (downloadService != null) {
			try {
				// The call declares no RemoteException; this keeps the handler below valid
				if (false) {
					throw (RemoteException) null;
				}
				downloadService.unregisterListener(downloadCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		unbindService(serviceConnection);
		if (appReceiver != null) {
			unregisterReceiver(appReceiver);
			appReceiver = null;
		}
		
		if (detailRequest != null) {
			detailRequest.cancel();
			// Clearing the listener means this destroyed activity is no longer the target of the
			// task's callbacks.
			detailRequest.setListener(null);
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes with a custom exit animation before the default back handling runs.
		finishWithTransition();
		super.onBackPressed();
	}

    @Override
    public void onResume() {
            super.onResume();
            // Reports the page resume and pause to the Umeng analytics agent so it can track the
            // session.
            MobclickAgent.onResume(this);
    }
    
    @Override   
    public void onPause() {
            super.onPause();
     	   MobclickAgent.onPause(this);
    }
}
