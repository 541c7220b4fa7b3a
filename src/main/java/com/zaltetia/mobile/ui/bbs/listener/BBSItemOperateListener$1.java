package com.zaltetia.mobile.ui.bbs.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * Score grid of a markable row: positions 0 to 4 give +2 .. +10, positions from 5 on give -2, -4
 * and so on. The picked score updates the row's average, is sent as the like, and is shown in a
 * short popup above the like button (BBSItemOperateListener$1$1).
 */
class BBSItemOperateListener$1 implements AdapterView.OnItemClickListener {

    final BBSItemOperateListener listener;
    final View anchorView;
    final PopupWindow popup;

    BBSItemOperateListener$1(BBSItemOperateListener listener, View anchorView, PopupWindow popup) {
        this.listener = listener;
        this.anchorView = anchorView;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        float real;
        if (pos < 5) {
            real = (pos + 1) * 2;
        } else {
            real = (pos - 5 + 1) * -2;
        }
        // The average uses the old rosenum before ++ raises it, e.g. rose 6.0, rosenum 2 and a
        // score of 10 give (12 + 10) / 3 = 7.3.
        listener.item.rose = (listener.item.rose * listener.item.rosenum + real) / (++listener.item.rosenum);
        listener.item.rose = (float) ((double) Math.round(listener.item.rose * 10) / 10d);
        listener.item.islike = "Y";
        listener.itemView.updateLikeListView(listener.item);
        popup.dismiss();
        listener.startLikeTask(false, "" + real, anchorView);
        anchorView.post(new BBSItemOperateListener$1$1(this, real));
    }
}
