package com.zaltetia.mobile.ui.netmovie;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Search key of the drama search bar: searches the typed keyword from the first page. An empty
 * keyword is refused with a hint.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final DramaSearchActivity activity;

    SearchEditorActionListener(DramaSearchActivity activity) {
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
        activity.page = 0;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
        activity.showProgressDialog("");
        activity.searchListByKW(0);
        return true;
    }
}
