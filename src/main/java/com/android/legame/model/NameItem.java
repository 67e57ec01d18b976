/*
 * Record that adds one text string, null until set, to the inherited index.
 */
package com.android.legame.model;

public final class NameItem extends BaseRecord {

    private String text;

    public final void setText(String value) {
        text = value;
    }

    public final String getText() {
        return this.text;
    }
}
