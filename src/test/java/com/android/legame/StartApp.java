/*
 * Walks through the app screen by screen under Robolectric, as a run rather than a check. It first
 * prepares the backend, a bound FileDownloadService and a Wi-Fi connection, then builds the first
 * intent from system properties. Each pass of the loop builds the activity that the current intent
 * names, lets the app work in settle, prints and saves the screen through show, and takes the next
 * activity the app started, optionally after one tap given by start.click. The loop stops when no
 * activity with a component was started, or after ten screens. toasts carries over between settle
 * calls so each toast is printed once.
 */
package com.android.legame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.legame.activity.LoadingActivity;
import com.android.legame.download.FileDownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (not a test): does a launcher's part under Robolectric. It opens LoadingActivity, or the
 * activity named by -Dstart.activity with -Dstart.extras=k=v,k=v, lets the app's delays pass, follows
 * each activity the app itself starts, and for every screen prints its visible text and saves a
 * screenshot in -Dstart.out (target/screens); toasts are printed as they show. -Dstart.click=idName taps that view on the last screen
 * and follows on. The stand-in backend is started in-process and the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The number of toasts already printed. It only grows over the run.
     */
    private static int toasts;

    @Test
    public void start() throws Exception {
        TestBackend.start();
        // The host's part: Robolectric binds a service only to a binder it is given.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.class).create().get();
        // Registers the created service's binder for its component, so the app's bindService calls
        // for FileDownloadService connect to this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.class), service.onBind(null));
        // The device's part: it is on Wi-Fi, where the home page's start-up update check runs.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File out = new File(System.getProperty("start.out", "target/screens"));
        // The result is ignored. If the folder cannot be made, writing the first PNG fails
        // instead.
        out.mkdirs();
        Intent intent = new Intent();
        String name = System.getProperty("start.activity", LoadingActivity.class.getName());
        intent.setClassName("com.android.legame", name);
        // Pairs without '=' are skipped, which includes the one empty string an unset property
        // gives. Only the first '=' splits a pair, so "tab=2,first=true,name=a=b" gives Integer 2,
        // Boolean true and String "a=b". Digits beyond int range match the pattern but make
        // parseInt throw NumberFormatException.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.contains("=")) {
                String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else if (value.matches("-?\\d+")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        String click = System.getProperty("start.click");
        // The limit of ten screens ends runs where activities keep starting one another.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().visible().get();
            settle();
            show(activity, new File(out, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            // getNextStartedActivity removes the intent it returns from the shadow's queue and
            // returns null when none is left.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null && click != null) {
                View v = activity.findViewById(activity.getResources().getIdentifier(click, "id", "com.android.legame"));
                // The tap is used once. It is cleared even when no view has that id, so later
                // screens are never tapped.
                click = null;
                if (v != null) {
                    v.performClick();
                    settle();
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
            // An intent with no component is meant for another app. It is printed and skipped in
            // favour of the next started intent.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("-- the app asks another app for " + intent);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /** Lets the app's delays pass and its requests to the backend come back. */
    private static void settle() throws InterruptedException {
        // 30 rounds of 100 ms give the app 3 s of looper time. The 50 ms real sleep per round, 1.5
        // s in all, lets backend replies arrive on their threads.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity, File file) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        print(activity.getWindow().getDecorView());
        View v = activity.getWindow().getDecorView();
        // A decor view of zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private static void print(View v) {
        // isShown is false if this view or any ancestor is not visible, so the whole subtree is
        // skipped.
        if (!v.isShown()) {
            return;
        }
        // getGlobalVisibleRect is false for text that lies wholly outside the visible area, for
        // example scrolled out of view.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
