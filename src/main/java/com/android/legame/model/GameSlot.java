package com.android.legame.model;

/**
 * Places one game with an integer view type. Until set, the view type is zero and the game is null.
 */
public final class GameSlot {
    private int viewType;
    private BaseGameItem game;

    public final BaseGameItem getGame() {
        return this.game;
    }

    public final void setViewType(int value) {
        this.viewType = value;
    }

    public final void setGame(BaseGameItem value) {
        this.game = value;
    }

    public final int getViewType() {
        return this.viewType;
    }
}
