/*
 * Row made of a name label and an input field, inflated from a fixed layout and styled from XML.
 * The attributes set the hint and input colors, the hint and name text, and a background chosen by
 * the row's position in a group. initView reads all of them once, then applyColors and
 * applyBackground push them onto the views.
 */
package com.zaltetia.mobile.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

/**
 * 
 * 白色输入框
 * <p>
 * 用法：
 * 
 * <pre>
 *  &lt;com.zaltetia.mobile.widget.view.TableInputView
              xmlns:zaltetia="http://schemas.android.com/apk/res-auto"
              android:layout_width="fill_parent"
              android:layout_height="wrap_content"
              zaltetia:white_hint_color="@color/color_ddd"
              zaltetia:white_input_color="@color/color_5C"
              zaltetia:input_hint_text="请输入职称"
              zaltetia:input_name_text="输入名称"/&gt;
 * </pre>
 */
public class TableInputView extends RelativeLayout {

    /**
     * Values of the positionType attribute; POSITION_NORMAL, 16, is also the default when the
     * attribute is absent.
     */
    public static final int POSITION_NORMAL = 16;

    public static final int POSITION_TOP = POSITION_NORMAL + 1;

    public static final int POSITION_BOTTOM = POSITION_NORMAL + 2;

    public static final int POSITION_CENTER = POSITION_NORMAL + 3;

    private int positionType;

    private int inputColor;

    private int hintColor;

    private String hintText;

    private String nameText;

    /**
     * When true, applyBackground sets no background, whatever positionType is.
     */
    private boolean ignoreType;

    public TextView nameView;

    public EditText contentInput;

    public TableInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public TableInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TableInputView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Must run before the lookups below, which find the label and the input inside the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.table_input_layout, this);
        nameView = (TextView) findViewById(R.id.inputName);
        contentInput = (EditText) findViewById(R.id.inputContent);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TableInputView);
        // Colors fall back to color_ddd for the hint and color_5C for typed text. With null attrs,
        // as from the context-only constructor, every attribute takes its default.
        hintColor = a.getColor(R.styleable.TableInputView_white_hint_color,
                getResources().getColor(R.color.color_ddd));
        inputColor = a.getColor(R.styleable.TableInputView_white_input_color,
                getResources().getColor(R.color.color_5C));
        hintText = a.getString(R.styleable.TableInputView_input_hint_text);
        nameText = a.getString(R.styleable.TableInputView_input_name_text);
        positionType = a.getInt(R.styleable.TableInputView_positionType, POSITION_NORMAL);
        ignoreType = a.getBoolean(R.styleable.TableInputView_ignoreType, false);
        a.recycle();

        // Name and hint are set only when non-empty, so otherwise the text from the inflated
        // layout stays.
        if (!TextUtils.isEmpty(nameText)) {
            nameView.setText(nameText);
        }
        if (!TextUtils.isEmpty(hintText))
            contentInput.setHint(hintText);

        applyColors();
        applyBackground(positionType);
    }

    private void applyBackground(int type) {
        if (!ignoreType) {
            // A type outside the four constants matches no case and leaves the background as it
            // was.
            switch (type) {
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
            }
        }
    }

    private void applyColors() {
        contentInput.setTextColor(inputColor);
        contentInput.setHintTextColor(hintColor);
    }

}
