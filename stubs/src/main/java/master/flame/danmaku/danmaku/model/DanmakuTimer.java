package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served on Maven Central): the danmaku clock handed to DrawHandler.Callback.updateTimer.
 */
public class DanmakuTimer {
}
