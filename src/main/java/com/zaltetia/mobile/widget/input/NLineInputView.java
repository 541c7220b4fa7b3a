/*
 * Composite input widget that reads a text color resource, a length limit and a title from styled
 * attributes, inflates the layout given by getViewLayoutRes, and binds its input, count-tip and
 * title views. It then installs the text listener and applies the title and color. Both
 * getViewLayoutRes and initListener are overridable and run from the superclass constructor, so
 * subclass fields are not yet set when they execute.
 */
package com.zaltetia.mobile.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class NLineInputView extends RelativeLayout {
    public EditText inputEditText;
    public TextView numberTipView;
    public TextView titleView;

    private int textColorRes;
    private int mostLength;
    private String inputTitle;
    public NLineInputView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public NLineInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public NLineInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NLineInput);
        textColorRes = typedArray.getResourceId(R.styleable.NLineInput_text_color, 0);
        // A missing attribute yields Integer.MAX_VALUE, which no text length can exceed, so the
        // over-limit tip then never appears.
        mostLength = typedArray.getInt(R.styleable.NLineInput_mostLength, Integer.MAX_VALUE);
        inputTitle = typedArray.getString(R.styleable.NLineInput_inputTitle);
        // The array is released here, so all three attribute values must be read above this call.
        typedArray.recycle();

        // Passing this as root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(getViewLayoutRes(), this);

        // Whatever layout getViewLayoutRes returns must contain views with these three ids,
        // because initListener and refreshTitle use them without null checks.
        inputEditText = (EditText) findViewById(R.id.input);
        numberTipView = (TextView) findViewById(R.id.inputNumberTip);
        titleView = (TextView) findViewById(R.id.inputName);

        // The views must be bound first, since the listener and the title refresh both use them.
        initListener();
        refreshTitle();
    }

    protected int getViewLayoutRes() {
        return R.layout.nline_input;
    }

    private void refreshTitle() {
        // Zero means the attribute was absent, and the input keeps the color set in the layout.
        if (textColorRes != 0)
            setTextColor(textColorRes);

        // A null or empty title hides the title view, so it takes no space.
        titleView.setVisibility(TextUtils.isEmpty(inputTitle) ? View.GONE : View.VISIBLE);
        titleView.setText(inputTitle);
    }

    public void setTextColor(int colorRes) {
        inputEditText.setTextColor(getResources().getColorStateList(colorRes));
    }

    protected void initListener() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tip shows how many characters are over the limit, and the text is not cut:
                // with mostLength 10 and 13 characters, it shows "3".
                if (s.length() > mostLength) {
                    numberTipView.setVisibility(View.VISIBLE);
                    numberTipView.setText("" + (s.length() - mostLength));
                } else {
                    numberTipView.setVisibility(View.GONE);
                }
            }
        });
    }
}
