package master.flame.danmaku.danmaku.util;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served on Maven Central): its clock helper.
 */
public class SystemClock {

	public static void sleep(long mills) {
		android.os.SystemClock.sleep(mills);
	}
}
