/*
 * Read-only game summary whose six string fields can only be filled through fromMap, since the
 * class has no setters.
 */
package com.android.legame.model;

import java.util.Map;

public final class GameInfo {
    private String id;
    private String title;
    private String source;
    private String time;
    private String packageName;
    private String iconUrl;

    public final String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    /**
     * Returns null for a null or empty map. Otherwise each field is read by its key, so a missing
     * key leaves that field null. For example, {"id":"7"} gives id "7" and every other field null.
     * Note that source comes from the "from" key. A non-String value makes the cast throw
     * ClassCastException.
     */
    public static GameInfo fromMap(Map values) {
        GameInfo result = null;
        if ((values != null) && (values.size() != 0))
        {
            result = new GameInfo();
            result.id = ((String)values.get("id"));
            result.title = ((String)values.get("title"));
            result.source = ((String)values.get("from"));
            result.time = ((String)values.get("time"));
            result.packageName = ((String)values.get("package_name"));
            result.iconUrl = ((String)values.get("icon_url"));
        }
        return result;
    }

}
