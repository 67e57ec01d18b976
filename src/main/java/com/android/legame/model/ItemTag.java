package com.android.legame.model;

/**
 * Small and large url pair of an intro image. AppDetail.getLargeImageUrls collects the large url.
 */
public final class ItemTag {

    private String smallUrl = null;
    private String largeUrl = null;

    public final String getSmallUrl() {
        return smallUrl;
    }

    public final void setSmallUrl(String value) {
        smallUrl = value;
    }

    public final String getLargeUrl() {
        return largeUrl;
    }

    public final void setLargeUrl(String value) {
        largeUrl = value;
    }

}
