package com.android.legame.model;

/**
 * Plain holder of a title, summary and integer level. Each field is null or zero until set.
 */
public final class AppInfo {

    private String title;
    private int level;
    private String summary;

    public final int getLevel() {
        return level;
    }

    public final void setTitle(String value) {
        title = value;
    }

    public final void setLevel(int value) {
        level = value;
    }

    public final String getTitle() {
        return title;
    }

    public final void setSummary(String value) {
        summary = value;
    }

    public final String getSummary() {
        return summary;
    }
}
