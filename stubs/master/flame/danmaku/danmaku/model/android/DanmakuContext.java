// Part of the danmaku view replacement written for this project (the library is served by no
// registry here): DanmakuView holds the danmaku added to it and draws their text scrolling right to
// left. Only the members the app calls.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** How danmaku are laid out: lines per type, margin between lines, scroll speed, merging of repeats. */
public class DanmakuContext {

    public static class DanmakuFactory {
        public BaseDanmaku createDanmaku(int type) {
            return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
        }
    }

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    Map<Integer, Integer> maximumLines = new HashMap<Integer, Integer>();
    boolean duplicateMerging;
    float scrollSpeedFactor = 1f;
    int danmakuMargin;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        maximumLines = maxLines == null ? new HashMap<Integer, Integer>() : new HashMap<Integer, Integer>(maxLines);
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        danmakuMargin = margin;
        return this;
    }

    /** Lines for that type; 0 is no limit. */
    public int getMaximumLines(int type) {
        Integer n = maximumLines.get(type);
        return n == null ? 0 : n;
    }

    public boolean isDuplicateMergingEnabled() {
        return duplicateMerging;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public int getDanmakuMargin() {
        return danmakuMargin;
    }
}
