// Part of the danmaku view replacement written for this project (the library is served by no
// registry here): DanmakuView holds the danmaku added to it and draws their text scrolling right to
// left. Only the members the app calls.
package master.flame.danmaku.danmaku.model;

/** One danmaku: its text, look, and when (on the view's clock, ms) it enters. */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    public int textShadowColor;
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
