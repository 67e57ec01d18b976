/*
 * Checks the install button's download path end to end: it fetches the game's apk from the
 * backend, reports progress on the detail page, shows a toast, reports the install event and opens
 * the system installer. Each test first calls Downloads.service(), so the page binds to a fresh
 * service with no tasks and an empty download folder. The tests then act through the page's
 * buttons and poll with TestBackend.waitFor. The second test feeds a half-finished transfer from a
 * SlowServer to cover pausing and resuming. The third blocks the temporary file's path to force a
 * write failure.
 */
package com.android.legame.detail;

import static com.android.legame.detail.Downloads.shown;
import static com.android.legame.detail.Downloads.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.activity.LeGameDetailActivity;
import com.android.legame.download.DownloadInfo;
import com.android.legame.download.FileDownloadService;

import java.io.File;

import legame.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Package name of the catalogue game used throughout: it selects the detail page, names the
     * apk file, and keys the task in the service.
     */
    private static final String CANDY = "com.legame.demo.candyline";

    @Test
    public void theInstallButtonDownloadsTheApkAndOpensTheInstaller() throws Exception {
        BackendServer backend = TestBackend.start();
        FileDownloadService service = Downloads.service();
        LeGameDetailActivity activity = Downloads.loaded(CANDY);

        activity.findViewById(R.id.button_install).performClick();
        // The worker's reports wait for the main thread, which this test holds until waitFor.
        File apk = new File(FileDownloadService.getApkPath(CANDY));
        // A plain sleep loop is used here rather than waitFor, so the page's progress reports stay
        // queued. The file can then be seen finished while the page still shows the progress group
        // and no toast has appeared yet. The loop gives up after 15 seconds, and the assertion
        // below then fails.
        for (long end = System.currentTimeMillis() + 15000; !apk.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(apk.exists() && shown(activity, R.id.view_install_group));
        assertNull(ShadowToast.getTextOfLatestToast());
        TestBackend.waitFor(() -> "下载成功 ：）".equals(ShadowToast.getTextOfLatestToast()));

        // The install event must carry the package and the page the detail was opened from;
        // Downloads.detail passes from = 1, which arrives as recommend_page.
        TestBackend.waitFor(() -> backend.requests().stream().anyMatch(q -> q.contains("event=hg_install")
                && q.contains("package_name=" + CANDY) && q.contains("from=recommend_page")));
        assertEquals("糖果连消", ((DownloadInfo) service.getAllTasks().get(0)).getAppName());
        // The saved apk must match the backend's file byte for byte, and once it is complete no
        // ".dl" file may remain beside it.
        assertArrayEquals(Downloads.backendFile("candy_line.apk"), Downloads.apk(CANDY));
        assertFalse(new File(apk + ".dl").exists());
        // The finished download starts the package installer with a VIEW intent on the apk file's
        // URI and the Android package MIME type.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // When the download is done, the page swaps the progress group back to the install button.
        assertTrue(shown(activity, R.id.button_install));
        assertFalse(shown(activity, R.id.view_install_group));
    }

    @Test
    public void aPausedDownloadResumesWhereItStopped() throws Exception {
        TestBackend.start();
        FileDownloadService service = Downloads.service();
        byte[] apk = Downloads.backendFile("candy_line.apk");
        // The server announces the whole length but sends only half. For a 1001-byte apk, integer
        // division gives 500 bytes sent, and the wait below stops once 500 bytes are on disk.
        SlowServer slow = new SlowServer(apk, apk.length / 2);
        service.addTask(slow.url(), "糖果连消", CANDY, null);
        TestBackend.waitFor(() -> FileDownloadService.getPartialSize(CANDY) == apk.length / 2);

        // The page finds the download running and offers to pause it.
        LeGameDetailActivity activity = Downloads.loaded(CANDY);
        assertTrue(shown(activity, R.id.view_install_group));
        // The pause button is clicked while SlowServer still holds the connection open. The server
        // is released only afterwards, so the transfer is still running when the page is asked to
        // stop it.
        activity.findViewById(R.id.install_bottom_btn).performClick();
        slow.release();
        TestBackend.waitFor(() -> "下载已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The partial file keeps exactly the bytes received before the pause, and the service
        // still holds the task, with the state value checked here.
        assertEquals(apk.length / 2, FileDownloadService.getPartialSize(CANDY));
        assertEquals(2, service.getTaskState(CANDY));

        // A second install click must finish the download, so the whole file, not only the kept
        // half, must match the backend's apk.
        activity.findViewById(R.id.button_install).performClick();
        TestBackend.waitFor(() -> "下载成功 ：）".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(apk, Downloads.apk(CANDY));
        assertEquals(3, service.getTaskState(CANDY));
    }

    @Test
    public void aFailedDownloadIsReported() {
        TestBackend.start();
        FileDownloadService service = Downloads.service();
        LeGameDetailActivity activity = Downloads.loaded(CANDY);
        // Nothing can be written where the download goes.
        new File(FileDownloadService.getApkPath(CANDY) + ".dl").mkdirs();

        activity.findViewById(R.id.button_install).performClick();
        TestBackend.waitFor(() -> "下载出错了 :(".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the task stays in the service with the state value checked here, and
        // the page shows the install button again with its usual label.
        assertEquals(1, service.getTaskState(CANDY));
        assertTrue(shown(activity, R.id.button_install));
        assertTrue(text(activity, R.id.button_install).startsWith("安装("));
    }
}
