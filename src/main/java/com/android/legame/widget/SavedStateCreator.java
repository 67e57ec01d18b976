/*
 * Parcelable creator that rebuilds PagerSlidingTabStrip.SavedState objects from a Parcel and
 * allocates typed arrays of them during unparceling.
 */
package com.android.legame.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel parcel)
    {
        return new PagerSlidingTabStrip.SavedState(parcel);
    }

    public final Object[] newArray(int i)
    {
        return new PagerSlidingTabStrip.SavedState[i];
    }

    SavedStateCreator()
    {
    }
}
