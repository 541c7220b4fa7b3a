package com.zaltetia.mobile.widget.timeutil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.zaltetia.mobile.model.res.bbs.ZaltetiaInfo;
import com.zaltetia.mobile.user.info.TimeInfo;
import com.zaltetia.mobile.user.info.UserInfo;
import com.zaltetia.mobile.user.info.UserTimeInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day (white) and night (black) theme from the server's schedule. The server sends its current time
 * (curtime, in seconds) and the night window as seconds of the day (start, end; 21:00 to 06:00
 * when nothing was saved). The offset of the server clock and the window are kept in a preferences
 * file, and at every switch between day and night the "timeswitchmsg" local broadcast is sent.
 */
public class TimeInfoUtil {

    private static final String PREFS_NAME = "time_info";
    private static final String KEY_START = "start";
    private static final String KEY_END = "end";
    private static final String KEY_DIFF = "diff";
    private static final long DAY_SECONDS = 24 * 60 * 60;

    private static TimeInfoUtil instance;

    final Context context;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SwitchTask switchTask = new SwitchTask();

    /** 服务器时间与本地时间之差(毫秒) */
    private long timeDiff;
    private long start;
    private long end;

    private TimeInfoUtil(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        TimeInfo defaults = new TimeInfo();
        start = prefs.getLong(KEY_START, defaults.start);
        end = prefs.getLong(KEY_END, defaults.end);
        timeDiff = prefs.getLong(KEY_DIFF, 0);
        scheduleSwitch();
    }

    public static synchronized TimeInfoUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TimeInfoUtil(context);
        }
        return instance;
    }

    /**
     * Saves the schedule that came with the user info (login, registration). With notifySwitch
     * true, a change of day or night is broadcast at once.
     */
    public void saveTime2Diff(UserInfo data, boolean notifySwitch) {
        if (data == null || data.zaltetia == null) {
            return;
        }
        UserTimeInfo info = data.zaltetia;
        save(info.curtime, info.start, info.end, notifySwitch);
    }

    /**
     * Saves the schedule that came with a topic or act list; a change of day or night is
     * broadcast at once.
     */
    public void saveTopicTime2File(ZaltetiaInfo info) {
        if (info == null) {
            return;
        }
        save(info.curtime, info.start, info.end, true);
    }

    private synchronized void save(long serverSeconds, long newStart, long newEnd, boolean notifySwitch) {
        boolean wasWhite = isWhite();
        // A curtime of 0 leaves the clock offset as it was.
        if (serverSeconds > 0) {
            timeDiff = serverSeconds * 1000 - System.currentTimeMillis();
        }
        start = newStart;
        end = newEnd;
        prefs.edit().putLong(KEY_START, start).putLong(KEY_END, end).putLong(KEY_DIFF, timeDiff).apply();
        if (notifySwitch && wasWhite != isWhite()) {
            handler.post(new SwitchBroadcastTask(this));
        }
        scheduleSwitch();
    }

    public TimeInfo getTimeInfo() {
        TimeInfo info = new TimeInfo();
        info.curtime = getServerTimeMillis();
        info.start = start;
        info.end = end;
        return info;
    }

    public boolean isBlack() {
        long now = getSecondOfDay();
        if (start <= end) {
            return now >= start && now < end;
        }
        // The window passes midnight, e.g. 21:00 to 06:00.
        return now >= start || now < end;
    }

    public boolean isWhite() {
        return !isBlack();
    }

    /**
     * Seconds until the next switch between day and night.
     */
    public long getCountDownSeconds() {
        long now = getSecondOfDay();
        long toStart = (start - now + DAY_SECONDS) % DAY_SECONDS;
        long toEnd = (end - now + DAY_SECONDS) % DAY_SECONDS;
        if (toStart == 0) {
            toStart = DAY_SECONDS;
        }
        if (toEnd == 0) {
            toEnd = DAY_SECONDS;
        }
        return Math.min(toStart, toEnd);
    }

    /**
     * Names the current day or night period by the time it began (yyyyMMddHHmm of the server
     * clock), so two calls in the same period give the same flag.
     */
    public String getCurrentTimeFlag() {
        long now = getSecondOfDay();
        long sinceStart = (now - start + DAY_SECONDS) % DAY_SECONDS;
        long sinceEnd = (now - end + DAY_SECONDS) % DAY_SECONDS;
        long periodStart = getServerTimeMillis() - Math.min(sinceStart, sinceEnd) * 1000;
        return new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(periodStart);
    }

    private long getServerTimeMillis() {
        return System.currentTimeMillis() + timeDiff;
    }

    private long getSecondOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getServerTimeMillis());
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }

    private void scheduleSwitch() {
        handler.removeCallbacks(switchTask);
        handler.postDelayed(switchTask, getCountDownSeconds() * 1000);
    }

    // 到达切换时间: 发出切换广播, 再等下一次切换
    private class SwitchTask implements Runnable {
        @Override
        public void run() {
            new SwitchBroadcastTask(TimeInfoUtil.this).run();
            scheduleSwitch();
        }
    }

    static class SwitchBroadcastTask implements Runnable {
        final TimeInfoUtil provider;

        SwitchBroadcastTask(TimeInfoUtil provider) {
            this.provider = provider;
        }

        @Override
        public void run() {
            // The intent carries only the action "timeswitchmsg", so receivers must register for that
            // exact string.
            LocalBroadcastManager.getInstance(provider.context).sendBroadcast(new Intent("timeswitchmsg"));
        }
    }
}
