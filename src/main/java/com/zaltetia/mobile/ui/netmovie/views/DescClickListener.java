package com.zaltetia.mobile.ui.netmovie.views;

import android.view.View;

/**
 * Introduction of a drama: a tap unfolds a long introduction (one that shows the fold icon) to
 * its full length, and the next tap folds it back to two lines.
 */
class DescClickListener implements View.OnClickListener {

    private static final int FOLDED_LINES = 2;

    private final NetMovieDetailHeadView headView;

    DescClickListener(NetMovieDetailHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onClick(View v) {
        if (headView.foldIcon.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean unfold = !headView.foldIcon.isSelected();
        headView.foldIcon.setSelected(unfold);
        headView.introText.setMaxLines(unfold ? Integer.MAX_VALUE : FOLDED_LINES);
    }
}
