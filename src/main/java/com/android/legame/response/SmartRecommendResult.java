/*
 * Parses a page of the hg_smart_recommend response into BaseGameItem objects. Besides the usual
 * fields, each item carries an intro image size, a picture URL, an APK size, an optional
 * possibility and a screenshot list. The games element sets the page numbers and starts the list.
 * Each game element creates an item, and each pic element after it adds one name-value pair to
 * that item's screenshots. item lives across loop passes and always holds the most recent game,
 * which is how pic elements find their owner. The loop returns false when stopped is set, when
 * checkInfo rejects info, or when anything throws.
 */
package com.android.legame.response;

import android.text.TextUtils;
import android.util.Xml;

import com.android.game.analytics.network.response.BaseResponse;
import com.android.legame.model.BaseGameItem;
import com.android.legame.model.NameValuePair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class SmartRecommendResult extends BaseResponse {
    private int totalPage;
    /**
     * Null until a games element is read; a second games element replaces it with an empty list.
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
    public final boolean parse(InputStream storage) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(storage, "UTF-8");

            int event = parser.getEventType();
            // Declared outside the loop so it survives from a game element to the pic elements
            // that follow it.
            BaseGameItem item = null;

            for (; event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (stopped) {
                    return false;
                }
                switch (event) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if ("info".equals(tag)) {
                        Map attributes = this.readAttributes(parser);
                        if (!checkInfo(attributes)) {
                            return false;
                        }
                    } else if ("games".equals(tag)) {
                        Map attributes = this.readAttributes(parser);
                        games = new ArrayList();
                        currentPage = parseIntOr((String) attributes.get("currentPage"), 0);
                        totalPage = parseIntOr((String) attributes.get("totalPage"), 0);
                    } else if ("game".equals(tag)) {
                        Map attributes = this.readAttributes(parser);
                        item = new BaseGameItem();
                        item.setName((String) attributes.get("name"));
                        item.setCategory((String) attributes.get("category"));
                        item.setIconUrl((String) attributes.get("icon_url"));
                        item.setIntroImageSize((String) attributes.get("intro_img"));
                        item.setPackageName((String) attributes.get("package_name"));
                        item.setPicUrl((String) attributes.get("pic_url"));
                        // rating is required: a missing or non-numeric value throws, and the whole
                        // parse returns false.
                        item.setRating(Float.valueOf((String) attributes.get("rating")).floatValue());
                        item.setApkSize((String) attributes.get("apk_size"));
                        // Each game starts with its own empty list, so later pic elements append
                        // to a list instead of a null.
                        item.setScreenshots(new ArrayList());

                        String levelValue = (String) attributes.get("possibility");
                        // Only a non-empty possibility is set; otherwise the item keeps its
                        // default.
                        if (!TextUtils.isEmpty(levelValue)) {
                            item.setPossibility(levelValue);
                        }

                        // A game before games finds a null list, the add throws, and parse returns
                        // false.
                        games.add(item);
                    } else if ("pic".equals(tag)) {
                        Map attributes = this.readAttributes(parser);
                        // The pair is built even when no game came before; in that case it is
                        // simply dropped by the check below.
                        NameValuePair pair = NameValuePair.create((String) attributes.get("intro_img"),
                                (String) attributes.get("pic_url"));
                        // Pictures belong to the most recently parsed game
                        if (item != null) {
                            List screenshots = item.getScreenshots();
                            screenshots.add(pair);
                        }
                    }
                    break;
                default:
                    break;
                }
            }
            // True also for a page without any game or pic elements.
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
    public final String getType() {
        return "hg_smart_recommend";
    }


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

}
