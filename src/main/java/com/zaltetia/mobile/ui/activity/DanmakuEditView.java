package com.zaltetia.mobile.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.widget.input.InputEditText;

/**
 * Dialog content for posting a danmaku: the input and the post button (addDanmakuBtn), whose
 * listener the host sets.
 */
public class DanmakuEditView extends LinearLayout {
    public InputEditText inputView;
    public View postButton;

    public DanmakuEditView(Context context) {
        super(context);
        initViews(context);
    }

    public DanmakuEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.danmaku_edit_view, this, true);
        inputView = (InputEditText) findViewById(R.id.danmakuInput);
        postButton = findViewById(R.id.addDanmakuBtn);
    }
}
