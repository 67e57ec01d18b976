/*
 * Tests the download management screen against real downloads. Tasks are added to the service that
 * Downloads.service() returns and waited on until their plain int state codes reach the expected
 * value. open builds the activity and waits for its list. row and view read rows through the
 * adapter, matching them by text with showsText. The cases are section order and status texts,
 * retrying a failed download by tapping it, and removing one task and then all of them through the
 * long-press menu and its confirm dialog.
 */
package com.android.legame.detail;

import static com.android.legame.TestViews.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.activity.DownloadManagementActivity;
import com.android.legame.download.FileDownloadService;

import java.io.File;

import legame.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagementTest {

    private static final String CANDY = "com.legame.demo.candyline";
    private static final String BUBBLE = "com.legame.demo.bubblepop";
    private static final String FRUIT = "com.legame.demo.fruitlink";
    private static final String STAR = "com.legame.demo.starpuzzle";

    private BackendServer backend;
    private FileDownloadService service;
    private ListView list;

    /** Downloads a game's APK as its detail page does, to the end. */
    private void download(String pkg, String name, String apk, int state) {
        // The URL points at the backend's files path. waitFor fails if the state is not reached
        // within 15 s.
        service.addTask(backend.url() + "/files/" + apk, name, pkg, null);
        TestBackend.waitFor(() -> service.getTaskState(pkg) == state);
    }

    private DownloadManagementActivity open() {
        DownloadManagementActivity activity = Robolectric.buildActivity(DownloadManagementActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.category_list_content);
        // The list becomes VISIBLE once the activity has shown its tasks.
        TestBackend.waitFor(() -> list.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The list position of a game's row, or -1. */
    private int row(String name) {
        // Each getView call with a null convertView builds a fresh row, so any position can be
        // read whether or not it is on screen. Section headers such as "下载中" are rows too, found
        // by their text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (showsText(list.getAdapter().getView(i, null, list), name)) {
                return i;
            }
        }
        return -1;
    }

    private View view(String name) {
        return list.getAdapter().getView(row(name), null, list);
    }

    /** Long-presses a row, picks "删除" (0) or "清空" (1), and confirms. */
    private void remove(String name, int choice) {
        // The row position is passed as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, view(name), row(name), row(name));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_items)).performItemClick(null, choice, choice);
        // After that pick, the latest dialog is the confirm dialog, whose message is checked
        // exactly before the positive button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(choice == 0 ? "确定要删除 " + name + " 吗？" : "确定要清空所有的下载任务吗？",
                ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.dialog_button_positive).performClick();
    }

    @Test
    public void listsTasksInTheirStatesAndRetriesAFailedOne() throws Exception {
        backend = TestBackend.start();
        service = Downloads.service();
        download(CANDY, "糖果连消", "candy_line.apk", 3);
        download(BUBBLE, "泡泡大作战", "bubble_pop.apk", 3);
        PackageInfo installed = new PackageInfo();
        installed.packageName = BUBBLE;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = BUBBLE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // A directory at the .dl path stops the partial file from being written, so FRUIT's
        // download ends in state 1.
        File blocked = new File(FileDownloadService.getApkPath(FRUIT) + ".dl");
        blocked.mkdirs();
        download(FRUIT, "水果连连看", "fruit_link.apk", 1);
        byte[] star = Downloads.backendFile("star_puzzle.apk");
        // SlowServer serves half of the file and then holds the connection until release().
        SlowServer slow = new SlowServer(star, star.length / 2);
        service.addTask(slow.url(), "星空拼图", STAR, null);
        // The wait ends only when exactly half has been written.
        TestBackend.waitFor(() -> FileDownloadService.getPartialSize(STAR) == star.length / 2);

        open();
        // The in-progress row must sit under the "下载中" header and above the "下载完成" header.
        assertTrue(row("下载中") < row("星空拼图") && row("星空拼图") < row("下载完成"));
        assertTrue(showsText(view("星空拼图"), "49%"));
        assertTrue(showsText(view("水果连连看"), "下载错误，点击重试"));
        assertTrue(row("下载完成") < row("泡泡大作战") && row("下载完成") < row("糖果连消"));
        // BUBBLE was installed through the shadow package manager, so its row shows the installed
        // text.
        assertTrue(showsText(view("泡泡大作战"), "安装成功，点击打开游戏"));
        assertTrue(showsText(view("糖果连消"), "下载完成，尚未安装，点击安装"));

        // Removing the empty directory lets the retried download write its file.
        blocked.delete();
        // Tapping the failed row starts its download again, and it moves under the "下载完成" header
        // once done.
        list.performItemClick(view("水果连连看"), row("水果连连看"), 0);
        TestBackend.waitFor(() -> row("下载完成") < row("水果连连看"));
        assertTrue(showsText(view("水果连连看"), "下载完成，尚未安装，点击安装"));
        // Lets SlowServer finish so its connection ends.
        slow.release();
    }

    @Test
    public void deletesOneTaskAndThenAll() {
        backend = TestBackend.start();
        service = Downloads.service();
        download(CANDY, "糖果连消", "candy_line.apk", 3);
        download(BUBBLE, "泡泡大作战", "bubble_pop.apk", 3);
        DownloadManagementActivity activity = open();

        remove("糖果连消", 0);
        assertEquals(-1, row("糖果连消"));
        // The deleted task stays known to the service with state 4, though it is no longer listed.
        assertEquals(4, service.getTaskState(CANDY));
        // row > 0 means BUBBLE's row is still there below the header at position 0.
        assertTrue(row("泡泡大作战") > 0);

        remove("泡泡大作战", 1);
        // Clearing removes every task from the service, and the loading view then shows its
        // empty-list text.
        assertTrue(service.getAllTasks().isEmpty());
        assertTrue(showsText(activity.findViewById(R.id.download_loading_view), "没有下载任务"));
    }
}
