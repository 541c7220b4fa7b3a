/*
 * Shows a fixed 5-column grid of ten score cells and reports the label of a tapped cell to a
 * ScoreClickListener. initView inflates the layout and attaches ScoreAdapter, which labels and
 * spaces the cells, and each ScoreHolder forwards its click with that label.
 */
package com.zaltetia.mobile.ui.netmovie.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class MarkDialogView extends LinearLayout {
    public RecyclerView gridView;
    private ScoreClickListener clickListener;

    public MarkDialogView(Context context) {
        super(context);
        initView(context, null);
    }

    public MarkDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.mark_grid_layout, this);
        gridView = (RecyclerView) findViewById(R.id.markScoreGridView);
        GridLayoutManager manager = new GridLayoutManager(context, 5);
        gridView.setLayoutManager(manager);
        gridView.setAdapter(new ScoreAdapter());
        // The adapter always has ten items, so the grid's size does not depend on adapter changes.
        gridView.setHasFixedSize(true);
    }

    /**
     * Must be called before any cell is clicked, since ScoreHolder calls the listener without a
     * null check.
     */
    public void setOnScoreItemClickListener(ScoreClickListener listener) {
        this.clickListener = listener;
    }

    public interface ScoreClickListener {
        void onItemClick(String score);
    }

    private final class ScoreAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ScoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drama_score_item_layout, null, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int gap = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.view_margin_5);
            TextView scoreText = ((ScoreHolder) holder).scoreText;

            // The cast requires the text view's parent in drama_score_item_layout to be a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LayoutParams) scoreText.getLayoutParams();
            // Positions 0 and 5 start the two rows, so they get no left gap; positions 5 to 9 form
            // the second row and get a top gap.
            int leftMargin = position > 0 && position != 5 ? gap : 0;
            int topMargin = position < 5 ? 0 : gap;


            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            // The first row reads 2, 4, 6, 8, 10 and the second negates them, e.g. position 7
            // gives "-" + (7 + 1 - 5) * 2 = "-6".
            scoreText.setText(position < 5 ? (position + 1) * 2 + "" : "-" + (position + 1 - 5) * 2);
        }

        @Override
        public int getItemCount() {
            // Two rows of five.
            return 10;
        }
    }

    public class ScoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView scoreText;

        public ScoreHolder(View itemView) {
            super(itemView);
            // The text view is taken as the first child of the inflated cell root.
            scoreText = (TextView) ((ViewGroup) itemView).getChildAt(0);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The displayed label, such as "-6", is passed on as the score string.
            clickListener.onItemClick(scoreText.getText() + "");
        }
    }
}
