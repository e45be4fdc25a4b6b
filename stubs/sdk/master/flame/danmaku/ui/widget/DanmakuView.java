/*
 * Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku), which no registry serves.
 * A plain view: it holds the danmakus of its parser and those it is given, and on its timer draws
 * each one from its time on for a few seconds (scrolling right to left, or centred at the top),
 * then drops it. Lines are not laid out: a danmaku sits its padding below the top edge.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Keeps every danmaku in one synchronized list and repaints with a runnable on the main looper
 * that reposts itself every 16 ms, sets the clock from uptime since start (shifted on resume so
 * pauses don't count), reports it, drops danmakus older than the scroll duration and invalidates.
 * onDraw marks a danmaku's first showing in an identity set, which also decides when
 * drawingFinished fires.
 */
public class DanmakuView extends View {

    private static final long FRAME_MS = 16;
    /** How long a danmaku stays on screen at speed factor 1. */
    private static final long DURATION_MS = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> danmakus = Collections.synchronizedList(new ArrayList<BaseDanmaku>());
    private final Set<BaseDanmaku> shown = Collections.newSetFromMap(new IdentityHashMap<BaseDanmaku, Boolean>());
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private BaseDanmakuParser parser;
    private DanmakuContext config = DanmakuContext.create();
    private boolean prepared;
    private boolean started;
    private boolean paused;
    /** Uptime at which the danmaku clock read 0. */
    private long startUptime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            timer.currMillisecond = getCurrentTime();
            if (callback != null) {
                callback.updateTimer(timer);
            }
            dropPassed();
            invalidate();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Unlike the library, which prepares on its own drawing thread, this parses on the calling
     * thread before returning; only the prepared callback is posted to the main looper.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.parser = parser;
        this.config = config;
        parser.setConfig(config).setTimer(timer);
        Danmakus parsed = parser.getDanmakus();
        if (parsed != null) {
            danmakus.addAll(parsed.getItems());
        }
        prepared = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Starts the danmaku clock at 0.
     */
    public void start() {
        started = true;
        paused = false;
        startUptime = SystemClock.uptimeMillis();
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    public void pause() {
        if (started && !paused) {
            timer.currMillisecond = getCurrentTime();
            paused = true;
            handler.removeCallbacks(frame);
        }
    }

    public void resume() {
        if (started && paused) {
            paused = false;
            startUptime = SystemClock.uptimeMillis() - timer.currMillisecond;
            handler.post(frame);
        }
    }

    /**
     * The danmaku clock in ms; it may be read from any thread.
     */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? timer.currMillisecond : SystemClock.uptimeMillis() - startUptime;
    }

    /**
     * May be called from any thread.
     */
    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
    }

    /**
     * The flag is ignored: every danmaku, including those on screen, is cleared at once, whereas
     * the library keeps on-screen danmakus when it is false.
     */
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        synchronized (danmakus) {
            danmakus.clear();
            shown.clear();
        }
        postInvalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    /**
     * No frame rate is counted.
     */
    public void showFPS(boolean show) {
    }

    /**
     * Danmakus are drawn straight onto the canvas, with no cache.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void release() {
        started = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
        danmakus.clear();
        shown.clear();
        if (parser != null) {
            parser.release();
        }
    }

    private long duration() {
        return (long) (DURATION_MS * config.scrollSpeedFactor);
    }

    private void dropPassed() {
        long passedBefore = timer.currMillisecond - duration();
        boolean dropped = false;
        synchronized (danmakus) {
            Iterator<BaseDanmaku> it = danmakus.iterator();
            while (it.hasNext()) {
                BaseDanmaku danmaku = it.next();
                if (danmaku.getTime() < passedBefore) {
                    it.remove();
                    dropped |= shown.remove(danmaku);
                }
            }
            if (dropped && shown.isEmpty() && callback != null) {
                callback.drawingFinished();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = getCurrentTime();
        long duration = duration();
        int count = 0;
        synchronized (danmakus) {
            for (BaseDanmaku danmaku : danmakus) {
                long age = now - danmaku.getTime();
                if (age < 0 || age > duration || danmaku.text == null) {
                    continue;
                }
                if (config.maximumVisibleSizeInScreen > 0 && count++ >= config.maximumVisibleSizeInScreen) {
                    break;
                }
                if (shown.add(danmaku) && callback != null) {
                    callback.danmakuShown(danmaku);
                }
                draw(canvas, danmaku, age, duration);
            }
        }
    }

    private void draw(Canvas canvas, BaseDanmaku danmaku, long age, long duration) {
        paint.setTextSize(danmaku.textSize * config.scaleTextSize);
        float width = paint.measureText(danmaku.text);
        float x = danmaku.type == BaseDanmaku.TYPE_FIX_TOP ? (getWidth() - width) / 2
                : getWidth() - (getWidth() + width) * age / duration;
        float y = danmaku.padding - paint.ascent();
        if (config.danmakuStyle == IDisplayer.DANMAKU_STYLE_STROKEN) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(config.danmakuStyleSize);
            paint.setColor(danmaku.textShadowColor);
            canvas.drawText(danmaku.text, x, y, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(danmaku.textColor);
        canvas.drawText(danmaku.text, x, y, paint);
    }
}
