package com.zaltetia.mobile.ui.activity.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaltetia.mobile.biz.life.res.CategoryItem;
import com.zaltetia.mobile.life.HtmlWebActivity;
import com.zaltetia.mobile.scheme.SchemeServiceImpl;

/**
 * Entry of the main page's function grid: opens the entry's link, an app link ("heibais://")
 * through the scheme service and any other link as a web page. An entry without a link does
 * nothing.
 */
class FuncItemClickListener implements View.OnClickListener {

    private final MainPageFuncAdapter adapter;
    private final CategoryItem item;

    FuncItemClickListener(MainPageFuncAdapter adapter, CategoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(item.dest_url)) {
            return;
        }
        Uri uri = Uri.parse(item.dest_url);
        if ("heibais".equalsIgnoreCase(uri.getScheme())) {
            new SchemeServiceImpl(adapter.context).process(uri);
        } else {
            Intent intent = new Intent(adapter.context, HtmlWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", item.dest_url);
            intent.putExtra("bizparam", bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        }
    }
}
