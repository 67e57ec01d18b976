/*
 * Parses the hg_game_detail response into one AppDetail. Its BaseGameItem holds name, icon,
 * category and rating, and the detail itself holds size, version, download link, description and
 * two image sizes. The detail is created on the first game_detail element. Each intro_image
 * element after it adds one ItemTag with a small and a large URL. The loop returns false when
 * stopped is set, when the info check fails, or when anything throws, including a malformed image
 * size.
 */
package com.android.legame.response;

import android.util.Xml;

import com.android.game.analytics.network.response.BaseResponse;
import com.android.legame.model.AppDetail;
import com.android.legame.model.BaseGameItem;
import com.android.legame.model.ItemTag;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class GameDetailResult extends BaseResponse
{
    private AppDetail gameDetail;

    public GameDetailResult()
    {
        // Stays null until a game_detail element is seen, so getGameDetail returns null for a
        // response without one.
        gameDetail = null;
    }

    public final AppDetail getGameDetail()
    {
        return gameDetail;
    }

    public final boolean parse(InputStream storage)
    {
        try
        {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(storage, "UTF-8");

            for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if(stopped)
                    return false;
                switch(event)
                {
                default:
                    break;

                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    String tag = parser.getName();


                    if("info".equals(tag)){
                        Map attributes = readAttributes(parser);
                        if(!checkInfo(attributes))
                        {
                            return false;
                        }
                    } else {
                        if("game_detail".equals(tag)){
                            // Reused when present, so a repeated game_detail overwrites the fields
                            // of the same object and keeps the intro images already added.
                            if(gameDetail == null)
                            {
                                gameDetail = new AppDetail();
                                gameDetail.setGame(new BaseGameItem());
                            }
                            Map attributes = readAttributes(parser);


                            gameDetail.getGame().setName((String)attributes.get("name"));


                            gameDetail.getGame().setIconUrl((String)attributes.get("icon_url"));

                            gameDetail.getGame().setCategory((String)attributes.get("category"));

                            gameDetail.getGame().setRating(parseFloat((String)attributes.get("rating")));
                            gameDetail.setApkSize((String)attributes.get("apk_size"));
                            gameDetail.setVersion((String)attributes.get("version"));
                            gameDetail.setDownloadUrl((String)attributes.get("dl_url"));

                            String description = (String)attributes.get("desc");
                            if(description != null && description.length() > 0)
                            {
                                // Turns the two-character sequences backslash-r and backslash-n
                                // into real newlines. For example, the attribute text a\r\nb with
                                // literal backslashes becomes a, two newlines, then b.
                                description = description.replace("\\r", "\n");
                                description = description.replace("\\n", "\n");
                                gameDetail.setDescription(description);
                            } else
                            {
                                // A missing or empty desc is stored as an empty string, so the
                                // description is not left null.
                                gameDetail.setDescription("");
                            }


                            // Image sizes come as "<width>X<height>"
                            String introL = (String)attributes.get("intro_l_img");
                            if(introL != null && introL.length() != 0)
                            {
                                // Example: "480X800" splits into 480 and 800. Only an uppercase X
                                // separates, so "480x800" gives one part and the 320 by 480
                                // default.
                                String introLArray[] = introL.split("X");
                                // A two-part value must be numeric on both sides. "X800" splits
                                // into an empty string and 800, Integer.valueOf throws on the
                                // empty part, and parse returns false.
                                if(introLArray.length == 2)
                                    gameDetail.setBounds(Integer.valueOf(introLArray[0]).intValue(), Integer.valueOf(introLArray[1]).intValue());
                                else
                                    gameDetail.setBounds(320, 480);
                            } else
                            {
                                // Default used when intro_l_img is absent or empty.
                                gameDetail.setBounds(320, 480);
                            }
                            String introS = (String)attributes.get("intro_s_img");
                            if(introS != null && introS.length() != 0)
                            {
                                // The small image uses the same format, with 240 by 360 as its
                                // default.
                                String introSArray[] = introS.split("X");
                                if(introSArray.length == 2)
                                    gameDetail.setRange(Integer.valueOf(introSArray[0]).intValue(), Integer.valueOf(introSArray[1]).intValue());
                                else
                                    gameDetail.setRange(240, 360);
                            } else
                            {
                                gameDetail.setRange(240, 360);
                            }
                        }

                        // Must follow game_detail. Otherwise gameDetail is null, the call throws and
                        // parse returns false.
                        if("intro_image".equals(tag)){
                            Map attributes = readAttributes(parser);
                            ItemTag item = new ItemTag();
                            item.setSmallUrl((String)attributes.get("small_url"));
                            item.setLargeUrl((String)attributes.get("large_url"));
                            gameDetail.addItem(item);
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    break;

                case XmlPullParser.TEXT:
                    break;
                }
            }
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            String string = "parseXml error:" + e.toString();
        }
        return false;
    }

    public final String getType()
    {
        return "hg_game_detail";
    }
}
