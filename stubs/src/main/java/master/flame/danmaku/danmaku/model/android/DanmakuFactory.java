package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served on Maven Central): makes danmakus of a type (BaseDanmaku.TYPE_*).
 */
public class DanmakuFactory {

	DanmakuFactory() {
	}

	public BaseDanmaku createDanmaku(int type) {
		return new BaseDanmaku();
	}
}
