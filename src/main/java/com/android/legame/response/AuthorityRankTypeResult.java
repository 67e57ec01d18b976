/*
 * Parses the hg_authority_rank_type XML response into a flat list of rank rows. These are the same
 * game and header rows as in the combined rank response, but without a market list. The pull loop
 * checks stopped before each event and rejects the document through checkInfo on info. It creates
 * the list on games and appends each game element to it. The games field is replaced only after
 * the document end is reached, so a stopped or failed parse leaves the previous list in place.
 */
package com.android.legame.response;

import android.text.TextUtils;
import android.util.Log;

import com.android.game.analytics.network.response.BaseResponse;
import com.android.legame.model.MarketGameItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*
 * 游戏权威榜
 */
public final class AuthorityRankTypeResult extends BaseResponse {
    /**
     * Null until a parse completes; still null after one if the document had no games element.
     */
    private ArrayList<MarketGameItem> games;

    /**
     * @return the result
     */
    public final ArrayList<MarketGameItem> getGames() {
        return games;
    }

    /**
     * Reads rank rows under games. Each header row's topid is carried as the topId of the game
     * rows after it.
     */
    @Override
    public final boolean parse(InputStream storage) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(storage, "UTF-8");

            int event = parser.getEventType();
            // Local list; the field is written only once the loop finishes.
            ArrayList<MarketGameItem> games = null;
            // Latest header topid; game rows that come before any header get 0.
            int count = 0;

            while (event != XmlPullParser.END_DOCUMENT) {
                if (stopped) {
                    return false;
                }

                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (TextUtils.equals(tag, "info")) {
                        Map attributes = readAttributes(parser);
                        if (!checkInfo(attributes)) {
                            return false;
                        }
                    } else if (TextUtils.equals(tag, "games")) {
                        games = new ArrayList<MarketGameItem>();
                    } else if (TextUtils.equals(tag, "game")) {
                        MarketGameItem item = new MarketGameItem();
                        String type = parser.getAttributeValue("", "type");
                        // Type 1 rows get icon, category, rating, package and topId; every other
                        // value, including the -1 fallback, is a header.
                        int typeValue = parseIntOr(type, -1);
                        item.setType(typeValue);
                        String name = parser.getAttributeValue("", "name");
                        item.setName(name);
                        switch (typeValue) {
                        case 1:
                            item.setIconUrl(parser.getAttributeValue("", "icon_url"));
                            item.setCategory(parser.getAttributeValue("", "category"));
                            item.setRating(parseFloat(parser.getAttributeValue("", "rating")));
                            item.setPackageName(parser.getAttributeValue("", "package_name"));//包名
                            item.setTopId(count);
                            break;
                        default:
                            String increase = parser.getAttributeValue("", "topid");
                            // A header with topid 3 gives topId 3 to each following game until the
                            // next header.
                            count = parseIntOr(increase, 0);
                            break;
                        }
                        // Header rows are added as well, carrying only type and name. A game
                        // element before games finds a null list, throws, and parse returns false.
                        games.add(item);
                    }
                }
                event = parser.next();
            }
            this.games = games;

        } catch (Exception e) {
            // After logging, the exception becomes false and the games field keeps its previous
            // value.
            Log.e("MarketRankTypeResultData", "Exception", e);
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.android.game.analytics.network.response.BaseResponse#getType()
     */
    @Override
    public final String getType() {
        return "hg_authority_rank_type";
    }

}
