/*
 * Hosts the game grid as a dialog inside GameBoxActivity. onCreate registers a receiver for app
 * add and remove broadcasts, and onDestroy unregisters it. onCreateView shows a loading view and
 * starts AppLoadTask on a new thread. DefaultItemTask later inserts the home entry and reveals the
 * grid. The games list is shared state: AppLoadTask fills it, addGame and removeGame edit it, and
 * the grid pages are rebuilt from it. Position 0 is treated as the home tile; other tiles launch a
 * game, or in edit mode open the uninstall screen.
 */
package com.android.legame.gamedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.legame.R;
import com.android.legame.activity.GameBoxActivity;
import com.android.legame.model.IconEntry;
import com.android.legame.scan.GameScanner;
import com.android.legame.util.AppUtils;
import com.android.legame.util.BottomBarHelper;
import com.android.legame.util.EventReporter;
import com.android.legame.widget.LoadingView;
import com.android.legame.widget.OnViewClickListener;
import com.android.legame.widget.SlidingGridView.PageControllerView;
import com.android.legame.widget.SlidingGridView.SlidingGridView;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends DialogFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        OnViewClickListener {

    static final String TAG = GameListFragment.class.getSimpleName();
    LoadingView loadingView = null;
    SlidingGridView gridView = null;
    private PageControllerView pageController = null;
    /**
     * Backing list for the grid. It stays null until AppLoadTask assigns a new list, which is then
     * passed to gridView.setItems; addGame and removeGame call buildPages after each change.
     */
    List games;
    private AppChangeReceiver receiver;
    private BottomBarHelper gameBox = null;

    /**
     * Bound to the looper of the thread that constructs the fragment; AppLoadTask uses it to get
     * back from its worker thread.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The dialog style has to be set before the dialog is created, which is why it is set here
        // in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.Theme_GameListDialog);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.game.analytics.ACTION_ADD_APP");
        filter.addAction("com.android.game.analytics.ACTION_REMOVED_APP");
        receiver = new AppChangeReceiver(this, (byte) 0);
        // Registered on the activity, so onDestroy unregisters it through that same activity.
        getActivity().registerReceiver(receiver, filter);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside do not close the dialog, and keys go through FragmentKeyListener, which
        // finishes the activity on most key-downs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new FragmentKeyListener(this));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.dialog_gamelist, null);
        gridView = (SlidingGridView) root.findViewById(R.id.grid_games);
        pageController = (PageControllerView) root
                .findViewById(R.id.pageController);
        gridView.setPageController(pageController);
        gridView.setItemClickListener(this);
        gridView.setItemLongClickListener(this);
        gridView.init();
        loadingView = (LoadingView) root.findViewById(R.id.loadingView);
        loadingView.setOnRetryClickListener(this);
        // The host must be a GameBoxActivity, or this cast throws ClassCastException; its view
        // holder runs the launch animation in onItemClick.
        gameBox = ((GameBoxActivity) getActivity()).getViewHolder();
        root.findViewById(R.id.editButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        toggleEditMode();
                    }
                });
        // The grid stays hidden until DefaultItemTask makes it visible after loading.
        gridView.setVisibility(View.INVISIBLE);
        pageController.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading(getString(R.string.loading_activemsg));
        // Loading runs on a separate thread because it asks the package manager about every stored
        // game.
        new Thread(new AppLoadTask(this)).start();
        return root;
    }

    void toggleEditMode() {
        // Does nothing while the grid is hidden, for example during loading or after the list has
        // emptied.
        if (gridView.getVisibility() == View.VISIBLE) {
            if (gridView.isInEditMode()) {
                gridView.stopEditMode();
            } else {
                gridView.startEditMode();
            }
        }
    }

    /**
     * Flag 0 only asks whether the package exists; NameNotFoundException means it is not
     * installed.
     */
    static boolean isPackageInstalled(Context context,
            String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * games is null until AppLoadTask starts, and then the call does nothing. A package already
     * listed is not added twice. The home entry has no package name, so it never matches.
     */
    public final void addGame(Context context, String packageName) {
        if (this.games == null)
            return;
        for (int j = 0; j < this.games.size(); j++) {
            String str = ((IconEntry) this.games.get(j)).getPackageName();
            if ((str != null) && (str.equals(packageName))) {
                return;
            }
        }
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            // If the lookup fails, the stack trace is printed and nothing is added.
            appInfo = packageManager
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        IconEntry iconEntry = new IconEntry();
        iconEntry.setPackageName(packageName);
        iconEntry.setIcon(GameScanner.toBitmapDrawable(getResources(), appInfo.loadIcon(packageManager)));
        CharSequence label = appInfo.loadLabel(packageManager);
        // Falls back to the package name when the label is empty.
        CharSequence displayName = !TextUtils.isEmpty(label) ? label
                : packageName;
        iconEntry.setLabel(new StringBuilder(displayName).toString());
        // When the list is empty, the empty-state view is swapped for the grid before the entry is
        // added.
        if (games.size() == 0) {
            this.loadingView.setVisibility(View.GONE);
            this.gridView.setVisibility(View.VISIBLE);
        }
        this.games.add(iconEntry);
        // Binds the list to the grid if the grid has no items yet; both branches then rebuild the
        // pages.
        if (this.gridView.getItems() == null) {
            this.gridView.setItems((ArrayList) this.games);
            this.gridView.buildPages();
        } else {
            this.gridView.buildPages();
        }
    }

    /**
     * Removes at most the first entry whose package name matches packageName.
     */
    public final void removeGame(String packageName) {
        if ((this.games == null) || (this.games.size() == 0))
            return;
        for (int j = 0; j < this.games.size(); j++) {
            String str = ((IconEntry) this.games.get(j)).getPackageName();
            if ((str != null) && (str.equals(packageName))) {
                String message = "find game to delete:"
                        + ((IconEntry) this.games.get(j)).getLabel();
                this.games.remove(j);
                // Pages are rebuilt only when an entry was actually removed.
                this.gridView.buildPages();
                break;
            }
        }

        // Example: removing the only remaining entry leaves size 0, so the grid and page indicator
        // are hidden, the empty message is shown, and edit mode is left.
        if (this.games.size() == 0) {
            this.gridView.setVisibility(View.INVISIBLE);
            this.pageController.setVisibility(View.INVISIBLE);
            this.loadingView.setVisibility(View.VISIBLE);
            this.loadingView.showEmpty("您未安装任何游戏");
            if (this.gridView.isInEditMode()) {
                this.gridView.stopEditMode();
            }
        }

    }

    @Override
    public void onDestroy() {
        // receiver is set to null after unregistering, so a second call does not unregister again.
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {

        // Position 0 relaunches this app's own launch intent as a new task and then finishes the
        // current activity.
        if (position == 0) {
            Intent intent = getActivity().getPackageManager()
                    .getLaunchIntentForPackage(getActivity().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            // Positions index the grid's item list directly, so they follow the order of games.
            ArrayList list = this.gridView.getItems();
            if (this.gridView.isInEditMode()) {
                // In edit mode, a tap opens the system uninstall screen for that package instead
                // of launching it.
                Uri uri = Uri.parse("package:"
                        + ((IconEntry) list.get(position))
                                .getPackageName());
                startActivity(new Intent("android.intent.action.DELETE",
                        uri));
            } else {
                // On a normal tap the dialog closes, memory is freed, and the launch animation
                // runs with a new drawable over the icon's bitmap; the launch is then reported.
                dismiss();
                AppUtils.freeMemory(getActivity());
                IconEntry entry = (IconEntry) list.get(position);
                // The cast requires the entry's icon to be a BitmapDrawable.
                Bitmap bitmap = ((BitmapDrawable) entry.getIcon()).getBitmap();
                this.gameBox.startLaunchAnimation(new BitmapDrawable(getResources(), bitmap),
                        entry);
                EventReporter.report(getActivity(), "android_launcher",
                        entry.getPackageName());
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position,
            long id) {
        // A long press on any tile except home toggles edit mode, and the press is always
        // consumed.
        if (position != 0) {
            toggleEditMode();
        }
        return true;

    }

    @Override
    public void onClick(View v) {

    }

}
