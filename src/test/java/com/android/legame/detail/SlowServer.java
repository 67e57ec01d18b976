/*
 * Serves one download that never completes on its own. A background thread accepts a single
 * connection on a loopback port and discards the request headers. It answers 200 with the full
 * Content-Length but writes only the first sent bytes, then blocks on a latch. Calling release()
 * lets the thread leave its try-with-resources block, which closes both the connection and the
 * listening socket. Only one request is ever answered.
 */
package com.android.legame.detail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

/**
 * A download that is still under way: answers one request with the whole length announced but only
 * the first bytes sent, and holds the connection until released, when it closes it.
 */
final class SlowServer {

    private final ServerSocket socket;
    private final CountDownLatch release = new CountDownLatch(1);

    SlowServer(byte[] body, int sent) throws IOException {
        // Port 0 takes any free port, and the backlog of 1 suits the single connection accepted.
        // url() reads the chosen port back.
        socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket s = socket; Socket c = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
                // Header lines are read until the blank line that ends them. The request line and
                // path are ignored, so any path gets the same answer.
                while (!in.readLine().isEmpty()) {
                }
                OutputStream out = c.getOutputStream();
                // ISO_8859_1 maps each character to one byte. For a 2000-byte body with sent 1000,
                // the header promises 2000 bytes but only 1000 follow.
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(body, 0, sent);
                out.flush();
                // The thread blocks here with the connection open until release(), so the client
                // sees a transfer still under way.
                release.await();
            } catch (IOException | InterruptedException e) {
                throw new RuntimeException(e);
            }
        }).start();
    }

    String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/files/slow.apk";
    }

    void release() {
        release.countDown();
    }
}
