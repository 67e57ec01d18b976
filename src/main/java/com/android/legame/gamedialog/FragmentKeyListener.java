/*
 * Decides what key presses on the game list dialog do.
 */
package com.android.legame.gamedialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class FragmentKeyListener implements DialogInterface.OnKeyListener {

    final GameListFragment fragment;

    FragmentKeyListener(GameListFragment gameListFragment) {
        this.fragment = gameListFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        // A first Back press while the grid is in edit mode only leaves edit mode and is consumed.
        // Any other key-down, including Back outside edit mode, finishes the host activity and
        // returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                    && fragment.gridView.isInEditMode()) {
                fragment.toggleEditMode();
                return true;
            }
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }
        return false;
    }

}
