/*
 * Banner entry holding an icon url and a package name. These can only be set through the
 * two-argument constructor, because the class has no setters.
 */
package com.android.legame.model;

public final class RecommendBannerItem {

    private String mIconUrl;
    private String mPackageName;

    /**
     * Leaves both fields null, and nothing can fill them later.
     */
    public RecommendBannerItem() {
        super();
    }

    public RecommendBannerItem(String mIconUrl, String mPackageName) {
        super();
        this.mIconUrl = mIconUrl;
        this.mPackageName = mPackageName;
    }

    public final String getIconUrl() {
        return this.mIconUrl;
    }

    public final String getPackageName() {
        return this.mPackageName;
    }

    @Override
    public final String toString() {
        // Prints both raw field values, including null.
        return "ReccBannnerItem [mIconUrl=" + this.mIconUrl
                + ", mPackageName=" + this.mPackageName + "]";
    }

}
