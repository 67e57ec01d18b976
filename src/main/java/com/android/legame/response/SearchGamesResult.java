/*
 * Uses GameListResult's page parsing unchanged and only reports hg_search_games as its type.
 */
package com.android.legame.response;

public final class SearchGamesResult extends GameListResult {
    /* (non-Javadoc)
     * @see com.android.game.analytics.network.response.BaseResponse#getType()
     */
    @Override
    public final String getType() {
        return "hg_search_games";
    }

}
