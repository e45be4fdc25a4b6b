/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: makes a
 * danmaku of a type the DanmakuView can draw, or gives null for any other type.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        // The library also makes bottom, left-to-right and special danmakus here, where this stub
        // gives null.
        if (type != BaseDanmaku.TYPE_SCROLL_RL && type != BaseDanmaku.TYPE_FIX_TOP) {
            return null;
        }
        return new BaseDanmaku(type);
    }
}
