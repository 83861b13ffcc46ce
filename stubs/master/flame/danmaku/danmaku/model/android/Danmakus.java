// Part of the danmaku view replacement written for this project (the library is served by no
// registry here): DanmakuView holds the danmaku added to it and draws their text scrolling right to
// left. Only the members the app calls.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

    @Override
    public synchronized void addItem(BaseDanmaku item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).getTime() > item.getTime()) {
            i--;
        }
        items.add(i, item);
    }

    @Override
    public synchronized BaseDanmaku last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    /** A copy of the items, in time order. */
    public synchronized List<BaseDanmaku> items() {
        return new ArrayList<BaseDanmaku>(items);
    }
}
