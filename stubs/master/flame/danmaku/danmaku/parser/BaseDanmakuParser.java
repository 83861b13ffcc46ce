// Part of the danmaku view replacement written for this project (the library is served by no
// registry here): DanmakuView holds the danmaku added to it and draws their text scrolling right to
// left. Only the members the app calls.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

/** Gives the view its first danmaku (parse) and knows the screen it draws on. */
public abstract class BaseDanmakuParser {

    public interface Displayer {
        float getDensity();
    }

    private Displayer displayer;

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        return parse();
    }

    public Displayer getDisplayer() {
        return displayer;
    }

    public BaseDanmakuParser setDisplayer(Displayer displayer) {
        this.displayer = displayer;
        return this;
    }
}
