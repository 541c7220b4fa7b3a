package com.zaltetia.mobile.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

/**
 * Input box: an optional name label, the EditText and a clear button that shows while the field
 * has focus and text. Subclasses may inflate another layout holding the same ids.
 */
public class InputEditText extends RelativeLayout implements View.OnFocusChangeListener {

    protected EditText editText;
    private TextView inputName;
    private ImageView clearButton;
    private ViewGroup inputContainer;
    private boolean needShowClearButton = true;

    public InputEditText(Context context) {
        super(context);
        initView(context, null);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflateLayout(context);
        findViewsFromThis(context);

        String name = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputEditText);
            name = a.getString(R.styleable.InputEditText_inputLabel);
            setHint(a.getString(R.styleable.InputEditText_android_hint));
            int inputType = a.getInt(R.styleable.InputEditText_android_inputType, -1);
            if (inputType >= 0) {
                editText.setInputType(inputType);
            }
            int maxLength = a.getInt(R.styleable.InputEditText_android_maxLength, -1);
            if (maxLength >= 0) {
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
            }
            a.recycle();
        }
        // No label text hides the label.
        inputName.setText(name);
        inputName.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);

        bindListeners();
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.au_inputbox, this, true);
    }

    protected void findViewsFromThis(Context context) {
        editText = (EditText) findViewById(R.id.inputContent);
        inputName = (TextView) findViewById(R.id.inputName);
        clearButton = (ImageView) findViewById(R.id.clearButton);
        inputContainer = (ViewGroup) findViewById(R.id.inputContainer);
    }

    private void bindListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputTextStatusChanged(s.length() == 0, editText.hasFocus());
            }
        });
        editText.setOnFocusChangeListener(this);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        onInputTextStatusChanged(editText.getText().length() == 0, hasFocus);
    }

    /**
     * The clear button shows only when there is text and the field has focus.
     */
    private void onInputTextStatusChanged(boolean isEmpty, boolean isFocused) {
        setClearButtonVisiable(!isEmpty && isFocused);
    }

    public void setClearButtonVisiable(boolean visiable) {
        // With needShowClearButton false the button never shows.
        clearButton.setVisibility(visiable && needShowClearButton ? View.VISIBLE : View.GONE);
    }

    public void setNeedShowClearButton(boolean needShowClearButton) {
        this.needShowClearButton = needShowClearButton;
        if (!needShowClearButton) {
            clearButton.setVisibility(View.GONE);
        }
    }

    public EditText getEtContent() {
        return editText;
    }

    public String getInputedText() {
        return editText.getText().toString();
    }

    /**
     * The cursor is moved to the end of the new text.
     */
    public void setText(String text) {
        editText.setText(text);
        Editable content = editText.getText();
        if (content instanceof Spannable) {
            Selection.setSelection(content, content.length());
        }
    }

    /**
     * Null or "" leaves any earlier hint in place.
     */
    public void setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Padding of the input field itself; -1 keeps that side as it is.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        editText.setPadding(left == -1 ? editText.getPaddingLeft() : left,
                top == -1 ? editText.getPaddingTop() : top,
                right == -1 ? editText.getPaddingRight() : right,
                bottom == -1 ? editText.getPaddingBottom() : bottom);
    }

    public void setTextGravity() {
        editText.setGravity(Gravity.CENTER);
    }

    public TextView getInputName() {
        return inputName;
    }

    public ImageView getClearButton() {
        return clearButton;
    }

    public ViewGroup getInputContainer() {
        return inputContainer;
    }
}
