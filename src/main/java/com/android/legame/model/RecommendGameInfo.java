/*
 * Recommendation result made up of a banner list, a total game count and a game list. All three
 * are fixed at construction.
 */
package com.android.legame.model;

import java.util.List;

public final class RecommendGameInfo {

    private List mBannerList;
    /**
     * Stored separately from mGameList and never checked against it, so it need not equal the
     * list's size.
     */
    private int mGameTotalNum;
    private List mGameList;

    /**
     * Leaves both lists null and the total at 0.
     */
    public RecommendGameInfo() {
        super();
    }

    public RecommendGameInfo(List mBannerList, int mGameTotalNum,
            List mGameList) {
        super();
        this.mBannerList = mBannerList;
        this.mGameTotalNum = mGameTotalNum;
        this.mGameList = mGameList;
    }

    public final List getBanners() {
        return this.mBannerList;
    }

    public final int getGameTotal() {
        return this.mGameTotalNum;
    }

    /**
     * Returns the constructor's list by reference, with no copy.
     */
    public final List getGames() {
        return this.mGameList;
    }

    @Override
    public final String toString() {
        return "ReccGameInfo [mBannerList=" + this.mBannerList
                + ", mGameTotalNum=" + this.mGameTotalNum + ", mGameList="
                + this.mGameList + "]";
    }
}
