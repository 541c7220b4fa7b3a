/*
 * Builds one settings-style row by inflating a fixed row layout into this RelativeLayout and
 * keeping references to its child views. Construction reads the tableRow styled attributes into
 * fields, and applyAttributes then pushes them onto the children: the visibility of the arrow,
 * second right text and toggle, then images, texts, text sizes, colors, a background chosen by row
 * position, and check mode. After construction, the public setters change the same children
 * directly, and the getters hand the children out for callers to customise. The arrow ImageView
 * serves as both a navigation arrow and a check mark, so setArrowImageVisibility, setSelectable
 * and setSelected all rewrite its image or visibility.
 */
package com.zaltetia.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zaltetia.campus.R;

public class TableView extends RelativeLayout{

	/**
	 * Row position codes that setType matches to pick a background; the tableType attribute
	 * supplies one, defaulting to TYPE_NORMAL.
	 */
	public static final int TYPE_NORMAL = 0x10;
	public static final int TYPE_TOP = 0x11;
	public static final int TYPE_BOTTOM = 0x12;
	public static final int TYPE_CENTER = 0x13;
	public static final int TYPE_ROUND_CENTER = 0x14;

	private ImageView leftImageView;
	private ImageView left2ImageView;
	private ImageView arrowImageView;
	private TextView leftTextView;
	private TextView leftTextView2;
	private TextView left2TextView;
	private TextView rightTextView;
	private TextView right2TextView;
	private ToggleButton toggleView;

	/**
	 * Every constructor inflates and configures the row at once; here attrs is null, so each
	 * attribute takes the default given in readAttributes.
	 */
	public TableView(Context context) {
		super(context);
		initViews(context,null);
	}

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public TableView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		// attachToRoot is true, so the row's children become children of this view and the
		// findViewById lookups below find them; all lookups must run before applyAttributes, which
		// dereferences these views.
		LayoutInflater.from(context).inflate(R.layout.table_row_layout,this,true);
		leftImageView  = (ImageView) findViewById(R.id.table_left_icon);
		left2ImageView  = (ImageView) findViewById(R.id.table_left2_icon);
		leftTextView  = (TextView) findViewById(R.id.table_left_text);
		this.leftTextView2  = (TextView) findViewById(R.id.table_left_text2);
		arrowImageView = (ImageView) findViewById(R.id.table_arrow);
		left2TextView = (TextView) findViewById(R.id.table_left2_text);
		rightTextView  = (TextView) findViewById(R.id.table_right_text);
		right2TextView  = (TextView) findViewById(R.id.table_right_text2);
		toggleView = (ToggleButton) findViewById(R.id.toggleView);

		// Reading must come first because applyAttributes only consults the fields filled here.
		readAttributes(context,attrs);
		applyAttributes();
	}

	/**
	 * Attribute values copied from XML at construction; of these, only selectable and
	 * checkableImageRes are changed later, by setSelectable and setCheckableImage, and setSelected
	 * reads them.
	 */
	private int tableType;
	private boolean showArrow;

	private int leftImageRes;
	private Drawable left2Image;

	private String leftText;
	private String leftText2;
	private String left2Text;

	private int leftTextColor;
	private int left2TextColor;
	private boolean ignoreType;

	private String rightText;
	private int rightTextColor;
	private boolean showToggle;

	private boolean selectable;
	private int checkableImageRes;
	private boolean showRight2Text;

	/**
	 * Missing attributes fall back to 0 for resource ids, null for strings and the drawable, and
	 * colors taken from app resources; recycle releases the TypedArray, so no read may follow it.
	 */
	private void readAttributes(Context context,AttributeSet attrs){
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tableRow);
		tableType = typedArray.getInt(R.styleable.tableRow_tableType, TYPE_NORMAL);
		showArrow = typedArray.getBoolean(R.styleable.tableRow_show_arrow, true);

		leftImageRes = typedArray.getResourceId(R.styleable.tableRow_left_image, 0);
		left2Image = typedArray.getDrawable(R.styleable.tableRow_left2_image);

		leftText = typedArray.getString(R.styleable.tableRow_left_text);
		leftText2 = typedArray.getString(R.styleable.tableRow_left_text2);
		left2Text = typedArray.getString(R.styleable.tableRow_left2_text);
		leftTextColor = typedArray.getColor(R.styleable.tableRow_left_white_textColor, getResources().getColor(R.color.color_0303));
		left2TextColor = typedArray.getColor(R.styleable.tableRow_left2_textColor,
				getResources().getColor(R.color.color_5C));

		ignoreType = typedArray.getBoolean(R.styleable.tableRow_ignoreType, false);
		rightText = typedArray.getString(R.styleable.tableRow_right_text);
		rightTextColor = typedArray.getColor(R.styleable.tableRow_right_white_textColor,
				getResources().getColor(R.color.color_ddd));
		showToggle = typedArray.getBoolean(R.styleable.tableRow_show_toggle, false);
		selectable = typedArray.getBoolean(R.styleable.tableRow_isSelectable, false);
		checkableImageRes = typedArray.getResourceId(R.styleable.tableRow_checkImage, 0);
		showRight2Text = typedArray.getBoolean(R.styleable.tableRow_show_right_text2, false);
		typedArray.recycle();
	}

	/**
	 * Order matters: the arrow visibility is set first and then hidden again when the toggle is
	 * shown, so a toggle row hides the arrow even when show_arrow is true.
	 */
	private void applyAttributes(){
		setArrowImageVisibility(showArrow);
		setRight2TextViewVisibility(showRight2Text);
		toggleView.setVisibility(showToggle ? View.VISIBLE : View.GONE);
		if(showToggle){
			setArrowImageVisibility(false);
			setupToggleButton();
		}

		if(leftImageRes != 0) setLeftImage(leftImageRes);
		if(left2Image != null) setLeft2Image(left2Image);
		if(leftText != null) setLeftText(leftText);
		// With a second left line, the main left text drops to 12sp and the second line to 10sp;
		// if left2Text is also set, the block below shrinks the main text again to 10sp.
		if(!TextUtils.isEmpty(leftText2)) {
			setLeftText2(leftText2);
			leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
			leftTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
		}
		if(!TextUtils.isEmpty(left2Text)) {
			setLeft2Text(left2Text);
			leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
		}
		if(rightText != null) setRightText(rightText);
		leftTextView.setTextColor(leftTextColor);
		rightTextView.setTextColor(rightTextColor);
		if(android.R.color.black != left2TextColor){
			left2TextView.setTextColor(left2TextColor);
		}
		// When ignoreType is true, the background from the layout or style is left untouched.
		if(!ignoreType)
			setType(tableType);
		// This only loads the check image into the arrow view; whether it shows is decided later
		// by setSelected.
		if(selectable) setSelectable(selectable);
	}



	/**
	 * Edits the toggle's existing LayoutParams in place to the drawable's intrinsic size; this
	 * runs during construction, so the values are read when the row is first laid out.
	 */
	private void setupToggleButton(){
		Drawable buttonDrawable = getResources().getDrawable(R.drawable.toggle_bg_w);
		toggleView.setButtonDrawable( buttonDrawable );
		ViewGroup.LayoutParams toggleParams = toggleView.getLayoutParams();
		toggleParams.width = buttonDrawable.getIntrinsicWidth();
		toggleParams.height = buttonDrawable.getIntrinsicHeight();
	}

	/**
	 * The one-argument TextView.setTextSize treats size as sp.
	 */
	public void updateTextSize(int size) {
		this.left2TextView.setTextSize(size);
	}

	/**
	 * The arrow/check view is visible when the row is selectable and selected, or whenever a
	 * custom check image id is set, even if unselected; otherwise it is INVISIBLE and keeps its
	 * space. For example, selectable true with no custom image and selected false hides it.
	 * Passing the state to the image lets a state-list drawable change.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if((selectable && selected) || checkableImageRes != 0){
			arrowImageView.setVisibility(View.VISIBLE);
		}else{
			arrowImageView.setVisibility(View.INVISIBLE);
		}
		arrowImageView.setSelected(selected);
	}

	/**
	 * Only stores the id and hides the view; the image itself is loaded when setSelectable runs
	 * afterwards.
	 */
	public void setCheckableImage(int resid){
		this.checkableImageRes = resid;
		arrowImageView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Uses R.drawable.icon_check when no custom check image was set; the flag does not change
	 * visibility here.
	 */
	public void setSelectable(boolean selectable){
		this.selectable = selectable;
		arrowImageView.setImageResource(checkableImageRes != 0 ? checkableImageRes : R.drawable.icon_check);
	}

	public void setLeftText2(String text2){
		leftTextView2.setVisibility(View.VISIBLE);
		leftTextView2.setText(text2);
	}

	/**
	 * Values other than the five TYPE_ constants leave the current background unchanged.
	 */
	public void setType(int curTableType){
		switch (curTableType) {
			case TYPE_NORMAL:
				setBackgroundResource(R.drawable.table_view_normal_bg);
				break;
			case TYPE_TOP:
				setBackgroundResource(R.drawable.table_view_top_bg);
				break;
			case TYPE_BOTTOM:
				setBackgroundResource(R.drawable.table_view_bottom_bg);
				break;
			case TYPE_CENTER:
				setBackgroundResource(R.drawable.table_view_center_bg);
				break;
			case TYPE_ROUND_CENTER:
				setBackgroundResource(R.drawable.table_view_round_center_bg);
				break;
		}
	}

	/**
	 * Also resets the image to the right arrow, so calling this after setSelectable replaces the
	 * check image.
	 */
	public void setArrowImageVisibility(boolean visible){
		arrowImageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		arrowImageView.setImageResource(R.drawable.icon_right_arrow);
	}

	public void setRight2TextViewVisibility(boolean visible){
		right2TextView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * These setters make a view visible before setting its content, since the layout may start it
	 * hidden; none of them hides it again.
	 */
	public void setLeftImage(int resid){
		if(leftImageView.getVisibility() != View.VISIBLE) leftImageView.setVisibility(View.VISIBLE);
		leftImageView.setImageResource(resid);
	}

	public void setLeft2Image(Drawable drawable){
		if(left2ImageView.getVisibility() != View.VISIBLE) left2ImageView.setVisibility(View.VISIBLE);
		left2ImageView.setImageDrawable(drawable);
	}

	public void setLeftText(String text){
		if(leftTextView.getVisibility() != View.VISIBLE) leftTextView.setVisibility(View.VISIBLE);
		leftTextView.setText(text);
	}

	/**
	 * Overload for styled text, so its spans are kept.
	 */
	public void setLeftText(Spanned text){
		if(leftTextView.getVisibility() != View.VISIBLE) leftTextView.setVisibility(View.VISIBLE);
		leftTextView.setText(text);
	}


	public void setLeft2Text(String text){
		if(left2TextView.getVisibility() != View.VISIBLE) left2TextView.setVisibility(View.VISIBLE);
		left2TextView.setText(text);
	}

	public void setRightText(String text){
		if(rightTextView.getVisibility() != View.VISIBLE) rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(text);
	}

	public void setRight2Text(String text2){
		if(right2TextView.getVisibility() != View.VISIBLE) right2TextView.setVisibility(View.VISIBLE);
		right2TextView.setText(text2);
	}

	/**
	 * The getters expose the child views so callers can change properties that have no setter
	 * here.
	 */
	public ToggleButton getToggleView(){
		return toggleView;
	}

	public ImageView getArrowImageView() {
		return arrowImageView;
	}

	public ImageView getLeftImageView() {
		return leftImageView;
	}

	public ImageView getLeft2ImageView() {
		return left2ImageView;
	}

	public TextView getLeftTextView() {
		return leftTextView;
	}

	public TextView getLeft2TextView() {
		return left2TextView;
	}

	public TextView getLeftTextView2() {
		return leftTextView2;
	}

	public TextView getRightTextView() {
		return rightTextView;
	}

	public TextView getRight2TextView() {
		return right2TextView;
	}

	/**
	 * ToggleButton.setChecked also notifies any OnCheckedChangeListener that a caller attached
	 * through getToggleView.
	 */
	public void setStatus(boolean status){
		toggleView.setChecked(status);
	}
}
