package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served on Maven Central): the danmaku text style constants.
 */
public interface IDisplayer {

	/** Text drawn with an outline stroke. */
	int DANMAKU_STYLE_STROKEN = 2;
}
