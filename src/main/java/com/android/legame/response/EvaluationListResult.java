/*
 * Parses one page of the hg_evaluation_list response. The evaluations element gives the page
 * numbers and starts a new list. Each evaluation element is turned into a GameInfo by
 * GameInfo.fromMap and appended to that list. The loop returns false when stopped is set, when
 * checkInfo rejects the info element, or when anything throws. Fields are written as elements are
 * read, so a failed parse can leave them partly updated.
 */
package com.android.legame.response;

import android.util.Xml;

import com.android.game.analytics.network.response.BaseResponse;
import com.android.legame.model.GameInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class EvaluationListResult extends BaseResponse {
    private static final String TAG = EvaluationListResult.class.getSimpleName();
    private int currentPage;
    private int totalPage;
    /**
     * Null until an evaluations element is read, so getEvaluations returns null for a response
     * without one.
     */
    private ArrayList evaluations;

    public final int getTotalPage() {
        return totalPage;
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
                        Map attributes =  readAttributes(parser);

                        if (!checkInfo(attributes)) {
                            String logTag = TAG;
                            return false;
                        }
                    } else if ("evaluations".equals(tag)) {
                        Map attributes =  readAttributes(parser);

                        evaluations = new ArrayList();
                        // Page numbers that parseIntOr cannot read become 0.
                        currentPage = parseIntOr((String) attributes.get("currentPage"), 0);

                        totalPage = parseIntOr((String) attributes.get("totalPage"), 0);
                    } else if ("evaluation".equals(tag)) {
                        Map attributes =  readAttributes(parser);

                        GameInfo evaluation = GameInfo.fromMap(attributes);
                        // An evaluation before any evaluations element finds a null list; the
                        // exception is caught and parse returns false.
                        evaluations.add(evaluation);
                    }
                    break;
                default:
                    break;
                }
            }
            // True also for a page with no evaluation elements.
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
        return "hg_evaluation_list";
    }

    public final ArrayList getEvaluations() {
        return evaluations;
    }

}
