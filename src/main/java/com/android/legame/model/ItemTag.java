package com.android.legame.model;

/**
 * Label and code pair. AppDetail.getLargeImageUrls collects the code, not the label.
 */
public final class ItemTag {

    private String label = null;
    private String code = null;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String value) {
        label = value;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String value) {
        code = value;
    }

}
