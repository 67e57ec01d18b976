/*
 * Checks that PackageBroadcastReceiver turns the system's package-added and package-removed
 * broadcasts into the app's ACTION_ADD_APP and ACTION_REMOVED_APP broadcasts. Each carries a
 * package_name extra equal to the part of the data URI after "package:". The receiver is called
 * directly, and its broadcasts are read back from the application's shadow.
 */
package com.android.game.analytics.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageBroadcastReceiverTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /** The package_name of the broadcast with this action that the app sent. */
    private String sentPackage(String action) {
        // This list holds every broadcast the app has sent in this test. get() throws
        // NoSuchElementException if none has the action, which fails the test.
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        return sent.stream().filter(i -> action.equals(i.getAction())).findFirst().get()
                .getStringExtra("package_name");
    }

    @Test
    public void installingOrRemovingAPackageTellsTheScreens() {
        // onReceive as the system calls it: Robolectric drops the manifest filter's "package" scheme
        PackageBroadcastReceiver receiver = new PackageBroadcastReceiver();
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.legame.demo.candyline")));
        receiver.onReceive(context, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.legame.demo.skyshooter")));
        // Runs anything the receiver posted to the main looper before the broadcasts are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.legame.demo.candyline",
                sentPackage("com.android.game.analytics.ACTION_ADD_APP"));
        assertEquals("com.legame.demo.skyshooter",
                sentPackage("com.android.game.analytics.ACTION_REMOVED_APP"));
    }
}
