/*
 * Parcelable category with a name and an id. It is written to a Parcel as two strings and rebuilt
 * by MarketCategoryItemCreator.
 */
package com.android.legame.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketCategoryItem implements Parcelable {
    
    private String name;
    
    private String id;
    
    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so its name
     * and modifiers must stay as they are.
     */
    public static final Parcelable.Creator CREATOR = new MarketCategoryItemCreator();

    public MarketCategoryItem() {
        super();
    }

    public MarketCategoryItem(String name, String id) {
        super();
        this.name = name;
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcelled data contains no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "MarketCatogoryItem [mName=" + this.name + ", mId=" + this.id
                + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written before id, and MarketCategoryItemCreator reads them in the same order,
        // so both sides must change together.
        dest.writeString(this.name);
        dest.writeString(this.id);
    }

}
