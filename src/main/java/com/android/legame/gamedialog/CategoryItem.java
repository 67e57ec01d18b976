/*
 * One picker tile: its category id, its drawable resource and whether it is selected.
 */
package com.android.legame.gamedialog;

final class CategoryItem {
	int categoryId;
	int iconRes;
	boolean checked;

}
