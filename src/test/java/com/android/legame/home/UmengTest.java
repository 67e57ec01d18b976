/*
 * Exercises the update check and feedback reached from the home page's menu against the test
 * backend, whose recorded query strings show what the app sent. Toast counts tell the checks
 * apart: a menu check shows a toast when it starts and another with its result, while the start-up
 * check on Wi-Fi shows only its result. One test points the server URL at a closed local port to
 * force a network failure.
 */
package com.android.legame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.android.legame.TestBackend;
import com.android.legame.activity.HomePageActivity;
import com.umeng.fb.FeedbackActivity;

import java.net.ServerSocket;
import java.net.URLEncoder;

import legame.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The Umeng stand-ins as the home page's menu reaches them: update check and feedback. */
@RunWith(RobolectricTestRunner.class)
public class UmengTest {

    /**
     * Kept so tests can read the query strings the backend received.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void checkUpdateSaysThisIsTheNewest() {
        HomePageActivity home = HomeTestViews.loadedHome();
        HomeTestViews.tapMenuItem(home, 3);
        assertEquals("正在检查更新", ShadowToast.getTextOfLatestToast());
        TestBackend.waitFor(() -> ShadowToast.showedToast("您当前已经是最新版本"));
        // Two toasts in all means loading the home page added none of its own.
        assertEquals(2, ShadowToast.shownToastCount());
        // The check asks the backend for the app's version by package name.
        assertTrue(server.requests().contains("action=app_version&package_name=com.android.legame"));
    }

    @Test
    public void aNewerVersionIsNamedByTheStartUpCheckOnWifiAndByTheMenuCheck() {
        // The installed app (code 0) is older than the catalogue's (code 1, named 1.0).
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        // A connected Wi-Fi network is set before the home page is built, since the start-up check
        // runs as it loads.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        HomePageActivity home = HomeTestViews.loadedHome();
        TestBackend.waitFor(() -> ShadowToast.showedToast("发现新版本：1.0"));
        assertEquals(1, ShadowToast.shownToastCount());

        HomeTestViews.tapMenuItem(home, 3);
        // The menu check adds its starting toast and its result, taking the count from 1 to 3.
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("发现新版本：1.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkUpdateReportsTheNetworkFailureWhenTheBackendIsDown() throws Exception {
        HomePageActivity home = HomeTestViews.loadedHome();
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        // Port 0 gets a free port from the system; once the socket closes nothing listens there,
        // so connections are refused.
        socket.close();
        // The URL is changed only after the home page has loaded, so only the update check meets
        // it.
        System.setProperty("legame.server.url", "http://127.0.0.1:" + port + "/api");
        HomeTestViews.tapMenuItem(home, 3);
        TestBackend.waitFor(() -> ShadowToast.showedToast("网络连接失败"));
    }

    @Test
    public void feedbackSendsItsTextToTheBackend() throws Exception {
        HomePageActivity home = HomeTestViews.loadedHome();
        HomeTestViews.tapMenuItem(home, 4);
        Intent intent = shadowOf(home).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        feedback.findViewById(android.R.id.button1).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // An empty field must show a toast, keep the screen open and send no feedback request.
        assertFalse(server.requests().stream().anyMatch(q -> q.startsWith("action=feedback")));

        ((EditText) feedback.findViewById(android.R.id.edit)).setText("希望多些棋牌游戏");
        feedback.findViewById(android.R.id.button1).performClick();
        TestBackend.waitFor(feedback::isFinishing);
        // The content is compared URL-encoded as UTF-8, the form it takes in the recorded query.
        String sent = "action=feedback&content=" + URLEncoder.encode("希望多些棋牌游戏", "UTF-8");
        assertTrue(server.requests().contains(sent));
    }
}
