/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves. A parser gets
 * its raw data from load(), and the DanmakuView's context and timer before it parses; parse()
 * runs once, on the first getDanmakus(), and makes the danmakus through mContext.mDanmakuFactory.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;
    protected DanmakuContext mContext;
    protected DanmakuTimer mTimer;
    private Danmakus danmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    public BaseDanmakuParser setTimer(DanmakuTimer timer) {
        mTimer = timer;
        return this;
    }

    public Danmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = parse();
            release();
        }
        return danmakus;
    }

    protected abstract Danmakus parse();

    public void release() {
        if (mDataSource != null) {
            mDataSource.release();
            mDataSource = null;
        }
    }
}
