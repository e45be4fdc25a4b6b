/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the danmaku
 * clock, in milliseconds since the view was started (pauses excluded).
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;
}
