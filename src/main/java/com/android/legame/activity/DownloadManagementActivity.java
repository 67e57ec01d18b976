/*
 * Lists the download tasks held by a bound FileDownloadService in two sorted groups, each led by a
 * header row, and lets the user pause, resume, install, open, delete or clear them. The service
 * reference arrives after binding, so downloadService is null until it is set, and calls into it
 * are guarded in most places. itemMap holds one DownloadProgress per task identifier. rebuildList
 * turns those entries into displayItems, the flat list that the adapter and the click handlers
 * index by position. Package-private static helpers take the activity as a parameter, so other
 * classes in this package can work on its state.
 */
package com.android.legame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.legame.R;
import com.android.legame.adapter.DownloadAdapter;
import com.android.legame.download.DownloadFileCallbackStub;
import com.android.legame.download.DownloadInfo;
import com.android.legame.download.FileDownloadService;
import com.android.legame.gamedialog.ListPickerDialog;
import com.android.legame.gamedialog.MessageDialog;
import com.android.legame.model.DownloadProgress;
import com.android.legame.widget.LoadingView;
import com.android.legame.widget.PullToRefreshListView;
import com.android.legame.widget.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DownloadManagementActivity extends Activity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * A single Handler shared by all instances, created with the looper of whichever thread first
     * initializes the class.
     */
    static Handler handler = new Handler();
    private TitleBarLayout titleBar = null;
    /**
     * Null until the bound service is assigned. Most uses below check it first.
     */
    FileDownloadService downloadService = null;
    /**
     * Keyed by task identifier, so a second task with the same identifier replaces the first.
     */
    Map itemMap = null; // Map<String, DownloadProgress>
    /**
     * Holds header entries with status 1 or 0 and task entries with status 2. List positions index
     * straight into it.
     */
    List displayItems = null; // List<DownloadProgress>
    /**
     * Set to true only by markDataLoaded.
     */
    boolean dataLoaded = false;
    PullToRefreshListView listView = null;
    DownloadAdapter listAdapter = null;
    private DownloadManagementReceiver receiver = null;
    /**
     * Both dialogs are built on first use and then reused.
     */
    ListPickerDialog menuDialog = null;
    MessageDialog confirmDialog = null;

    private ServiceConnection serviceConnection = new DownloadManagementServiceConnection(
            this);
    DownloadFileCallbackStub downloadListener = new DownloadManagementCallback(
            this);
    Runnable updateTask = new DownloadManagementUpdateRunnable(this);

    /**
     * Orders the entries within each group in rebuildList.
     */
    private Comparator itemComparator = new DownloadItemComparator(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_download_management);

        // BIND_AUTO_CREATE starts the service if it is not running. The connection arrives later,
        // so nothing in onCreate can use downloadService.
        bindService(new Intent(this,
                FileDownloadService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);

        // Listens for the two app added and app removed actions. The receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.game.analytics.ACTION_ADD_APP");
        filter.addAction("com.android.game.analytics.ACTION_REMOVED_APP");
        receiver = new DownloadManagementReceiver(this, (byte) 0);
        registerReceiver(receiver, filter);

        // Title bar.
        titleBar = (TitleBarLayout) findViewById(R.id.download_toolbar);
        titleBar.setTitle(R.string.bar_title_download_management);
        titleBar.hideRightButton();
        titleBar.setLeftEnabled(true);
        titleBar.hideMenu();
        titleBar.setTitleBarListener(new DownloadManagementToolbarListener(this));

        listView = (PullToRefreshListView) findViewById(
                R.id.category_list_content);
        // Hidden until there are tasks to show.
        listView.setVisibility(View.GONE);
        listView.disablePullRefresh();
        listView.setFooterEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before unbinding, while the service reference is still in hand.
        if (downloadService != null) {
            try {
                // Keeps the RemoteException catch below legal.
                if (false) {
                    throw (RemoteException) null;
                }
                downloadService.unregisterListener(downloadListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Runs even if the service never connected, because the bind call was made in onCreate
        // regardless.
        unbindService(serviceConnection);
        // Nulled after unregistering so a later pass would not unregister it twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition takes effect only when called right after finish, which
        // finishWithAnimation does.
        finishWithAnimation();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        // Position indexes displayItems directly, header rows included.
        DownloadProgress progress = (DownloadProgress) displayItems
                .get(position);
        // Header rows (status 1 or 0) and null entries are ignored.
        if (progress == null || progress.getStatus() != 2)
            return;
        // Flags come from rebuildList. Service state 0 maps to flag 0, 1 to 2 and 2 to 4, and a
        // finished task gets 5 when its package is installed or 6 when it is not. Flags 1 and 3
        // are set here after a resume or pause request.
        switch (progress.getTask().getFlag()) {
        case 0:
            // pause.
            if (downloadService != null) {
                downloadService.pauseTask(progress.getTask().getPackageName());
                // The flag changes at once, before the service reports anything, so a second tap
                // lands in case 3 and does nothing.
                progress.getTask().setFlag(3);
            }
            break;
        case 1:
        case 3:
            // Do nothing.
            return;
        case 2:
        case 4:
            if (downloadService != null) {
                // Resuming re-adds the task with its URL, name, package and icon, then marks it 1
                // so further taps are ignored.
                downloadService.addTask(progress.getTask().getDownloadUrl(),
                        progress.getTask().getAppName(),
                        progress.getTask().getPackageName(),
                        progress.getTask().getIconUrl());
                progress.getTask().setFlag(1);
            }
            break;
        case 5:
            // Launch the installed game.
            String packageName = progress.getTask().getPackageName();
            PackageManager pm = getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launchable activity.
            if (intent == null) {
                // Cannot open this apk.
                Toast.makeText(this, "无法打开该游戏", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(intent);
            }
            return;
        case 6:
            // Install the downloaded apk.
            if (downloadService != null) {
                // The apk path is derived from the package name alone.
                String apkPath = FileDownloadService.getApkPath(progress
                        .getTask().getPackageName());
                Uri uri = Uri.fromFile(new File(apkPath));
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK together with the apk MIME type hands the file to the platform's
                // package installer.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                startActivity(installIntent);
            }
            return;
        default:
            break;
        }
        // Reached only from cases 0, 2 and 4, which changed a flag, or from the default case.
        // Cases 5 and 6 return early because they change nothing shown.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        // The picker is built once. Its listener is replaced on every long press so the chosen
        // action targets the row pressed now.
        if (menuDialog == null) {
            String[] items = new String[] {
                    "删除", "清空" };
            menuDialog = new ListPickerDialog(this, "请选择", items);
        }
        DownloadProgress progress = (DownloadProgress) displayItems
                .get(position);
        menuDialog.setItemClickListener(new DownloadItemClickListener(this,
                progress));
        menuDialog.show();
        // Returning true consumes the long press so no item click follows it.
        return true;
    }

    /**
     * Rebuild resource manager list.
     * 
     * @param tasks
     */
    private void rebuildList(Collection tasks) {
        // Null or empty input returns at once and leaves displayItems as it was. This is why
        // removeItem clears the list itself when the map empties.
        if (tasks == null || tasks.size() == 0)
            return;
        // Each task lands in exactly one of the two groups, decided by the service's state for its
        // package.
        List pendingTasks = new LinkedList();
        List completeTasks = new LinkedList();
        Iterator iterator = tasks.iterator();
        while (iterator.hasNext()) {
            DownloadProgress progress = (DownloadProgress) iterator.next();
            // Requires a connected service, because getTaskState is called without a null check.
            int state = downloadService.getTaskState(progress.getTask()
                    .getPackageName());
            if (state == 3) {
                // Separate complete tasks from tasks being handled.
                if (isPackageInstalled(progress.getTask().getPackageName())) {
                    progress.getTask().setFlag(5);
                } else {
                    progress.getTask().setFlag(6);
                }
                completeTasks.add(progress);
            } else {
                if (state == 0) {
                    progress.getTask().setFlag(0);
                } else if (state == 1) {
                    progress.getTask().setFlag(2);
                } else if (state == 2) {
                    progress.getTask().setFlag(4);
                }
                pendingTasks.add(progress);
            }
        }
        // Sort list data.
        Collections.sort(completeTasks, itemComparator);
        Collections.sort(pendingTasks, itemComparator);
        // Construct display item List.
        displayItems = new LinkedList();
        if (pendingTasks.size() != 0) {
            DownloadProgress item = new DownloadProgress();
            item.setStatus(1);
            displayItems.add(item);
            Iterator downloading = pendingTasks.iterator();
            while (downloading.hasNext()) {
                DownloadProgress progress = (DownloadProgress) downloading
                        .next();
                // Only flag-0 tasks get their sizes refreshed from the service and from the
                // partial file. Other tasks keep the sizes they had.
                if (progress.getTask().getFlag() == 0) {
                    // Set progress information.
                    progress.setTotalBytes(downloadService.getTaskSize(progress
                            .getTask().getPackageName()));
                    progress.setDownloadedBytes(FileDownloadService.getPartialSize(progress
                            .getTask().getPackageName()));
                }
                // Status 2 marks a real task row, the only kind onItemClick acts on.
                progress.setStatus(2);
                displayItems.add(progress);
            }
        }
        if (completeTasks.size() != 0) {
            DownloadProgress item = new DownloadProgress();
            item.setStatus(0);
            displayItems.add(item);
            Iterator downloaded = completeTasks.iterator();
            while (downloaded.hasNext()) {
                DownloadProgress progress = (DownloadProgress) downloaded.next();
                progress.setStatus(2);
                displayItems.add(progress);
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which gives
     * the false result.
     */
    private boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Wrapper of {@link #finish()}, in order to perform some ending animation.
     */
    final void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.fade_in_back, R.anim.fade_out_front_short);
    }

    /**
     * Asks whether to delete one task (mode 0) or to clear all tasks.
     */
    static void showConfirmDialog(DownloadManagementActivity activity, int mode,
            DownloadProgress progress) {
        // Built once with its title shown. The message and both buttons are reset on every call.
        if (activity.confirmDialog == null) {
            activity.confirmDialog = new MessageDialog(activity);
            activity.confirmDialog.showTitle();
        }
        // progress is read only for the mode 0 message. In other modes it is passed to the confirm
        // listener unchanged.
        if (mode == 0) {
            activity.confirmDialog.setMessage("确定要删除 "
                    + progress.getTask().getAppName() + " 吗？");
        } else {
            activity.confirmDialog.setMessage("确定要清空所有的下载任务吗？");
        }
        activity.confirmDialog.setNegativeButton(activity.getString(R.string.dialog_cancel),
                new DeleteCancelListener(activity))
                .setPositiveButton(activity.getString(R.string.dialog_confirm),
                        new DeleteConfirmListener(activity, mode, progress));
        activity.confirmDialog.show();
    }

    static void removeItem(DownloadManagementActivity activity,
            DownloadProgress progress) {
        // The map is keyed by identifier, while the service is addressed by package name.
        String key = progress.getTask().getIdentifier();
        if (activity.downloadService != null) {
            activity.downloadService.removeTask(progress.getTask().getPackageName());
        }
        activity.itemMap.remove(key);
        // rebuildList ignores an empty collection, so the empty case must clear displayItems and
        // show the empty message here.
        if (activity.itemMap.values().size() == 0) {
            activity.displayItems.clear();
            ((LoadingView) activity.findViewById(R.id.download_loading_view))
                    .showEmpty("没有下载任务");
            activity.listView.setVisibility(View.GONE);
        } else {
            activity.rebuildList(activity.itemMap.values());
            if (activity.listAdapter != null) {
                // The adapter is handed the new list object that rebuildList created.
                activity.listAdapter.setItems(activity.displayItems);
                activity.listAdapter.notifyDataSetChanged();
            }
        }
    }

    static void rebuildDisplayList(DownloadManagementActivity activity,
            Collection tasks) {
        activity.rebuildList(tasks);
    }

    static void clearAll(DownloadManagementActivity activity) {
        if (activity.downloadService != null) {
            activity.downloadService.cancelAll();
        }
        // itemMap and displayItems are dereferenced without checks, so both must already exist.
        activity.itemMap.clear();
        activity.displayItems.clear();
        ((LoadingView) activity.findViewById(R.id.download_loading_view))
                .showEmpty("没有下载任务");
        activity.listView.setVisibility(View.GONE);
    }

    /**
     * Fills the task map from the service and rebuilds the list.
     */
    static void loadTasks(DownloadManagementActivity activity) {
        // Starts from a fresh map each time. Needs a connected service, because getAllTasks is
        // called without a check.
        activity.itemMap = new HashMap();
        for (DownloadInfo task : (List<DownloadInfo>) activity.downloadService.getAllTasks()) {
            DownloadProgress progress = new DownloadProgress();
            progress.setStatus(2);
            progress.setTask(task);
            String key = task.getIdentifier();
            activity.itemMap.put(key, progress);
        }
        activity.rebuildList(activity.itemMap.values());
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean markDataLoaded(DownloadManagementActivity activity) {
        activity.dataLoaded = true;
        return true;
    }

    static void bindAdapter(DownloadManagementActivity activity) {
        // The first call creates the adapter and attaches it to the list. Later calls only swap in
        // the current displayItems and refresh.
        if (activity.listAdapter == null) {
            activity.listAdapter = new DownloadAdapter(activity);
            activity.listAdapter.setItems(activity.displayItems);
            activity.listView.setAdapter(activity.listAdapter);
        } else {
            activity.listAdapter.setItems(activity.displayItems);
            activity.listAdapter.notifyDataSetChanged();
        }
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
