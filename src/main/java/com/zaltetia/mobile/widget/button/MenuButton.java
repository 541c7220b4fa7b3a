/*
 * Compound menu item made of an inflated layout that holds a text label, a red-dot badge and a
 * background area. It is styled from one of two attribute sets, chosen by TimeInfoUtil.isWhite().
 * The two-argument constructor inflates menu_btn_layout and stores the attributes. onFinishInflate
 * then finds the child views, sets the label and applies the theme. AutoSwitchManager callbacks
 * reapply the theme while the view is attached. The selected state lives on the inner layout and
 * the label, not on this view.
 */
package com.zaltetia.mobile.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewDebug;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.autoswitch.AutoSwitchManager;
import com.zaltetia.mobile.widget.timeutil.TimeInfoUtil;

public class MenuButton extends RelativeLayout implements AutoSwitchManager.AutoSwitchListener {
	/**
	 * These child views are found in onFinishInflate, and every public setter below uses one of
	 * them. So none of those setters may be called before that point.
	 */
	private RelativeLayout menuLayout;
	
	private TextView menuTextView;
	
	private TextView redDotView;
	
	private int whiteMenuImg;
	private int blackMenuImg;
	
	/**
	 * The label from the menu_text attribute, held until onFinishInflate can pass it to
	 * menuTextView. It is null when the attribute is absent.
	 */
	private String menuText;
	
	private int whiteBgRes;
	private int blackBgRes;
	
	/**
	 * These hold colour resource ids, not colour values. They are read with getResourceId and
	 * resolved through getColorStateList, so a selector resource can vary the colour by state.
	 */
	private int whiteTextColor;
	private int blackTextColor;
	
	private boolean attached = false;
	
	private AutoSwitchManager themeManager;
	
	/**
	 * Sets up only the theme manager. No layout is inflated and no attributes are read, so every
	 * resource field stays 0.
	 */
	public MenuButton(Context context) {
		super(context);
		
		themeManager = AutoSwitchManager.getInstance(context);
	}
	
	/**
	 * Only this constructor inflates the layout and reads the attributes.
	 */
	public MenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		themeManager = AutoSwitchManager.getInstance(context);
		
		LayoutInflater.from(context).inflate(R.layout.menu_btn_layout, this, true);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.menuBtn);
		
		whiteMenuImg = typedArray.getResourceId(R.styleable.menuBtn_white_menu_img, 0);
		blackMenuImg = typedArray.getResourceId(R.styleable.menuBtn_black_menu_img, 0);
		
		menuText = typedArray.getString(R.styleable.menuBtn_menu_text);
		
		whiteBgRes = typedArray.getResourceId(R.styleable.menuBtn_white_view_bg, 0);
		blackBgRes = typedArray.getResourceId(R.styleable.menuBtn_black_view_bg, 0);
		
		whiteTextColor = typedArray.getResourceId(R.styleable.menuBtn_white_text_color, 0);
		blackTextColor = typedArray.getResourceId(R.styleable.menuBtn_black_text_color, 0);
		
		typedArray.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		menuTextView = (TextView) findViewById(R.id.menu_tv);
		
		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		
		redDotView = (TextView) findViewById(R.id.red_dot_iv);
		
		setMenuText(menuText);
		
		applyTheme();
	}
	
	
	public View getRedDotView() {
		return redDotView;
	}

	public void setRedDotVisibility(int visibility) {
		redDotView.setVisibility(visibility);
	}

	public void setMenuText(String menuText) {
		menuTextView.setText(menuText);
	}
	
	/**
	 * 在TextView左侧显示图像
	 * @param imgResId
	 */
	private void setMenuImg(int imgResId) {
		Drawable menuDrawable = null;
		
		if(imgResId != 0) {
			menuDrawable = loadDrawable(imgResId);
		}
		
		// A null drawable clears the left slot. applyTheme calls this only with a non-zero id, so
		// that case comes from other callers.
		menuTextView.setCompoundDrawables(menuDrawable, null, null, null);
		
		// 设置图像与文字之间的间隔
		menuTextView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.menu_button_txt_margin_img));
	}
	
	/**
	 * setCompoundDrawables draws a drawable within its bounds, so the bounds are set here from its
	 * minimum size. For example, a 24x24 icon gets bounds (0, 0, 24, 24).
	 */
	private Drawable loadDrawable(int imgResId) {
		Drawable drawable = getResources().getDrawable(imgResId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
		return drawable;
	}

	/**
	 * Does not call super, so this view's own selected flag stays unchanged. The state goes to the
	 * label and the inner layout, and isSelected reads it back from the layout.
	 */
	@Override
	public void setSelected(boolean selected) {
		menuTextView.setSelected(selected);
		menuLayout.setSelected(selected);
	}

	@Override
	@ViewDebug.ExportedProperty
    public boolean isSelected() {
		return menuLayout.isSelected();
	}
	
	/**
	 * Expects a colour resource id. The value is looked up as a resource, not used as a colour.
	 */
	public void setTextColor(int colorResId) {
		menuTextView.setTextColor(getResources().getColorStateList(colorResId));
	}

	public void setBgResource(int bgResId) {
        menuLayout.setBackgroundResource(bgResId);
    }
	
	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(!attached) {
        	attached = true;
        	themeManager.addAutoSwitchListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(attached) {
        	themeManager.removeAutoSwitchListener(this);
        	attached = false;
        }
    }
    
	/**
	 * Background, text colour and image are each applied only when their attribute was set. Any
	 * unset ones keep what the layout or an earlier call gave them.
	 */
	private void applyTheme() {
		if(TimeInfoUtil.getInstance(getContext()).isWhite()) {
			if(whiteBgRes != 0) {
				setBgResource(whiteBgRes);
			}
			
			if(whiteTextColor != 0) {
				setTextColor(whiteTextColor);
			}
			
			if(whiteMenuImg != 0) {
				setMenuImg(whiteMenuImg);
			}
		} else {
			if(blackBgRes != 0) {
				setBgResource(blackBgRes);
			}
			
			if(blackTextColor != 0) {
				setTextColor(blackTextColor);
			}
			
			if(blackMenuImg != 0) {
				setMenuImg(blackMenuImg);
			}
		}
	}
	
	@Override
	public boolean autoSwitch() {
		// Switches that arrive while the view is detached are dropped, and reattaching does not
		// reapply the theme.
		if(attached) {
			applyTheme();
		}
		return false;
	}

}
