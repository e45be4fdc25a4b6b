/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: a comment
 * file as a stream, for the parser to read; release closes it.
 */
package master.flame.danmaku.danmaku.parser.android;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class AndroidFileSource implements IDataSource<InputStream> {

    private final InputStream stream;

    public AndroidFileSource(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public InputStream data() {
        return stream;
    }

    @Override
    public void release() {
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
