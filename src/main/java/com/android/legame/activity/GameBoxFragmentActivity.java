/*
 * Hosts an InstalledGamesFragment under a title bar whose right button switches the fragment
 * between normal and edit mode. Back presses and the left title-bar button both go through
 * finishIfIdle, which lets the fragment consume the press first. The edit button starts hidden;
 * showEditButton reveals it, and updateEditButton keeps its text in step with the fragment's
 * editing state.
 */
package com.android.legame.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.legame.R;
import com.android.legame.fragment.InstalledGamesFragment;
import com.android.legame.util.BottomBarHelper;
import com.android.legame.widget.TitleBarLayout;
import com.android.legame.widget.TitleBarListener;
import com.umeng.analytics.MobclickAgent;

public class GameBoxFragmentActivity extends FragmentActivity implements TitleBarListener {

    private TitleBarLayout titleBar;
    /**
     * On first creation a new fragment is added; after recreation it is looked up from the
     * fragment manager. Every other method relies on it being set.
     */
    private InstalledGamesFragment listFragment;

    private BottomBarHelper viewHolder = null;

    private void finishIfIdle() {
    	// When the fragment returns false it has not used the press, so the activity finishes with
    	// the back animation; a true return leaves the activity open.
    	if (!listFragment.onBackPressed()) {
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_out);
    	}
    }
    
    @Override
    public void onBackPressed() {
    	finishIfIdle();
    }

	@Override
	public final void onLeftClick() {
		finishIfIdle();
	}

	@Override
	public final void onMenuItemClick(int position) {
	        
    }

	@Override
	public final void onRightClick() {
		// Toggles edit mode first so that updateEditButton reads the new state.
		listFragment.toggleEditMode();
		updateEditButton();
	}	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_box_main);
        titleBar = (TitleBarLayout)findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.app_name);
        titleBar.setRightText(R.string.edit);
        titleBar.setRightIcon(R.drawable.toolbar_edit);
        // The right button starts disabled and hidden; showEditButton shows and enables it later.
        titleBar.setRightEnabled(false);
        titleBar.hideRightButton();
        titleBar.setLeftEnabled(true);
        titleBar.hideMenu();
        titleBar.setTitleBarListener(this);
        if (savedInstanceState == null) {
            listFragment = new InstalledGamesFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.game_list, listFragment).commit();
        } else {
            // The fragment manager has put back the fragment of the activity that was recreated.
            listFragment = (InstalledGamesFragment) getSupportFragmentManager().findFragmentById(R.id.game_list);
        }
        viewHolder = new BottomBarHelper(findViewById(R.id.game_box_bottom));
    }
    
    public final BottomBarHelper getViewHolder() {
    	return viewHolder;
    }    
    
	@Override
	protected void onDestroy() {
		// The fragment's task is cancelled before super.onDestroy tears the activity down.
		listFragment.cancelTask();
		super.onDestroy();
	}    

    /**
     * Umeng analytics session tracking, paired with the call in onResume.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

	/**
	 * Shows "done" while the fragment is editing and "edit" otherwise; onRightClick calls it after
	 * each toggle.
	 */
	public final void updateEditButton() {
		if (listFragment.isEditing()) {
			titleBar.setRightText(R.string.done);
		} else {
			titleBar.setRightText(R.string.edit);
		}				
	}
	
    public final void showEditButton() {
		titleBar.findViewById(R.id.bar_right_button).setVisibility(View.VISIBLE);
		titleBar.setRightEnabled(true);
    }	    
}
