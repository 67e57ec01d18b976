/*
 * Reports the result of an update check through short toasts: already up to date for status 1,
 * network failure for 2 and timeout for 3, with no toast for any other status.
 */
package com.android.legame.activity;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class HomePageUpdateListener implements UmengUpdateListener {
    final HomePageActivity activity;

    HomePageUpdateListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 1:
                Toast.makeText(this.activity, "您当前已经是最新版本", 0).show();
                break;
            case 2:
                Toast.makeText(this.activity, "网络连接失败", 0).show();
                break;
            case 3:
                Toast.makeText(this.activity, "连接超时", 0).show();
                break;
        }
        // Clearing the listener after every result means it handles only one check.
        UmengUpdateAgent.setUpdateListener(null);
    }
}
