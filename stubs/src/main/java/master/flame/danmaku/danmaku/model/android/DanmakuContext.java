package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served on Maven Central): the display settings of a DanmakuView, set in a chain, and the factory that
 * makes danmakus.
 */
public class DanmakuContext {

	public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

	private int danmakuStyle;
	private float[] danmakuStyleValues;
	private boolean duplicateMergingEnabled;
	private float scrollSpeedFactor = 1.0f;
	private float scaleTextSize = 1.0f;
	private Map<Integer, Integer> maximumLines = new HashMap<Integer, Integer>();
	private Map<Integer, Boolean> overlappingEnabled = new HashMap<Integer, Boolean>();

	public static DanmakuContext create() {
		return new DanmakuContext();
	}

	public DanmakuContext setDanmakuStyle(int style, float... values) {
		danmakuStyle = style;
		danmakuStyleValues = values;
		return this;
	}

	public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
		duplicateMergingEnabled = enable;
		return this;
	}

	public DanmakuContext setScrollSpeedFactor(float factor) {
		scrollSpeedFactor = factor;
		return this;
	}

	public DanmakuContext setScaleTextSize(float scale) {
		scaleTextSize = scale;
		return this;
	}

	/** Maximum number of lines per danmaku type. */
	public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
		maximumLines = maxLinesPair;
		return this;
	}

	/** Per danmaku type, whether overlapping is prevented. */
	public DanmakuContext preventOverlapping(Map<Integer, Boolean> enablePair) {
		overlappingEnabled = enablePair;
		return this;
	}
}
