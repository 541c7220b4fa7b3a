package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served on Maven Central): one danmaku (a comment flying over the screen) and its display settings.
 */
public class BaseDanmaku {

	/** Scrolls from right to left. */
	public static final int TYPE_SCROLL_RL = 1;

	/** Fixed at the top. */
	public static final int TYPE_FIX_TOP = 5;

	/** Start time on the danmaku clock, in ms. */
	public long time;

	public CharSequence text;

	public int textColor;

	/** Text size in px. */
	public float textSize;

	public int padding;

	/** Whether the danmaku comes from a live source. */
	public boolean isLive;

	private Duration duration;

	public void setDuration(Duration duration) {
		this.duration = duration;
	}
}
