package com.zaltetia.mobile.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Search key of the search bar: counts the boards and users matching the typed keyword. An empty
 * keyword is refused with a hint.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String text = v.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            activity.toast("请输入搜索内容", Toast.LENGTH_SHORT);
            return true;
        }
        activity.keyword = text;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
        activity.showProgressDialog("");
        activity.searchCount();
        return true;
    }
}
