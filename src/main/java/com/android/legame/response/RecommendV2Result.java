/*
 * Parses the hg_recommend_v2 response into a RecommendGameInfo built from a banner list, a total
 * count and a game list. The banner_list and game_list elements create their lists, and the banner
 * and game elements after them add items whose fields are read straight from attributes. total
 * comes from the game_list element, while each game's rating is kept as the attribute string. The
 * result is assigned only after the document end is reached, so a stopped or failed parse leaves
 * it unchanged.
 */
package com.android.legame.response;

import android.text.TextUtils;
import android.util.Log;

import com.android.game.analytics.network.response.BaseResponse;
import com.android.legame.model.RecommendBannerItem;
import com.android.legame.model.RecommendGameInfo;
import com.android.legame.model.RecommendGameItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class RecommendV2Result extends BaseResponse {
    private RecommendGameInfo result;

    /**
     * @return the result
     */
    public final RecommendGameInfo getResult() {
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
            ArrayList banners = null;
            // Stays -1 when no game_list element is read.
            int total = -1;
            ArrayList<RecommendGameItem> games = null;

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
                    } else if (TextUtils.equals(tag, "banner_list")) {
                        banners = new ArrayList();
                    } else if (TextUtils.equals(tag, "game_list")) {
                        games = new ArrayList<RecommendGameItem>();
                        // total is required on game_list: Integer.valueOf throws on a missing or
                        // non-numeric value, and parse returns false.
                        total = Integer.valueOf(parser.getAttributeValue("", "total")).intValue();
                    } else if (TextUtils.equals(tag, "banner")) {
                        String iconUrl = parser.getAttributeValue("", "icon_url");
                        String packageName = parser.getAttributeValue("", "package_name"); // 包名
                        // Needs banner_list earlier; a banner before it finds a null list, and the
                        // parse fails.
                        banners.add(new RecommendBannerItem(iconUrl, packageName));
                    } else if (TextUtils.equals(tag, "game")) {
                        String name = parser.getAttributeValue("", "name");
                        String iconUrl = parser.getAttributeValue("", "icon_url");
                        // Passed on as text without conversion, so an unusual rating value does
                        // not fail the parse here.
                        String rating = parser.getAttributeValue("", "rating");
                        String packageName = parser.getAttributeValue("", "package_name");//包名
                        games.add(new RecommendGameItem(name, iconUrl, rating, packageName));
                    }
                }
                event = parser.next();
            }
            // Either list may be null if its container element was absent.
            result = new RecommendGameInfo(banners, total, games);

        } catch (Exception e) {
            Log.e("ReccResultData", "Exception", e);
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.android.game.analytics.network.response.BaseResponse#getType()
     */
    @Override
    public final String getType() {
        return "hg_recommend_v2";
    }
}
