/*
 * Parses the hg_category_v2 response into a list of AppInfo objects. parse resets the list at
 * START_DOCUMENT, so each call starts empty. It then adds one entry per item element, after the
 * info element passes checkInfo. A stop, a failed check or an exception makes parse return false,
 * and any items already added stay in the list.
 */
package com.android.legame.response;

import android.util.Xml;

import com.android.game.analytics.network.response.BaseResponse;
import com.android.legame.model.AppInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Builds one AppInfo per item element of the hg_category_v2 response. The icon_url goes to
 * iconUrl, the numeric id to id and the name to title.
 */
public final class CategoryResult extends BaseResponse {
    /**
     * Raw list of AppInfo; replaced by a new empty list at the start of each parsed document.
     */
    private List categories;

    public final List getCategories() {
        return categories;
    }

    /* (non-Javadoc)
     * @see com.android.game.analytics.network.response.BaseResponse#parse(java.io.InputStream)
     */
    @Override
    public final boolean parse(InputStream storage) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(storage, "UTF-8");

            // Right after setInput the event type is START_DOCUMENT, so the first pass takes the
            // case that creates the list before any item can be added.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (stopped) {
                    return false;
                }
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    categories = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if ("info".equals(tag)) {
                        Map attributes = readAttributes(parser);
                        if (!checkInfo(attributes)) {
                            return false;
                        }
                    } else if ("item".equals(tag)) {
                        Map attributes = readAttributes(parser);
                        AppInfo category = new AppInfo();
                        category.setIconUrl((String) attributes.get("icon_url"));
                        // An id that parseIntOr cannot read falls back to 1.
                        category.setId(parseIntOr((String) attributes.get("id"), 1));
                        category.setTitle((String) attributes.get("name"));
                        categories.add(category);
                    }
                    break;
                default:
                    break;
                }
            }
            // True even when no item elements were present; the list is then empty rather than
            // null.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            String string = "parseXml error:" + e.toString();
        }

        // Reached only after an exception has been caught.
        return false;
    }

    /* (non-Javadoc)
     * @see com.android.game.analytics.network.response.BaseResponse#getType()
     */
    @Override
    public final String getType() {
        return "hg_category_v2";
    }
}
