/*
 * Parses a page of the hg_favorite_list response into BaseGameItem objects with name, category,
 * icon, package, rating and description. The games element starts a new list and records
 * currentPage and totalPage, and each game element after it adds one item. The parser comes from
 * XmlPullParserFactory with namespace awareness switched on. The loop returns false when stopped
 * is set, when checkInfo rejects info, or when anything throws.
 */
package com.android.legame.response;

import android.text.TextUtils;

import com.android.game.analytics.network.response.BaseResponse;
import com.android.legame.model.BaseGameItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class FavoriteListResult extends BaseResponse {
    /**
     * @return the totalPage
     */
    public final int getTotalPage() {
        return totalPage;
    }

    /**
     * @return the games
     */
    public final List getGames() {
        return games;
    }

    /**
     * 0 until a games element is parsed, and also 0 when parseIntOr cannot read the attribute.
     */
    private int totalPage;
    /**
     * Null before a games element. A second games element replaces the list with an empty one and
     * drops the earlier items.
     */
    private List games;
    private int currentPage;

    /**
     * @return the currentPage
     */
    public final int getCurrentPage() {
        return currentPage;
    }

    /* (non-Javadoc)
     * @see com.android.game.analytics.network.response.BaseResponse#parse(java.io.InputStream)
     */
    @Override
    public final boolean parse(InputStream response) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(response, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (stopped) {
                    return false;
                }
                switch (event) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if (TextUtils.equals(tag, "info")) {
                        Map attributes = readAttributes(parser);
                        if (!checkInfo(attributes)) {
                            return false;
                        }
                    } else if ("games".equals(tag)) {
                        games = new ArrayList();
                        Map attributes = readAttributes(parser);
                        currentPage = parseIntOr((String) attributes.get("currentPage"), 0);
                        totalPage = parseIntOr((String) attributes.get("totalPage"), 0);
                    } else if (TextUtils.equals(tag, "game")) {
                        Map attributes = readAttributes(parser);
                        BaseGameItem item = new BaseGameItem();
                        item.setName((String) attributes.get("name"));
                        item.setCategory((String) attributes.get("category"));
                        item.setIconUrl((String) attributes.get("icon_url"));
                        item.setPackageName((String) attributes.get("package_name"));//包名
                        // rating is required: Float.valueOf throws on a missing or non-numeric
                        // value, and the whole parse returns false.
                        item.setRating(Float.valueOf((String) attributes.get("rating")).floatValue());
                        item.setDescription((String) attributes.get("desc"));

                        // A game before games has no list to join, so the add throws and parse
                        // returns false.
                        games.add(item);
                    }
                    break;

                default:
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Reached after END_DOCUMENT; a page with no games still yields true.
        return true;
    }

    /* (non-Javadoc)
     * @see com.android.game.analytics.network.response.BaseResponse#getType()
     */
    @Override
    public final String getType() {
        return "hg_favorite_list";
    }
}
