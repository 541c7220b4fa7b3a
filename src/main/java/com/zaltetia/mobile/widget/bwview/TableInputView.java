/*
 * Labelled input row whose background drawable and input text colors depend on its place in a
 * table (single, top, center or bottom) and on the day or night mode from TimeInfoUtil.
 * Construction inflates table_input_layout, reads label, hint, colors, position and two opt-out
 * flags from TableInputView attributes, then applies text colors and background. While attached
 * the view is registered with AutoSwitchManager, and each autoSwitch callback redraws the
 * background for the stored position; text colors are applied only during construction.
 */
package com.zaltetia.mobile.widget.bwview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.res.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

/**
 * 上下分割线的输入框
 * 
 */
public class TableInputView extends RelativeLayout implements AutoSwitchManager.AutoSwitchListener{
	/**
	 * Position codes matched by applyBackground and read from the positionType attribute; any
	 * other value leaves the current background unchanged.
	 */
	public static final int POSITION_NORMAL = 0x10;
	public static final int POSITION_TOP = 0x11;
	public static final int POSITION_BOTTOM = 0x12;
	public static final int POSITION_CENTER = 0x13;
	
	/**
	 * ignoreType skips background handling entirely, while ignoreBw forces the white-mode
	 * drawables and colors whatever TimeInfoUtil reports.
	 */
	private boolean ignoreType;
	private boolean ignoreBw;
	private int blackHintColor;
	private int blackInputColor;
	private int whiteHintColor;
	private int whiteInputColor;
	
	private int positionType;

	public TextView nameView;
	public EditText inputView;
	
	private String nameText;
	private String hintText;

	
	public TableInputView(Context context) {
		super(context);
		initView(context, null);
	}

	public TableInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public TableInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		// Fetched first so that onAttachedToWindow can register the listener later.
		autoSwitchManager = AutoSwitchManager.getInstance(context);
		
		LayoutInflater.from(context).inflate(R.layout.table_input_layout, this);
		nameView = (TextView) findViewById(R.id.inputName);
		inputView = (EditText) findViewById(R.id.inputContent);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TableInputView);
		// Each color falls back to a fixed resource color when its attribute is absent, so these
		// four fields always hold a usable color.
		blackHintColor = typedArray.getColor(R.styleable.TableInputView_black_hint_color, 
				getResources().getColor(R.color.color_4949));
		whiteHintColor = typedArray.getColor(R.styleable.TableInputView_white_hint_color, 
				getResources().getColor(R.color.color_ddd));
		
		blackInputColor = typedArray.getColor(R.styleable.TableInputView_black_input_color, 
				getResources().getColor(R.color.color_7272));
		whiteInputColor = typedArray.getColor(R.styleable.TableInputView_white_input_color, 
				getResources().getColor(R.color.color_5C));
		
		hintText = typedArray.getString(R.styleable.TableInputView_input_hint_text);
		nameText = typedArray.getString(R.styleable.TableInputView_input_name_text);
		positionType = typedArray.getInt(R.styleable.TableInputView_positionType, POSITION_NORMAL);
		
		ignoreBw = typedArray.getBoolean(R.styleable.TableInputView_ignorebw, false);
		ignoreType = typedArray.getBoolean(R.styleable.TableInputView_ignoreType, false);
		typedArray.recycle();
		
		// When these attributes are missing or empty, the label and hint keep whatever the
		// inflated layout defines.
		if(!TextUtils.isEmpty(nameText)){
			nameView.setText(nameText);
		}
		if(!TextUtils.isEmpty(hintText)){
			inputView.setHint(hintText);
		}
		applyTextColors();
		
		applyBackground(positionType);
	}

	/**
	 * 设置背景
	 * @param position
	 */
	private void applyBackground(int position) {
		if(!ignoreType){
			// Example: with ignoreBw true in night mode, POSITION_TOP still gets
			// table_view_top_bg; with ignoreBw false in night mode it gets table_view_top_bg_b.
			if (ignoreBw || TimeInfoUtil.getInstance(getContext()).isWhite()) {
				switch (position) {
				case POSITION_NORMAL:
					setBackgroundResource(R.drawable.table_view_normal_bg);
					break;
				case POSITION_TOP:
					setBackgroundResource(R.drawable.table_view_top_bg);
					break;
				case POSITION_BOTTOM:
					setBackgroundResource(R.drawable.table_view_bottom_bg);
					break;
				case POSITION_CENTER:
					setBackgroundResource(R.drawable.table_view_center_bg);
					break;
				default:
					break;
				}
			}else{
				switch (position) {
				case POSITION_NORMAL:
					setBackgroundResource(R.drawable.table_view_normal_bg_b);
					break;
				case POSITION_TOP:
					setBackgroundResource(R.drawable.table_view_top_bg_b);
					break;
				case POSITION_BOTTOM:
					setBackgroundResource(R.drawable.table_view_bottom_bg_b);
					break;
				case POSITION_CENTER:
					setBackgroundResource(R.drawable.table_view_center_bg_b);
					break;
				default:
					break;
				}
			}
		}
	}
	
	private void applyTextColors(){
		if(ignoreBw || TimeInfoUtil.getInstance(getContext()).isWhite()){
			inputView.setTextColor(whiteInputColor);
			inputView.setHintTextColor(whiteHintColor);
		}else{
			inputView.setTextColor(blackInputColor);
			inputView.setHintTextColor(blackHintColor);
		}
	}

	private boolean attached = false;
	
	private AutoSwitchManager autoSwitchManager;
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Guards against registering twice; detach removes the listener only when this flag shows
		// it was added.
		if(!attached){
			attached = true;
			autoSwitchManager.addAutoSwitchListener(this);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(attached){
			autoSwitchManager.removeAutoSwitchListener(this);
			attached = false;
		}
	}

	@Override
	public boolean autoSwitch() {
		// Callbacks after detach are ignored, and the position stored at construction is reused.
		if(attached){
			applyBackground(positionType);
		}
		return false;
	}
	
}
