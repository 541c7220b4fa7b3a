package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.Danmakus;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served on Maven Central): supplies the danmakus a DanmakuView starts with.
 */
public abstract class BaseDanmakuParser {

	private Danmakus danmakus;

	protected abstract Danmakus parse();

	/** Parses once and keeps the result. */
	public Danmakus getDanmakus() {
		if (danmakus == null) {
			danmakus = parse();
		}
		return danmakus;
	}
}
