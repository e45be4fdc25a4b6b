/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the text
 * styles a danmaku can be drawn in.
 */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    /** Text with an outline in the danmaku's shadow colour. */
    int DANMAKU_STYLE_STROKEN = 2;
}
