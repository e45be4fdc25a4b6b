/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: one danmaku,
 * its text, look and the time (danmaku clock, ms) at which it comes on screen. The types follow
 * the mode numbers of Bili-style comment files.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stays centred at the top. */
    public static final int TYPE_FIX_TOP = 5;

    public final int type;
    public String text;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    /** Space above the text, in px. */
    public int padding;
    public byte priority;
    public boolean isLive;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
