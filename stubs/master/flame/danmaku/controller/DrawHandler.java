// Part of the danmaku view replacement written for this project (the library is served by no
// registry here): DanmakuView holds the danmaku added to it and draws their text scrolling right to
// left. Only the members the app calls.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        /** The view has its danmaku and can start. */
        void prepared();

        void updateTimer(DanmakuTimer timer);

        /** A danmaku came into view. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Every danmaku has gone by. */
        void drawingFinished();
    }
}
