/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: takes a raw
 * comment stream and gives it as a data source for a parser.
 */
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {

    void load(InputStream stream) throws IllegalDataException;

    IDataSource<?> getDataSource();
}
