package com.android.legame.model;

/**
 * Record with an image URL and its size. Width and height are set independently and start at zero.
 */
public final class MarketItem extends BaseRecord {
    private String url;
    private int width;
    private int height;

    public final void setUrl(String value) {
        this.url = value;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int value) {
        this.height = value;
    }

    public final String getUrl() {
        return this.url;
    }
}
