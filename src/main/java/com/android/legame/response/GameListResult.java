/*
 * Parses one page of a game list. The games element sets currentPage and totalPage and starts an
 * empty list. Each game element adds a BaseGameItem with name, category, icon, package and rating.
 * The class is not final and getType can be overridden, so SearchGamesResult reuses this parse
 * under its own type string. The loop ends with false when stopped is set, when checkInfo rejects
 * info, or when an exception is thrown.
 */
package com.android.legame.response;

import android.util.Xml;

import com.android.game.analytics.network.response.BaseResponse;
import com.android.legame.model.BaseGameItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class GameListResult extends BaseResponse {
    /**
     * Null until a games element is parsed; getGames then returns null.
     */
    private List games;
    private int currentPage;
    private int totalPage;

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
    public final boolean parse(InputStream storage) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(storage, "UTF-8");


            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (stopped) {
                    return false;
                }
                switch (event) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if ("info".equals(tag)) {
                        Map attributes = readAttributes(parser);
                        if (!checkInfo(attributes)) {
                            return false;
                        }
                    } else if ("games".equals(tag)) {
                        Map attributes = readAttributes(parser);
                        // A second games element starts a fresh list and drops the items gathered
                        // so far.
                        games = new ArrayList();
                        currentPage = parseIntOr((String) attributes.get("currentPage"), 0);
                        totalPage = parseIntOr((String) attributes.get("totalPage"), 0);
                    } else if ("game".equals(tag)) {
                        Map attributes = readAttributes(parser);
                        BaseGameItem item = new BaseGameItem();
                        item.setName((String) attributes.get("name"));
                        item.setCategory((String) attributes.get("category"));
                        item.setIconUrl((String) attributes.get("icon_url"));
                        item.setPackageName((String) attributes.get("package_name"));//包名
                        // A missing or non-numeric rating makes Float.valueOf throw, and the whole
                        // parse returns false.
                        float rating = Float.valueOf((String) attributes.get("rating")).floatValue();
                        item.setRating(rating);
                        // Needs the games element first; otherwise games is null and the add
                        // throws.
                        games.add(item);
                    }
                    break;
                default:
                    break;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            String string = "parseXml error:" + e.toString();
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.android.game.analytics.network.response.BaseResponse#getType()
     */
    @Override
    public String getType() {
        // Left overridable, unlike the other methods, so subclasses can report their own type.
        return "hg_category_list";
    }

    /**
     * @return the totalPage
     */
    public final int getTotalPage() {
        return totalPage;
    }

    public final List getGames() {
        return games;
    }
}
