package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served on Maven Central): how long a danmaku stays on screen, in ms.
 */
public class Duration {

	public long value;

	public Duration(long initialDuration) {
		value = initialDuration;
	}
}
