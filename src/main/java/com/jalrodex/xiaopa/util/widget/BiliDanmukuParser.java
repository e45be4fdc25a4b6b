/*
 * Turns an XML danmaku document into a Danmakus collection, one item per <d> element. Each
 * element's p attribute is split on commas: field 0 is the time in seconds, 1 the mode, 2 the font
 * size and 3 the decimal RGB color. The element's text becomes the item text. Items the factory
 * won't create for a mode are skipped, and a parse error ends parsing with whatever was collected
 * so far.
 */
package com.jalrodex.xiaopa.util.widget;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 解析B站格式的弹幕文件: 每条 <d p="秒,模式,字号,颜色,...">文字</d>
 */
public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        // With no data source the result is an empty collection, not null.
        if (mDataSource == null) {
            return danmakus;
        }
        // System density is used, which doesn't depend on any activity context.
        float density = Resources.getSystem().getDisplayMetrics().density;
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The data source must hand back an InputStream; it is read as UTF-8.
            parser.setInput((InputStream) mDataSource.data(), "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only <d> start tags matter; every other event is stepped over.
                if (event != XmlPullParser.START_TAG || !"d".equals(parser.getName())) {
                    continue;
                }
                String[] values = parser.getAttributeValue(null, "p").split(",");
                // 模式1滚动, 5顶部; 其余类型不显示
                BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(Integer.parseInt(values[1]));
                // The text is read before the null check, so the parser always moves past the
                // element's text, even for a skipped item.
                String text = parser.nextText();
                if (item == null) {
                    continue;
                }
                // Seconds become milliseconds: "12.5" gives 12500.
                item.setTime((long) (Float.parseFloat(values[0]) * 1000));
                // The size is scaled by density minus 0.6: size 25 at density 2.0 gives 25 * 1.4 =
                // 35.
                item.textSize = Float.parseFloat(values[2]) * (density - 0.6f);
                // The decimal color gets full alpha: 16777215 becomes 0xFFFFFFFF, which is opaque
                // white.
                item.textColor = (int) (0xFF000000 | Long.parseLong(values[3]));
                // After the alpha bits are set, every color is an int no lower than Color.BLACK.
                // So only pure black gets a white shadow; every other color gets a black one.
                item.textShadowColor = item.textColor <= Color.BLACK ? Color.WHITE : Color.BLACK;
                item.text = text;
                danmakus.addItem(item);
            }
        } catch (Exception e) {
            // An exception stops the loop; the catch keeps the items already added and returns
            // them.
            e.printStackTrace();
        }
        return danmakus;
    }
}
