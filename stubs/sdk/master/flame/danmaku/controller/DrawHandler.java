/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves. The stand-in
 * DanmakuView runs its own timer, so this only holds the callback the view reports to.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        /** The parser's danmakus are loaded; start() may be called. */
        void prepared();

        /** Called on every frame with the view's timer. */
        void updateTimer(DanmakuTimer timer);

        /** Called when a danmaku first comes on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Called when the last danmaku has left the screen. */
        void drawingFinished();
    }
}
