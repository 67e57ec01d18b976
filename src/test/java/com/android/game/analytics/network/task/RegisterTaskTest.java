/*
 * Exercises RegisterTask the way callers use it. Each task runs on its own thread, Calls records
 * the listener callbacks, and TestBackend.waitFor idles the main looper until a callback arrives.
 * The cases are: registration happening once for two concurrent tasks, server error codes, a
 * refused connection, replies that cannot be parsed, cancel before and during a request, an
 * interrupt while waiting for another task's registration, and statistic parameters. Where a test
 * needs a server that refuses, answers with junk or never answers, it points legame.server.url at
 * a loopback ServerSocket it controls.
 */
package com.android.game.analytics.network.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.game.analytics.model.UserPrefs;
import com.android.game.analytics.network.request.BaseRequest;
import com.android.legame.TestBackend;
import com.android.legame.request.CategoryRequest;
import com.android.legame.request.GameDetailRequest;
import com.android.legame.request.StatisticRequest;
import com.android.legame.response.CategoryResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import legame.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests as the screens send them: a RegisterTask on a thread, the listener on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The listener calls of one task, in order. */
    private static final class Calls implements RegisterListener {
        /**
         * Holds the callback names in arrival order, so a test can assert both which callback came
         * and that it came only once.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Set only by onSuccess, so it stays null after a failure or a cancel.
         */
        BaseRequest request;

        @Override
        public void onSuccess(int code, BaseRequest request) {
            calls.add("success");
            this.request = request;
        }

        @Override
        public void onFailure(int code) {
            calls.add("failure");
        }

        @Override
        public void onCancel(int code) {
            calls.add("cancel");
        }
    }

    private RegisterTask start(BaseRequest request, Calls calls) {
        // The listener is set before the thread starts, so no callback can happen before it is
        // there. The task is returned so a test can cancel it.
        RegisterTask task = new RegisterTask(context, request, 0);
        task.setListener(calls);
        new Thread(task).start();
        return task;
    }

    private Calls send(BaseRequest request) {
        Calls calls = new Calls();
        start(request, calls);
        // Returns at the first callback. Any later callbacks are not waited for.
        TestBackend.waitFor(() -> !calls.calls.isEmpty());
        return calls;
    }

    private static long count(List<String> requests, String part) {
        // Counts the requests that contain the substring anywhere, so each part must be specific
        // enough to match only the intended requests.
        return requests.stream().filter(q -> q.contains(part)).count();
    }

    @Test
    public void registersOnceThenSendsEachRequestWithTheUid() {
        BackendServer backend = TestBackend.start();
        Calls first = new Calls();
        Calls second = new Calls();
        // Both tasks start with no uid stored. They race to register, and exactly one register
        // request is allowed.
        start(new CategoryRequest(), first);
        start(new CategoryRequest(), second);
        TestBackend.waitFor(() -> !first.calls.isEmpty() && !second.calls.isEmpty());

        assertEquals(List.of("success"), first.calls);
        assertEquals(List.of("success"), second.calls);
        String uid = UserPrefs.getUid(context);
        assertNotNull(uid);
        assertEquals(1, count(backend.requests(), "action=register"));
        // The uid must follow the action directly in both category requests, which shows that the
        // second task reused the first task's registration.
        assertEquals(2, count(backend.requests(), "action=hg_category_v2&uid=" + uid));
        // The parsed reply is attached to the request object that onSuccess hands back.
        CategoryResult result = (CategoryResult) first.request.getResponse();
        assertEquals(0, result.getErrorCode());
        assertFalse(result.getCategories().isEmpty());
    }

    @Test
    public void serverErrorCodeReachesOnSuccessWithItsDetail() {
        TestBackend.start();
        Calls calls = send(new GameDetailRequest("com.example.nosuchgame", "search_page"));

        // A reply that parses counts as success whatever its error code. The error code and its
        // detail are left for the caller to read.
        assertEquals(List.of("success"), calls.calls);
        assertTrue(calls.request.getResponse().getErrorCode() != 0);
        assertFalse(calls.request.getResponse().getDetail().isEmpty());
    }

    @Test
    public void unreachableServerOrUnparsableBodyReachesOnFailure() throws Exception {
        TestBackend.start();
        // Storing a uid skips registration, so the first request goes straight to the bad address.
        UserPrefs.setUid(context, "u-test");
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Binding and then closing frees the port, so connecting to it is refused.
        closed.close();
        System.setProperty("legame.server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/api");
        assertEquals(List.of("failure"), send(new CategoryRequest()).calls);

        // a body that is not XML; a statistic keeps the default retries: three tries in all
        try (ServerSocket junk = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            AtomicInteger tries = new AtomicInteger();
            new Thread(() -> {
                try {
                    while (true) {
                        try (Socket s = junk.accept()) {
                            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                            // Reads header lines until the blank line that ends the request head,
                            // then counts one try.
                            while (!in.readLine().isEmpty()) {
                                // the request's head
                            }
                            tries.incrementAndGet();
                            // With HTTP/1.0 and no length, the body ends when the socket closes at
                            // the end of this try block.
                            s.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\nnot xml".getBytes());
                        }
                    }
                } catch (IOException e) {
                    // closed
                }
            }).start();
            System.setProperty("legame.server.url", "http://127.0.0.1:" + junk.getLocalPort() + "/api");
            assertEquals(List.of("failure"), send(new StatisticRequest("hg_home_menu", null)).calls);
            // Each try reached the server, and the failure came only after the last one. Closing
            // junk at the end of the try makes accept throw, which ends the server thread.
            assertEquals(3, tries.get());
        }
    }

    @Test
    public void cancelDuringTheRequestReachesOnCancel() throws Exception {
        TestBackend.start();
        UserPrefs.setUid(context, "u-test");
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The timeout makes accept fail after 15 s instead of hanging if the task never
            // connects.
            silent.setSoTimeout(15000);
            System.setProperty("legame.server.url", "http://127.0.0.1:" + silent.getLocalPort() + "/api");
            Calls calls = new Calls();
            RegisterTask task = start(new CategoryRequest(), calls);
            try (Socket connection = silent.accept()) {
                // the request line is read: send() now waits for the answer
                new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
                // Cancelling while send() blocks must give onCancel, not onFailure.
                task.cancel();
                // The connection stays open until the callback arrives, so the result comes from
                // the cancel and not from a closed socket.
                TestBackend.waitFor(() -> !calls.calls.isEmpty());
            }
            assertEquals(List.of("cancel"), calls.calls);
        }
    }

    @Test
    public void cancelBeforeTheTaskRunsReachesOnCancelAndSendsNothing() {
        BackendServer backend = TestBackend.start();
        UserPrefs.setUid(context, "u-test");
        Calls calls = new Calls();
        RegisterTask task = new RegisterTask(context, new CategoryRequest(), 0);
        task.setListener(calls);
        // The task is cancelled before its run() starts.
        task.cancel();
        new Thread(task).start();
        TestBackend.waitFor(() -> !calls.calls.isEmpty());

        assertEquals(List.of("cancel"), calls.calls);
        // With a uid stored and the task cancelled, neither a register request nor a category
        // request reaches the backend.
        assertEquals(0, count(backend.requests(), "action=hg_category_v2"));
    }

    @Test
    public void aTaskInterruptedWhileWaitingForTheRegistrationReachesOnFailure() throws Exception {
        TestBackend.start();
        // No uid is stored, so the first task's register request goes to this silent server and
        // blocks there.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            silent.setSoTimeout(15000);
            System.setProperty("legame.server.url", "http://127.0.0.1:" + silent.getLocalPort() + "/api");
            Calls first = new Calls();
            RegisterTask registering = start(new CategoryRequest(), first);
            try (Socket connection = silent.accept()) {
                // The first task's registration waits for its answer; the second waits for its turn.
                Calls second = new Calls();
                RegisterTask waiting = new RegisterTask(context, new CategoryRequest(), 0);
                waiting.setListener(second);
                Thread thread = new Thread(waiting);
                thread.start();
                // WAITING is the untimed wait that the second task enters while it waits for the
                // first task's registration.
                TestBackend.waitFor(() -> thread.getState() == Thread.State.WAITING);
                // The interrupt ends that wait, and the task reports onFailure.
                thread.interrupt();
                TestBackend.waitFor(() -> !second.calls.isEmpty());
                assertEquals(List.of("failure"), second.calls);

                // Cancelling the first task lets its thread end before the silent socket is
                // closed.
                registering.cancel();
                TestBackend.waitFor(() -> !first.calls.isEmpty());
            }
        }
    }

    @Test
    public void statisticEventReachesTheBackendWithItsParameters() {
        BackendServer backend = TestBackend.start();
        // A HashMap gives no fixed order, so each &key=value is checked on its own rather than as
        // one string.
        Map<String, String> params = new HashMap<>();
        params.put("from", "search_page");
        params.put("package_name", "com.legame.demo.candyline");
        assertEquals(List.of("success"), send(new StatisticRequest("hg_install", params)).calls);

        assertEquals(1, backend.requests().stream().filter(q -> q.contains("action=pub_statistic")
                && q.contains("&event=hg_install") && q.contains("&from=search_page")
                && q.contains("&package_name=com.legame.demo.candyline")).count());
    }
}
