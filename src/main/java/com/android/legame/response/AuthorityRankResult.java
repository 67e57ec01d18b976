/*
 * Parses the hg_authority_rank XML response into a MarketGameInfo that holds a list of market
 * categories and a list of rank rows. parse reads one pull event at a time and checks the
 * inherited stopped flag before each one, returning false as soon as it is set. An info element
 * must pass checkInfo or parsing ends with false. The market_list and games elements each start a
 * fresh list, which later market and game elements fill. Game rows of type 1 take their topId from
 * the header row that came before them. result is assigned only after the whole document has been
 * read, so a stopped or failed parse leaves it unchanged.
 */
package com.android.legame.response;

import android.text.TextUtils;
import android.util.Log;

import com.android.game.analytics.network.response.BaseResponse;
import com.android.legame.model.MarketCategoryItem;
import com.android.legame.model.MarketGameInfo;
import com.android.legame.model.MarketGameItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AuthorityRankResult extends BaseResponse {
    /**
     * Null until a parse reaches the document end; assigned nowhere else.
     */
    private MarketGameInfo result;

    /**
     * @return the result
     */
    public final MarketGameInfo getResult() {
        return result;
    }

    /* (non-Javadoc)
     * @see com.android.game.analytics.network.response.BaseResponse#parse(java.io.InputStream)
     */
    @Override
    public final boolean parse(InputStream storage) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(storage, "UTF-8");

            int event = parser.getEventType();
            // Each list stays null unless its container element appears, and MarketGameInfo is
            // then built with null in that place.
            ArrayList<MarketCategoryItem> markets = null;
            ArrayList<MarketGameItem> games = null;
            // Holds the topid of the latest header row; it is 0 until a header is seen, so game
            // rows before any header get topId 0.
            int count = 0;

            while (event != XmlPullParser.END_DOCUMENT) {
                if (stopped) {
                    return false;
                }

                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (TextUtils.equals(tag, "info")) {
                        Map attributes = readAttributes(parser);
                        // A failed info check returns false before result is assigned.
                        if (!checkInfo(attributes)) {
                            return false;
                        }
                    } else if (TextUtils.equals(tag, "market_list")) {
                        markets = new ArrayList<MarketCategoryItem>();
                    } else if (TextUtils.equals(tag, "games")) {
                        games = new ArrayList<MarketGameItem>();
                    } else if (TextUtils.equals(tag, "market")) {
                        String name = parser.getAttributeValue("", "name");
                        String id = parser.getAttributeValue("", "id");
                        // Needs a market_list element earlier; otherwise markets is null, the add
                        // throws and the catch returns false.
                        markets.add(new MarketCategoryItem(name, id));
                    } else if (TextUtils.equals(tag, "game")) {
                        MarketGameItem item = new MarketGameItem();
                        String type = parser.getAttributeValue("", "type");
                        // Only type 1 is treated as a game row. Any other value, including the -1
                        // given as the fallback, takes the header branch below.
                        int typeValue = parseIntOr(type, -1);
                        item.setType(typeValue);
                        String name = parser.getAttributeValue("", "name");
                        item.setName(name);
                        switch (typeValue) {
                        case 1:
                            item.setIconUrl(parser.getAttributeValue("", "icon_url"));
                            item.setCategory(parser.getAttributeValue("", "category"));
                            item.setRating(parseFloat(parser.getAttributeValue("", "rating")));
                            item.setPackageName(parser.getAttributeValue("", "package_name")); //包名
                            // Stamps the game with the header topid seen most recently.
                            item.setTopId(count);
                            break;
                        default:
                            // A header's topid becomes the topId of every following game row until
                            // the next header. A header with topid 5 followed by two games gives
                            // both games topId 5.
                            String increase = parser.getAttributeValue("", "topid");
                            count = parseIntOr(increase, 0);
                            break;
                        }
                        // Header rows are added too, with only type and name set.
                        games.add(item);
                    }
                }
                event = parser.next();
            }
            // Reached only when END_DOCUMENT arrives without a stop or a failed info check.
            result = new MarketGameInfo(markets, games);

        } catch (Exception e) {
            // Any exception, such as a game element before its games list, is logged and turns
            // into false, and the earlier result is kept.
            Log.e("MarketRankResultData", "Exception", e);
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.android.game.analytics.network.response.BaseResponse#getType()
     */
    @Override
    public final String getType() {
        return "hg_authority_rank";
    }
}
