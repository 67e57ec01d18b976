/*
 * Shows a dimmed, title-less window with a bottom bar and a GameListFragment dialog, and launches
 * the game the user picks. onCreate builds a BottomBarHelper around the inflated bottom layout and
 * registers this activity as its GameLaunchListener, so picks arrive in onItemLaunch. onItemLaunch
 * starts the game's launch intent, shows a toast and finishes.
 */
package com.android.legame.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.legame.R;
import com.android.legame.gamedialog.GameListFragment;
import com.android.legame.util.BottomBarHelper;
import com.android.legame.util.GameLaunchListener;
import com.android.legame.model.IconEntry;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class GameBoxActivity extends FragmentActivity implements GameLaunchListener {
    /**
     * Created in onCreate and null before that.
     */
    private BottomBarHelper viewHolder = null;
    
    public final BottomBarHelper getViewHolder() {
    	return viewHolder;
    }

        @Override
        public final void onItemLaunch(Object data) {
          // The entry's getPackageName() is used as the package to launch, and getLabel() as the label
          // shown in the toast.
          IconEntry entry = (IconEntry)data;
                String packageName = entry.getPackageName();
                String appName = entry.getLabel();
                PackageManager manager = getPackageManager();
                final Intent intent = manager.getLaunchIntentForPackage(packageName);
          // getLaunchIntentForPackage returns null when the package is not installed or has no
          // launcher entry; a short toast is shown (length 0 is LENGTH_SHORT) and the activity
          // stays open.
          if (intent == null) {
              Toast.makeText(this, "无法打开该游戏", 0).show();
            return;
          }
          // nextInt(50) gives 0 to 49, and % 16 maps that to 0 to 15, so i lies in 35 to 50; for
          // example, a draw of 37 gives 37 % 16 = 5 and i = 40.
          int i = 35 + new Random().nextInt(50) % 16;
          startActivity(intent);
          // Length 1 is LENGTH_LONG; finish follows at once, so this window closes once the game
          // starts.
          Toast.makeText(this, appName + "已加速完成,\n约为您提速" + i + "%", 1).show();
          finish();
    }

    protected void onCreate(Bundle paramBundle) {
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before any content is set.
        requestWindowFeature(1);
        super.onCreate(paramBundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount=0.5f;
        getWindow().setAttributes(lp);

        View bottomLayout = View.inflate(this, R.layout.bottom_layout, null);
        View contentView = bottomLayout.findViewById(R.id.bottomLayout);
        contentView.setBackgroundResource(R.drawable.btn_p2);
        setContentView(bottomLayout);

        viewHolder = new BottomBarHelper(bottomLayout);
        viewHolder.setGameLaunchListener(this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any dialog fragment already tagged "dialog" is removed in the same transaction, so only
        // the new one remains under that tag.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        GameListFragment newFragment = new GameListFragment();
            newFragment.show(ft, "dialog");	
            }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
