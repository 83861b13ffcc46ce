// Part of the danmaku view replacement written for this project (the library is served by no
// registry here): DanmakuView holds the danmaku added to it and draws their text scrolling right to
// left. Only the members the app calls.
package master.flame.danmaku.danmaku.model;

/** The view's clock. */
public class DanmakuTimer {
    public long currMillisecond;
}
