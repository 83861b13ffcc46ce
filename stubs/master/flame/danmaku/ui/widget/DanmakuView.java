// Part of the danmaku view replacement written for this project (the library is served by no
// registry here): DanmakuView holds the danmaku added to it and draws their text scrolling right to
// left. Only the members the app calls.
// Its clock runs from start() and stands still while paused. A danmaku enters at its time and
// crosses the view in DURATION / scroll speed factor ms, on the first free line (up to the
// context's maximum lines for its type). With duplicate merging on, a text already on screen is
// not added again.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    static final long DURATION = 4000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Danmakus danmakus = new Danmakus();
    private final Map<BaseDanmaku, RectF> onScreen = new HashMap<BaseDanmaku, RectF>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DanmakuContext config = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean danmakuVisible = true;
    private long startedAt;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Drawing goes straight to the canvas; there is no cache to turn on. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context != null ? context : DanmakuContext.create();
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new BaseDanmakuParser.Displayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        // Unlike the library, which parses and prepares on its drawing handler's thread, this stub
        // runs the parser at once on the caller's thread; only the prepared() callback arrives
        // later, posted to the view's queue.
        IDanmakus first = parser.getDanmakus();
        if (first instanceof Danmakus) {
            for (BaseDanmaku d : ((Danmakus) first).items()) {
                danmakus.addItem(d);
            }
        }
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            startedAt += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void show() {
        danmakuVisible = true;
        invalidate();
    }

    public void hide() {
        danmakuVisible = false;
        invalidate();
    }

    public void release() {
        prepared = false;
        started = false;
        synchronized (onScreen) {
            onScreen.clear();
        }
    }

    /** The view's clock in ms: 0 until started, still while paused. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startedAt;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        if (config.isDuplicateMergingEnabled() && danmaku.text != null) {
            synchronized (onScreen) {
                for (BaseDanmaku d : onScreen.keySet()) {
                    if (danmaku.text.toString().equals(String.valueOf(d.text))) {
                        return;
                    }
                }
            }
        }
        danmakus.addItem(danmaku);
        postInvalidate();
    }

    /** The danmaku held, in time order. */
    public IDanmakus getDanmakus() {
        return danmakus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || !danmakuVisible) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        long crossing = (long) (DURATION / Math.max(config.getScrollSpeedFactor(), 0.1f));
        List<BaseDanmaku> all = danmakus.items();
        float[] lineEnds = new float[Math.max(config.getMaximumLines(BaseDanmaku.TYPE_SCROLL_RL), 0)];
        boolean pending = false;
        synchronized (onScreen) {
            for (BaseDanmaku d : all) {
                long age = now - d.getTime();
                if (age < 0) {
                    pending = true;
                    continue;
                }
                if (age > crossing || d.text == null) {
                    onScreen.remove(d);
                    continue;
                }
                paint.setTextSize(d.textSize > 0 ? d.textSize : 25f);
                float textWidth = paint.measureText(d.text.toString()) + 2 * d.padding;
                float lineHeight = paint.getFontSpacing() + 2 * d.padding + config.getDanmakuMargin();
                float x = getWidth() - (getWidth() + textWidth) * age / crossing;
                int line = freeLine(lineEnds, x);
                if (line < 0) {
                    continue;
                }
                if (lineEnds.length > 0) {
                    lineEnds[line] = x + textWidth;
                }
                float top = line * lineHeight;
                float baseline = top + d.padding - paint.ascent();
                paint.setColor(d.textShadowColor);
                canvas.drawText(d.text.toString(), x + d.padding + 1, baseline + 1, paint);
                paint.setColor(d.textColor);
                canvas.drawText(d.text.toString(), x + d.padding, baseline, paint);
                boolean first = !onScreen.containsKey(d);
                onScreen.put(d, new RectF(x, top, x + textWidth, top + lineHeight));
                if (first && callback != null) {
                    callback.danmakuShown(d);
                }
                pending = true;
            }
        }
        if (pending && !paused) {
            postInvalidateDelayed(16);
        } else if (callback != null) {
            callback.drawingFinished();
        }
    }

    /** The first line whose last danmaku has moved clear of x; any line when there is no limit. */
    private static int freeLine(float[] lineEnds, float x) {
        if (lineEnds.length == 0) {
            return 0;
        }
        for (int i = 0; i < lineEnds.length; i++) {
            if (lineEnds[i] <= x) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            Danmakus hit = new Danmakus();
            synchronized (onScreen) {
                for (Map.Entry<BaseDanmaku, RectF> e : onScreen.entrySet()) {
                    if (e.getValue().contains(event.getX(), event.getY())) {
                        hit.addItem(e.getKey());
                    }
                }
            }
            return hit.size() > 0 ? clickListener.onDanmakuClick(hit) : clickListener.onViewClick(this);
        }
        return super.onTouchEvent(event) || clickListener != null;
    }
}
