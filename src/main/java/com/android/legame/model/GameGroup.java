/*
 * Pairs one GameInfo with an item list. Both start null, and setItems keeps the caller's list
 * rather than a copy.
 */
package com.android.legame.model;

import java.util.ArrayList;

public final class GameGroup
{
	private GameInfo game;
	private ArrayList items;
	
	public final GameInfo getGame() {
		return game;
	}
	
	public final void setGame(GameInfo value) {
		game = value;
	}
	
	public final void setItems(ArrayList value) {
		items = value;
	}
	
	public final ArrayList getItems() {
		return items;
	}
}
