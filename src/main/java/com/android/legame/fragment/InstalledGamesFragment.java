/*
 * Shows the games found on the device in a paged sliding grid. onCreateView builds the grid inside
 * content_layout and wires its clicks, long clicks and page controller. Once per instance,
 * onActivityCreated registers this fragment with the host activity's BottomBarHelper and starts a
 * GameScanner, whose result arrives in onScanResult. A non-empty scan puts an add-shortcut entry
 * at index 0 of games, so grid position 0 opens the shortcut dialog and every other position
 * indexes the same list. A tap launches a game through the helper's animation, which calls
 * onItemLaunch; in edit mode a tap asks to uninstall, and a long press toggles edit mode.
 */
package com.android.legame.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.legame.R;
import com.android.legame.activity.GameBoxFragmentActivity;
import com.android.legame.gamedialog.MessageDialog;
import com.android.legame.model.IconEntry;
import com.android.legame.scan.GameScanListener;
import com.android.legame.scan.GameScanner;
import com.android.legame.util.AppUtils;
import com.android.legame.util.BottomBarHelper;
import com.android.legame.util.EventReporter;
import com.android.legame.util.GameLaunchListener;
import com.android.legame.widget.LoadingView;
import com.android.legame.widget.OnViewClickListener;
import com.android.legame.widget.SlidingGridView.PageControllerView;
import com.android.legame.widget.SlidingGridView.SlidingGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InstalledGamesFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, GameScanListener, GameLaunchListener, OnViewClickListener {

    private static final String TAG = InstalledGamesFragment.class.getSimpleName();
    private View rootView = null;

    /**
     * Set once this instance has set up the launch listener and started the scan, so a view
     * recreated in the same instance does not scan again. A restored instance starts without it.
     */
    private boolean activityCreated = false;

    private LoadingView loadingView = null;
    private RelativeLayout contentLayout = null;

    private SlidingGridView gridView = null;
    private PageControllerView pageController = null;
    /**
     * Scanned games with the add-shortcut entry at index 0, so grid positions and list indexes
     * line up.
     */
    private ArrayList games = null;

    /**
     * Replaced by every scan; cancelTask cancels only the latest one, and it stays null until the
     * first scan.
     */
    private GameScanner scanner = null;

    /**
     * Obtained from the host activity in onActivityCreated; onItemClick needs it to start the
     * launch animation.
     */
    private BottomBarHelper launchAnimator = null;

    /**
     * Hides the grid and page indicator behind the loading view, then starts a new scan with this
     * fragment as the listener. It is called from onActivityCreated and from the loading view's
     * retry click.
     */
    private void scanGames() {
        this.contentLayout.setVisibility(View.INVISIBLE);
        this.pageController.setVisibility(View.INVISIBLE);
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.showLoading(this.getActivity().getResources().getString(R.string.game_scanning));
        this.scanner = new GameScanner(this.getActivity());
        this.scanner.setListener(this);
        this.scanner.start();
    }

    @Override
    public final void onScanResult(int result, String errorDetail, List gameList) {
        // On failure the loading view shows an error, and a toast shows errorDetail, or a fixed
        // message when errorDetail is empty. The toast is skipped when the fragment has no
        // activity by the time the result arrives.
        if (result == GameScanListener.RESULT_FAILURE) {
            this.loadingView.showError("\u626b\u63cf\u6e38\u620f\u5931\u8d25\uff0c\u70b9\u51fb\u5c4f\u5e55\u91cd\u8bd5");
            if (this.getActivity() != null) {
                if (errorDetail != null && errorDetail.length() > 0) {
                    Toast.makeText(this.getActivity(), errorDetail, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.getActivity(), R.string.scan_game_failed, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (result == GameScanListener.RESULT_SUCCESS) {
            // A successful result with a null list is handled like a failure.
            if (gameList == null) {
                this.loadingView.showError("\u626b\u63cf\u6e38\u620f\u5931\u8d25\uff0c\u70b9\u51fb\u5c4f\u5e55\u91cd\u8bd5");
                if (this.getActivity() != null) {
                    Toast.makeText(this.getActivity(), R.string.scan_game_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                // A new list is built so that inserting the shortcut entry does not change the
                // list the scanner passed in.
                this.games = new ArrayList(gameList);
                if (this.getActivity() == null) {
                    String tag = TAG;
                }

                if (this.games.size() > 0) {
                    // The first tile of the grid is the "add shortcut" entry
                    IconEntry specialItem = new IconEntry();
                    Context context = this.contentLayout.getContext();
                    specialItem.setIcon(context.getResources().getDrawable(R.drawable.addicon));
                    specialItem.setLabel("添加快捷方式");

                    // Inserting at index 0 shifts every game up by one, which is why onItemClick
                    // treats position 0 as the shortcut entry.
                    this.games.add(0, specialItem);
                    this.loadingView.setVisibility(View.GONE);
                    this.contentLayout.setVisibility(View.VISIBLE);
                    // Items are set before buildPages so the pages are laid out from the new list.
                    this.gridView.setItems(this.games);
                    this.gridView.buildPages();

                    ((GameBoxFragmentActivity)this.getActivity()).showEditButton();
                } else if (gameList.size() == 0) {
                    // games and gameList have the same size here, so this branch runs exactly when
                    // the scan found no games.
                    this.loadingView.showEmpty("\u60a8\u672a\u5b89\u88c5\u4efb\u4f55\u6e38\u620f");
                }

            }
        }
    }

    /**
     * data is the Integer grid position passed to startLaunchAnimation in onItemClick. The package
     * name comes from getPackageName and the display name from getLabel.
     */
    @Override
    public final void onItemLaunch(Object data) {
        if (this.getActivity() != null) {
            // The grid position indexes games directly, because games already includes the
            // shortcut entry at 0.
            int position = ((Integer) data).intValue();
            String gamePackageName = ((IconEntry)this.games.get(position)).getPackageName();
            String gameName = ((IconEntry)this.games.get(position)).getLabel();

            Intent intent = this.getActivity().getPackageManager().getLaunchIntentForPackage(gamePackageName);
            // When the package has no launch intent, a toast is shown and nothing is started.
            if (intent == null) {
                Toast.makeText(this.getActivity(), "无法打开该游戏", Toast.LENGTH_SHORT).show();
                return;
            }

            // nextInt(50) gives 0 to 49, % 16 maps that to 0 to 15, and adding 35 gives 35 to 50.
            // For example, 20 becomes 4 and then 39.
            int factor = new Random().nextInt(50) % 16 + 35;
            this.startActivity(intent);
            Toast.makeText(this.getActivity(), gameName + "已加速完成,\n约为您提速" + factor + "%", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final boolean onBackPressed() {
        String tag = TAG;
        // In edit mode a back press leaves edit mode, updates the activity's edit button and is
        // consumed; otherwise the activity handles it.
        if (this.gridView.isInEditMode()) {
            this.toggleEditMode();
            ((GameBoxFragmentActivity)this.getActivity()).updateEditButton();
            return true;
        }
        return false;
    }

    @Override
    public final void cancelTask() {
        String tag = TAG;
        if (this.scanner != null) {
            this.scanner.cancel();
        }
    }

    /**
     * Toggles the grid between edit mode and normal mode while it is shown.
     */
    public final void toggleEditMode() {
        // Does nothing while the grid or content is hidden, for example during a scan or while an
        // error is shown.
        if (this.gridView.getVisibility() == View.VISIBLE && this.contentLayout.getVisibility() == View.VISIBLE) {
            if (this.gridView.isInEditMode()) {
                this.gridView.stopEditMode();
            } else {
                this.gridView.startEditMode();
            }
        }
    }

    /**
     * gridView is created in onCreateView, so this must not be called before the view exists.
     */
    public final boolean isEditing() {
        return this.gridView.isInEditMode();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String tag = TAG;
        super.onActivityCreated(savedInstanceState);

        // Runs once per fragment instance.
        if (!this.activityCreated) {
            // The host activity must be a GameBoxFragmentActivity, as this cast requires.
            this.launchAnimator = ((GameBoxFragmentActivity)this.getActivity()).getViewHolder();
            this.launchAnimator.setGameLaunchListener(this);
            this.activityCreated = true;
            this.scanGames();
        }
    }

    @Override
    public void onClick(View v) {
        // Called by the loading view's retry click, which was registered in onCreateView, and
        // rescans.
        this.scanGames();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String tag = TAG;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String tag = TAG;
        // Returns the view built earlier, detached from its old parent. The grid and games stay as
        // they were, with no new scan.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup)this.rootView.getParent();
            parent.removeView(this.rootView);
            return this.rootView;
        }

        // read layout from resource
        this.rootView = inflater.inflate(R.layout.fragment_installed_games, container, false);
        View rootView = this.rootView;

        this.contentLayout = (RelativeLayout)rootView.findViewById(R.id.content_layout);
        // The grid is created in code and added to fill content_layout.
        this.gridView = new SlidingGridView(this.getActivity());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.contentLayout.addView(this.gridView, param);

        this.pageController = (PageControllerView)rootView.findViewById(R.id.page_control);

        this.gridView.setPageController(this.pageController);
        this.gridView.setItemClickListener(this);
        this.gridView.setItemLongClickListener(this);
        // init runs after the page controller and listeners are set.
        this.gridView.init();

        this.loadingView = (LoadingView)rootView.findViewById(R.id.loading_view);
        this.loadingView.setOnRetryClickListener(this);

        return this.rootView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 is the add-shortcut entry, so it opens a confirm dialog whose buttons use
        // AddShortcutListener and CancelDialogListener.
        if (position == 0) {
            MessageDialog dialog = new MessageDialog(this.getActivity());
            dialog.showTitle().showEmptyMessage().setNegativeButton(this.getString(R.string.cancel), new CancelDialogListener(this, dialog)).setPositiveButton(this.getString(R.string.ok), new AddShortcutListener(this, dialog));
            dialog.show();
            return;
        }

        // In edit mode a tap opens the system uninstall screen for that package through a package:
        // URI.
        if (this.gridView.isInEditMode()) {
            String gamePackageName = ((IconEntry)this.games.get(position)).getPackageName();
            Uri uri = Uri.parse("package:" + gamePackageName);
            this.startActivity(new Intent("android.intent.action.DELETE", uri));
        } else {
            AppUtils.freeMemory(this.getActivity());

            IconEntry entry = (IconEntry)(this.games.get(position));
            // The icon must be a BitmapDrawable. Its bitmap is wrapped in a new drawable for the
            // animation, and the position is passed as the data that onItemLaunch later receives.
            Bitmap bitmap = ((BitmapDrawable)entry.getIcon()).getBitmap();
            this.launchAnimator.startLaunchAnimation(new BitmapDrawable(this.getResources(), bitmap), Integer.valueOf(position));

            FragmentActivity activity = this.getActivity();
            String tag = entry.getPackageName();
            EventReporter.report(activity, "home_page", tag);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // A long press on the shortcut entry is ignored. Returning true consumes every long press,
        // so no click follows it.
        if (position != 0) {
            this.toggleEditMode();
            ((GameBoxFragmentActivity)this.getActivity()).updateEditButton();
        }
        return (true);
    }

    @Override
    public void onPause() {
        super.onPause();
        String tag = TAG;
    }

    @Override
    public void onResume() {
        String tag = TAG;
        super.onResume();

        // When games are shown, the grid's current mode is applied again by calling startEditMode
        // or stopEditMode to match isInEditMode.
        if (this.games != null && this.games.size() != 0
                && this.gridView.getVisibility() == View.VISIBLE && this.contentLayout.getVisibility() == View.VISIBLE) {
            if (this.gridView.isInEditMode()) {
                this.gridView.startEditMode();
            } else {
                this.gridView.stopEditMode();
            }
        }
    }
}
