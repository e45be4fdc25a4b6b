/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: how the
 * DanmakuView draws (style, speed, text scale, how many at once) and the factory for new
 * danmakus. The plain view lays out no lines, so line counts, overlap and merging change nothing.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public int danmakuStyle;
    public float danmakuStyleSize;
    /** Over 1 the danmakus scroll slower. */
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    /** At most this many on screen; 0 for no limit. */
    public int maximumVisibleSizeInScreen;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float size) {
        danmakuStyle = style;
        danmakuStyleSize = size;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setMaximumVisibleSizeInScreen(int maxSize) {
        maximumVisibleSizeInScreen = maxSize;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        return this;
    }
}
