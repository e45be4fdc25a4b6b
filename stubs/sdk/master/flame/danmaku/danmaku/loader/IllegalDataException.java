/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: a loader was
 * given no data it can use.
 */
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(String message) {
        super(message);
    }
}
