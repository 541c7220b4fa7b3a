package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served on Maven Central): a list of danmakus, as a parser returns them.
 */
public class Danmakus {

	public final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

	public Danmakus() {
	}
}
