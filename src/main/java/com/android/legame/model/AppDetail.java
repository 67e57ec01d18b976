/*
 * Mutable detail record for one game. It pairs a BaseGameItem with its package size, version,
 * description, download url, two int pairs and a list of ItemTag entries. Callers fill it through
 * the setters, and getLargeImageUrls then reads the collected tags to return just their large
 * urls.
 */
package com.android.legame.model;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppDetail {

    private BaseGameItem game = null;
    private String apkSize = null;
    private String version = null;
    private String description = null;
    /**
     * Null until setRange is called, then a two-element array with from at index 0 and end at
     * index 1.
     */
    private int[] range = null;
    /**
     * Same layout as range: null until setBounds, then start at index 0 and end at index 1.
     */
    private int[] bounds = null;
    /**
     * Stays null until the first non-null tag is added, so getItems returns null before that.
     */
    private ArrayList items = null;
    private String downloadUrl = null;

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setRange(int from, int end) {
        // Each call builds a new array, so an array returned earlier by getRange keeps the old
        // pair.
        range = new int[] { from, end };
    }

    public final void addItem(ItemTag tag) {
        // Null tags are dropped, so the list holds no null entries for getLargeImageUrls to call
        // getLargeUrl on.
        if (tag == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList();
        }
        items.add(tag);
    }

    public final void setGame(BaseGameItem value) {
        game = value;
    }

    public final BaseGameItem getGame() {
        return game;
    }

    public final void setApkSize(String value) {
        apkSize = value;
    }

    public final void setBounds(int start, int end) {
        bounds = new int[] { start, end };
    }

    public final String getApkSize() {
        return apkSize;
    }

    public final void setVersion(String value) {
        version = value;
    }

    public final String getVersion() {
        return version;
    }

    public final void setDescription(String value) {
        description = value;
    }

    public final String getDescription() {
        return description;
    }

    public final int[] getRange() {
        return range;
    }

    public final int[] getBounds() {
        return bounds;
    }

    public final ArrayList getItems() {
        // Returns the stored list itself, so changes a caller makes show up in later calls on this
        // object.
        return items;
    }

    public final void setDownloadUrl(String value) {
        downloadUrl = value;
    }

    /**
     * Returns null rather than an empty list when no tags were added. Otherwise it returns the
     * large urls in insertion order, including duplicates and null urls.
     */
    public final ArrayList getLargeImageUrls() {
        // The size check matters because getItems exposes the list, so a caller could have emptied
        // it.
        if ((items == null) || (items.size() == 0)) {
            return null;
        }
        ArrayList names = new ArrayList();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ItemTag tag = (ItemTag) iterator.next();
            names.add(tag.getLargeUrl());
        }
        return names;
    }

}
