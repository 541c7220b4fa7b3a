package com.zaltetia.mobile.ui.bbs.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaltetia.mobile.model.res.bbs.TopicInfo;
import com.zaltetia.mobile.ui.bbs.view.MarkableItemView;
import com.zaltetia.mobile.ui.bbs.view.ScoreGridPopView;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.topic.TopicService;
import com.zaltetia.mobile.model.res.bbs.like.TopicLikeRes;

/**
 * Like button of a list row. A plain item is liked or unliked at once; a markable item opens the
 * score grid, and the picked score is sent as the like (see ScoreClickListener). The row is
 * updated before the server answers; the request runs on its own thread (LikeTask).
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
            popView.gridView.setOnItemClickListener(new ScoreClickListener(this, v, popup));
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
        new Thread(new LikeTask(this, unlike, likeType, view)).start();
    }

    /**
     * Shows the score in a short popup above the anchor view.
     */
    static class ShowScoreTask implements Runnable {

        final ScoreClickListener owner;
        final float score;

        ShowScoreTask(ScoreClickListener outer, float score) {
            owner = outer; 
            this.score = score;
        }

        @Override
        public void run() {
        	LayoutInflater layoutInflater = LayoutInflater.from(owner.listener.context);
        	View contentView = layoutInflater.inflate(R.layout.score_pop_layout, null);
        	((TextView)contentView.findViewById(R.id.scoreTx)).setText(score + "");
        	final PopupWindow popupWindow = new PopupWindow(contentView, 100, 100, true);
        	popupWindow.setAnimationStyle(R.style.popwin_anim_up_style);
        	popupWindow.setTouchable(true);
        	popupWindow.setOutsideTouchable(true);
        	// A background drawable is set so the outside-touchable setting can dismiss the popup on
        	// older Android versions.
        	popupWindow.setBackgroundDrawable(new BitmapDrawable());
        	// Negative y offset of twice the anchor height lifts the popup above the anchor.
        	popupWindow.showAsDropDown(owner.anchorView, 0, -owner.anchorView.getHeight()*2);
        	// Dismissed 400 ms later through the listener's handler.
        	owner.listener.handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    popupWindow.dismiss();
                }}, 400);
        }
    }

    /**
     * Score grid of a markable row: positions 0 to 4 give +2 .. +10, positions from 5 on give -2, -4
     * and so on. The picked score updates the row's average, is sent as the like, and is shown in a
     * short popup above the like button (ShowScoreTask).
     */
    static class ScoreClickListener implements AdapterView.OnItemClickListener {

        final BBSItemOperateListener listener;
        final View anchorView;
        final PopupWindow popup;

        ScoreClickListener(BBSItemOperateListener listener, View anchorView, PopupWindow popup) {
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
            anchorView.post(new ShowScoreTask(this, real));
        }
    }

    /**
     * Sends a like or unlike for the listener's item, then reports the outcome on the view's thread.
     */
    static class LikeTask implements Runnable {

        final BBSItemOperateListener owner;
        final View view;
        final boolean unlike;
        final String likeType;

        LikeTask(BBSItemOperateListener listener, boolean unlike, String likeType, View view) {
            owner = listener;
            this.unlike = unlike; 
            this.likeType = likeType; 
            this.view = view;
        }

        @Override
        public void run() {
            // The service call runs on whichever thread executes run(), so callers must not run this
            // on the UI thread.
            TopicService service = new TopicService(owner.context);
            final TopicLikeRes res;
            if (unlike) {
                res = service.postUnlike("" + owner.item.getForItemId(), "");
            } else {
                res = service.postLike("" + owner.item.getForItemId(), "", likeType);
            }
            // A null response shows nothing.
            if(res != null) view.post(new Runnable() {

                    @Override
                    public void run() {
                    	// Only a successful unlike gets a toast; a successful like and errno 1000001
                    	// stay silent; any other errno shows errmsg.
                    	if(1000001==res.errno){

               			}else if(res.errno == 0){
               				if(unlike)
                   				Toast.makeText(owner.context, "取消成功", Toast.LENGTH_SHORT).show();
               			} else {
               				Toast.makeText(owner.context, res.errmsg + "", Toast.LENGTH_SHORT).show();
               			}
                    }
                }
                );
        }
    }
}
