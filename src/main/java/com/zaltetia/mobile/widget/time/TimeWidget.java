/*
 * Countdown view that draws hours, minutes and seconds as three tiles. Each tile has an upper half
 * and a lower half filled with bitmap shaders, plus centred two-digit text and a unit label.
 * setTimeSource splits a seconds count into the three fields and redraws. setTimeMillis replaces
 * any running TimeCountDown with a new one and starts it. The bitmaps and text colour depend on
 * TimeInfoUtil's isWhite. They are rebuilt in autoSwitch, which acts only while the view is
 * attached and its listener is registered with AutoSwitchManager.
 */
package com.zaltetia.mobile.widget.time;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltetia.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager.AutoSwitchListener;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

public class TimeWidget  extends View implements AutoSwitchListener {
	
	/** 小时*/
	public int hour;
	/** 分钟*/
	public int minute;
	/** 秒*/
	public int second;
	
	private BitmapShader upShader;
	/** 滚动上部分画笔*/
	private Paint upPaint;
	/** 滚动下部分画笔*/
	private Paint downPaint;
	/** 文字画笔*/
	private Paint textPaint;
	/** 倒计时控制*/
	private TimeCountDown timer;
	/** 是否注册监听*/
	private boolean listenerRegistered = false;
	/** 自动切换管理类*/
	private AutoSwitchManager autoSwitchManager;
	/**
	 * 计时监听
	 */
	TimeFinishListener finishListener;
	public TimeWidget(Context context) {
		super(context);
		initPaints();
	}

	public TimeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	
	private void initPaints() {
		// initPaints runs again from autoSwitch, and each run makes a fresh AutoSwitchManager in
		// this field.
		autoSwitchManager = new AutoSwitchManager(getContext());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(getResources().getDimension(R.dimen.timewidgetTextSize));
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setShadowLayer(2, 2, 2, getResources().getColor(R.color.time_shadow_color));
		Bitmap up,down;
		// Picks the white or the other bitmap pair; the else branch also uses the purple text
		// colour instead of white.
		if(TimeInfoUtil.getInstance(getContext()).isWhite()){
			//创建上部分
			up = ((BitmapDrawable)getResources().getDrawable(R.drawable.daojishi_w_up)).getBitmap();
			//创建下部分
			down = ((BitmapDrawable)getResources().getDrawable(R.drawable.daojishi_w_down)).getBitmap();
			textPaint.setColor(Color.WHITE);
		}else {
			//创建上部分
			up = ((BitmapDrawable)getResources().getDrawable(R.drawable.daojishi_b_up)).getBitmap();
			//创建下部分
			down = ((BitmapDrawable)getResources().getDrawable(R.drawable.daojishi_b_down)).getBitmap();
			textPaint.setColor(getResources().getColor(R.color.topic_menu_purple_b));
		}
		//创建上部画笔
		upPaint = new Paint();
		// MIRROR tiling repeats the bitmap reflected whenever a drawn rectangle is larger than the
		// bitmap.
		upShader = new BitmapShader(up, TileMode.MIRROR, TileMode.MIRROR);
		upPaint.setAntiAlias(true);
		upPaint.setShader(upShader);
		//创建下部画笔
		downPaint = new Paint();
		BitmapShader shader = new BitmapShader(down, TileMode.MIRROR, TileMode.MIRROR);
		downPaint.setAntiAlias(true);
		downPaint.setShader(shader);

	}
	
	/**
	 * 设置时间数据源
	 * 时:分:秒
	 */
	public void setTimeSource(long time){
		//拆分时间的小时，分钟，秒
		int[] hms =  new int[3];
		// The argument is treated as whole seconds: 3725 gives hour 1, minute 2, second 5.
		extractTime(time, hms);
		//刷新数据源
		hour = hms[0];
		minute = hms[1];
		second = hms[2];
		invalidate();
	}
	
	public String getHour(){
		// Pads to two digits; 7 gives "07", and values of 10 or more are shown unchanged, so 100
		// hours gives "100".
		return hour<10?("0"+hour):(hour+"");
	}
	
	public String getMinus(){
		return minute<10?("0"+minute):(minute+"");
	}
	
	public String getSecond(){
		return second<10?("0"+second):(second+"");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		textPaint.setTextSize(getResources().getDimension(R.dimen.timewidgetTextSize));
		// Measured at the large size before the size is switched for the labels; the unit labels
		// use it as a fixed offset.
		float s_width = textPaint.measureText(getMinus());
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int txtHeight = getTextHeight();
		//宽度分成32份，每块占10份，块间隔1份
		float step = width/32.0f;
		float mlong = step*10f;
		//绘制小时相关
		//画出上部分
		canvas.drawRect(0, 0, mlong,height/2.0f, upPaint);
		//画出下部分
		canvas.drawRect(0, height/2.0f, mlong, height, downPaint);
		//居中处理
		canvas.drawText(getHour(),(mlong/2.0f)-textPaint.measureText(getHour())/2, height/2.0f+txtHeight/2.0f, textPaint);
		//绘制分钟相关
		//第二个分钟开始
		//画出上部分
		canvas.drawRect(step*11, 0, step*11+mlong, height/2.0f, upPaint);
		//画出下部分
		canvas.drawRect(step*11, height/2.0f, step*11+mlong, height, downPaint);
		//居中处理
		canvas.drawText(getMinus(),step*11+(mlong/2.0f)-textPaint.measureText(getMinus())/2, height/2.0f+txtHeight/2.0f, textPaint);
		//绘制秒相关
		//画出上部分
		canvas.drawRect(step*22, 0, step*22+mlong, height/2.0f, upPaint);
		//画出下部分
		canvas.drawRect(step*22, height/2.0f, step*22+mlong, height, downPaint);
		//居中处理
		canvas.drawText(getSecond(),step*22+(mlong/2.0f)-textPaint.measureText(getSecond())/2, height/2.0f+txtHeight/2.0f, textPaint);
		//绘制相关文字
		textPaint.setTextSize(getResources().getDimension(R.dimen.timewidgetTextDesSize));
		// Each label starts half a minutes-string width right of its tile's centre, so it follows
		// the digits, and sits a full text height below the middle.
		canvas.drawText(getResources().getString(R.string.hour), mlong/2.0f+s_width/2, height/2.0f+txtHeight, textPaint);
		canvas.drawText(getResources().getString(R.string.minute), step*11+mlong/2.0f+s_width/2, height/2.0f+txtHeight, textPaint);
		canvas.drawText(getResources().getString(R.string.second), step*22+mlong/2.0f+s_width/2, height/2.0f+txtHeight, textPaint);
	}
	
	/**
	 * 获取文字高度
	 */
	private int getTextHeight() {
		FontMetricsInt fm = textPaint.getFontMetricsInt();
		// With top negative and bottom positive, this is the difference of their sizes: top -40
		// and bottom 10 give 30.
		return Math.abs(Math.abs(fm.top) - Math.abs(fm.bottom));
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The mode is ignored, so the view always takes the full size the parent offers, even for
		// wrap_content.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * 拆分时间
	 */
	public static void extractTime(long stime, int[] time){
		// Integer division: 3725 seconds gives 1 hour, then (3725-3600)/60 gives 2 minutes, then
		// 3725-3600-120 leaves 5 seconds. The array needs at least three slots.
		time[0] = (int) (stime/60/60);
		time[1] = (int) ((stime-time[0]*60*60)/60);
		time[2] = (int) (stime- time[0]*60*60-time[1]*60);
	}
	
	/**
	 * 设置计时器关闭时回调监听
	 */
	public void setTimeFinishListener(TimeFinishListener listener){
		finishListener = listener;
	}
	
	/**
	 * 设置倒计时时长并开始计时
	 */
	public void setTimeMillis(long stime){
		// The old countdown is cancelled first, so only one timer drives this view at a time.
		if(timer!=null){
			timer.cancel();//取消计时器
			timer = null;
		}
		timer = new TimeCountDown(this, stime, 1000L);
		timer.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag keeps the listener from being registered twice when the view is attached again.
		if(!listenerRegistered){
			listenerRegistered  = true;
			//增加监听
			autoSwitchManager.setAutoSwitchListener(this);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(listenerRegistered){
			//移除监听
			autoSwitchManager.removeAutoSwitchListener();
			listenerRegistered = false;
		}
	}
	
	
	@Override
	public boolean autoSwitch() {
		// Paints are rebuilt and the view redrawn only while registered, that is between attach
		// and detach; the return value is always false.
		if(listenerRegistered){
			initPaints();
			invalidate();
		}
		return false;
	}
}
