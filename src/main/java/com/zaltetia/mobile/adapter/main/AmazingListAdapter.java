package com.zaltetia.mobile.adapter.main;

import android.view.View;
import android.view.ViewGroup;

/**
 * Welfare list of the "精彩" page: the four category entries (AmazingWelfareFuncView) above the
 * rows.
 */
public class AmazingListAdapter extends MainListAdapter {

    @Override
    protected int getHeaderCount() {
        return 1;
    }

    @Override
    protected View onCreateHeaderView(ViewGroup parent) {
        return AmazingWelfareFuncView_.build(parent.getContext());
    }
}
