package com.android.legame.model;

/**
 * Plain holder of a title, icon URL and integer id. Each field is null or zero until set.
 */
public final class AppInfo {

    private String title;
    private int id;
    private String iconUrl;

    public final int getId() {
        return id;
    }

    public final void setTitle(String value) {
        title = value;
    }

    public final void setId(int value) {
        id = value;
    }

    public final String getTitle() {
        return title;
    }

    public final void setIconUrl(String value) {
        iconUrl = value;
    }

    public final String getIconUrl() {
        return iconUrl;
    }
}
