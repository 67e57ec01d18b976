/*
 * Shared setup for the download, detail and manager tests. It builds the download service, opens
 * detail pages, and reads the backend's files and the downloaded apks. service() must run before a
 * page is opened: it registers the service's binder, so a bind from the activity reaches that
 * instance. It also cancels every task and clears the download folder. The remaining helpers read
 * views and request logs so the tests' assertions stay short.
 */
package com.android.legame.detail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.game.analytics.util.StoragePaths;
import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.activity.LeGameDetailActivity;
import com.android.legame.download.FileDownloadService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import legame.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the detail, download and manager tests share. */
final class Downloads {

    private Downloads() {
    }

    /** Creates the download service and hands its binder to whoever binds it, with no tasks or files left. */
    static FileDownloadService service() {
        FileDownloadService service = Robolectric.buildService(FileDownloadService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        // Without this registration Robolectric has no service to hand out, so a page binding to
        // FileDownloadService would get no binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.class), service.onBind(null));
        service.cancelAll();
        // listFiles gives null when the folder does not exist yet, which skips the loop.
        // File.delete removes files and empty directories only, such as the ".dl" directory a
        // failure test leaves.
        File[] files = new File(StoragePaths.downloadDir).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        return service;
    }

    /** Opens a game's detail page as the lists do (from = 1, the recommend page). */
    static LeGameDetailActivity detail(String packageName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeGameDetailActivity.class);
        intent.putExtra("package_name", packageName);
        intent.putExtra("from", 1);
        return Robolectric.buildActivity(LeGameDetailActivity.class, intent).setup().get();
    }

    /** A detail page whose game has loaded. */
    static LeGameDetailActivity loaded(String packageName) {
        LeGameDetailActivity activity = detail(packageName);
        // Opening the page starts the detail request. The content view becomes visible only once
        // the game's data has arrived, so this waits for that rather than for the activity's
        // setup.
        TestBackend.waitFor(() -> activity.findViewById(R.id.game_detail_content).getVisibility() == View.VISIBLE);
        return activity;
    }

    static byte[] backendFile(String name) throws IOException {
        // The path is relative to the working directory: these are the bytes the backend serves,
        // used as the expected download.
        return Files.readAllBytes(Paths.get("stubs", "backend", "files", name));
    }

    static byte[] apk(String packageName) throws IOException {
        return Files.readAllBytes(Paths.get(FileDownloadService.getApkPath(packageName)));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static long requests(BackendServer backend, String part) {
        // Counts every logged backend request whose text contains part, so repeated calls can be
        // told apart, for example a retry giving a count of 2.
        return backend.requests().stream().filter(q -> q.contains(part)).count();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
