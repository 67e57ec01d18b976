/*
 * Parses the hg_evaluation_detail response into one GameGroup. The evaluation element supplies the
 * game header, and content, subtitle and img elements become the body entries. Entries of all
 * three kinds go into one map keyed by their index attribute, so the group's item list follows
 * index order whatever their order in the document. After the loop, the map values are copied into
 * a list and set on the group. A fresh GameGroup is created at the start of every parse, so a
 * failed parse can leave a partly filled group that getEvaluation still returns.
 */
package com.android.legame.response;

import android.util.Xml;

import com.android.game.analytics.network.response.BaseResponse;
import com.android.legame.model.GameGroup;
import com.android.legame.model.GameInfo;
import com.android.legame.model.MarketItem;
import com.android.legame.model.NameItem;
import com.android.legame.model.TagItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public class EvaluationDetailResult extends BaseResponse {
    private static final String TAG = EvaluationDetailResult.class.getSimpleName();
    /**
     * New on each parse call and filled as elements are read; it is not reset on failure.
     */
    private GameGroup evaluation;

    public final GameGroup getEvaluation() {
        return evaluation;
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
            evaluation = new GameGroup();
            // Entries are kept sorted by their index attribute
            TreeMap map = new TreeMap();

            for (; event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (stopped) {
                    return false;
                }
                switch (event) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if ("info".equals(tag)) {
                        Map attributes = readAttributes(parser);
                        if (!checkInfo(attributes)) {
                            String logTag = TAG;
                            return false;
                        }
                    } else if ("evaluation".equals(tag)) {
                        Map attributes = readAttributes(parser);
                        // A later evaluation element replaces the game set by an earlier one.
                        GameInfo game = GameInfo.fromMap(attributes);
                        evaluation.setGame(game);
                    } else if ("content".equals(tag)) {
                        Map attributes = readAttributes(parser);
                        TagItem item = new TagItem();
                        // index must be present and numeric. Integer.valueOf throws on null or on
                        // text that is not a number, and parse then returns false.
                        item.setIndex(Integer.valueOf((String) attributes.get("index")).intValue());
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the loop's next() continues after this element.
                        String subtitle = parser.nextText();
                        item.setTag(subtitle);
                        // Entries that share an index overwrite each other in the map, whatever
                        // their kind, and the one read later wins.
                        map.put(item.getIndex(), item);
                    } else if ("subtitle".equals(tag)) {
                        Map attributes = readAttributes(parser);
                        NameItem item = new NameItem();
                        item.setIndex(Integer.valueOf((String) attributes.get("index")).intValue());
                        String subtitle = parser.nextText();
                        item.setText(subtitle);
                        map.put(item.getIndex(), item);
                    } else if ("img".equals(tag)) {
                        Map attributes = readAttributes(parser);
                        MarketItem item = new MarketItem();
                        item.setIndex(Integer.valueOf((String) attributes.get("index")).intValue());
                        // width and height are required as numbers too; a missing or malformed one
                        // ends the parse with false.
                        item.setWidth(Integer.valueOf((String) attributes.get("width")).intValue());
                        item.setHeight(Integer.valueOf((String) attributes.get("height")).intValue());
                        item.setUrl((String) attributes.get("url"));
                        map.put(item.getIndex(), item);
                    }
                    break;
                default:
                    break;
                }
            }
            // With no body entries setItems is not called, and the group keeps whatever items it
            // had when created.
            if (map.size() > 0) {
                ArrayList items = new ArrayList();
                // TreeMap iterates in ascending key order, so the list is built in index order.
                Iterator i = map.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry entry = (Map.Entry) i.next();
                    items.add(entry.getValue());
                }
                evaluation.setItems(items);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            String logTag = TAG;
            String string = "parseXml error:" + e.toString();
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.android.game.analytics.network.response.BaseResponse#getType()
     */
    @Override
    public final String getType() {
        return "hg_evaluation_detail";
    }
}
