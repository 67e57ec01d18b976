package com.android.legame.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.android.game.analytics.model.AppUsageInfo;
import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.request.GameClassRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Finds the installed games: the installed packages go to the server (hg_game_class), which
 * answers with the ones that are games. The answer becomes IconEntry items on a worker thread and
 * reaches the listener on the thread that called start.
 */
public final class GameScanner {

    final Context context;
    GameScanListener listener = null;
    GameClassRequest request = null;
    RegisterTask task = null;
    volatile boolean cancelled = false;
    Handler handler = null;

    public GameScanner(Context context) {
        this.context = context;
    }

    public final void setListener(GameScanListener listener) {
        this.listener = listener;
    }

    /**
     * Lists the installed packages other than system apps and this app, then runs the request and
     * builds the entries on a new thread.
     */
    public final void start() {
        List packages = new ArrayList();
        List apps = context.getPackageManager().getInstalledApplications(0);
        Iterator itr = apps.iterator();
        while (itr.hasNext()) {
            ApplicationInfo info = (ApplicationInfo) itr.next();
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && !info.packageName.equals(context.getPackageName())) {
                AppUsageInfo app = new AppUsageInfo();
                app.setPackageName(info.packageName);
                packages.add(app);
            }
        }
        handler = new Handler();
        request = new GameClassRequest(packages);
        task = new RegisterTask(context, request, 0);
        new Thread(new ScanTask(this)).start();
    }

    /**
     * Stops the request; the listener hears nothing more from this scanner.
     */
    public final void cancel() {
        cancelled = true;
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * The grid and the launch animation take the icon's bitmap, so an icon of another kind
     * (vector, adaptive) is drawn into a bitmap of its own size.
     */
    public static BitmapDrawable toBitmapDrawable(Resources res, Drawable icon) {
        if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
            return (BitmapDrawable) icon;
        }
        int size = (int) (48 * res.getDisplayMetrics().density);
        int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : size;
        int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : size;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(bitmap));
        return new BitmapDrawable(res, bitmap);
    }
}
