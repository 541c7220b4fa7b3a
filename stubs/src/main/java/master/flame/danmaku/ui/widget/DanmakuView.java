package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served on Maven Central): DanmakuView. A plain view that keeps the danmaku list and the danmaku clock
 * (ms of play time since prepare, stopped while paused); nothing is drawn.
 */
public class DanmakuView extends View {

	private final List<BaseDanmaku> danmakus = new ArrayList<BaseDanmaku>();
	private DrawHandler.Callback callback;
	private DanmakuContext context;
	private boolean drawingCacheEnabled = true;
	private volatile boolean prepared;
	private volatile boolean paused;
	/** Play time up to the last pause, and the uptime the clock last started at. */
	private long playedTime;
	private long startUptime;

	public DanmakuView(Context context) {
		super(context);
	}

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(DrawHandler.Callback callback) {
		this.callback = callback;
	}

	public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
		context = config;
		Danmakus parsed = parser.getDanmakus();
		synchronized (danmakus) {
			danmakus.clear();
			if (parsed != null) {
				danmakus.addAll(parsed.items);
			}
		}
		playedTime = 0;
		startUptime = SystemClock.uptimeMillis();
		paused = false;
		prepared = true;
		if (callback != null) {
			callback.prepared();
		}
	}

	public void enableDanmakuDrawingCache(boolean enable) {
		drawingCacheEnabled = enable;
	}

	public void addDanmaku(BaseDanmaku item) {
		synchronized (danmakus) {
			danmakus.add(item);
		}
	}

	/** Current time on the danmaku clock, in ms. */
	public long getCurrentTime() {
		if (!prepared) {
			return 0;
		}
		return paused ? playedTime : playedTime + (SystemClock.uptimeMillis() - startUptime);
	}

	public boolean isPrepared() {
		return prepared;
	}

	public boolean isPaused() {
		return paused;
	}

	public void pause() {
		if (!paused) {
			playedTime = getCurrentTime();
			paused = true;
		}
	}

	public void resume() {
		if (paused) {
			startUptime = SystemClock.uptimeMillis();
			paused = false;
		}
	}

	public void release() {
		prepared = false;
		synchronized (danmakus) {
			danmakus.clear();
		}
	}
}
