package com.zaltetia.mobile.ui.bbs.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.ui.bbs.view.MarkableItemView;
import com.zaltetia.mobile.ui.bbs.view.ScoreGridPopView;

/**
 * Like button of a list row. A plain item is liked or unliked at once; a markable item opens the
 * score grid, and the picked score is sent as the like (see BBSItemOperateListener$1). The row is
 * updated before the server answers; the request runs on its own thread (BBSItemOperateListener$2).
 * Holds no anonymous classes: the names $1 and $2 belong to the helper files beside it.
 */
public class BBSItemOperateListener<T extends TopicInfo> implements View.OnClickListener {

    final Context context;
    final T item;
    final MarkableItemView<T> itemView;
    final Handler handler = new Handler();

    public BBSItemOperateListener(T item, Context context, MarkableItemView<T> itemView) {
        this.item = item;
        this.context = context;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (item.isMarkable()) {
            ScoreGridPopView popView = new ScoreGridPopView(context);
            popView.measure(0, 0);
            PopupWindow popup = new PopupWindow(popView, popView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popView.gridView.setOnItemClickListener(new BBSItemOperateListener$1(this, v, popup));
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);
            popup.showAsDropDown(v, 0, -v.getHeight() - popView.getMeasuredHeight());
        } else {
            // islike is read before it is flipped: it picks like or unlike for the request.
            boolean unlike = item.isMarked();
            if (unlike) {
                item.like_count = item.like_count > 0 ? item.like_count - 1 : 0;
            } else {
                item.like_count++;
            }
            item.islike = unlike ? "N" : "Y";
            itemView.updateLikeListView(item);
            startLikeTask(unlike, "", v);
        }
    }

    /**
     * Sends the like (with likeType as the score, empty for a plain like) or the unlike off the UI
     * thread.
     */
    protected void startLikeTask(boolean unlike, String likeType, View view) {
        new Thread(new BBSItemOperateListener$2(this, unlike, likeType, view)).start();
    }
}
