/*
 * Record that adds one tag string, null until set, to the inherited index.
 */
package com.android.legame.model;

public final class TagItem extends BaseRecord {
    private String tag;

    public final void setTag(String value) {
        tag = value;
    }

    public final String getTag() {
        return tag;
    }
}
