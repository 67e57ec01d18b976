/*
 * Keeps GameClassResponse's behaviour and only supplies hg_game_class as the type string.
 */
package com.android.legame.response;

import com.android.game.analytics.network.response.GameClassResponse;

public final class GameClassResult extends GameClassResponse {
    /* (non-Javadoc)
     * @see com.android.game.analytics.network.response.GameClassResponse#getType()
     */
    @Override
    public final String getType() {
        return "hg_game_class";
    }
}
