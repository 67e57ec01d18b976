package com.android.legame.model;

/**
 * Places one game at an integer position. Until set, the position is zero and the game is null.
 */
public final class GameSlot {
    private int position;
    private BaseGameItem game;

    public final BaseGameItem getGame() {
        return this.game;
    }

    public final void setPosition(int value) {
        this.position = value;
    }

    public final void setGame(BaseGameItem value) {
        this.game = value;
    }

    public final int getPosition() {
        return this.position;
    }
}
