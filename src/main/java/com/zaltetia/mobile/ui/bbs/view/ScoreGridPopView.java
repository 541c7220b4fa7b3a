/*
 * Shows a grid of fixed score choices, five positive and five negative, inside a LinearLayout.
 * initViews inflates the layout, finds the grid, and gives it an ArrayAdapter over scoreValues
 * whose cells get a background by position. Callers reach the grid through the public field to
 * handle picks.
 */
package com.zaltetia.mobile.ui.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetia.campus.R;

public class ScoreGridPopView extends LinearLayout {
    public GridView gridView;
    /**
     * Order matters: positions 0-4 hold the positive scores and 5-9 the negative ones, and the
     * background choice in getView relies on this.
     */
    private String[] scoreValues = new String[]{"2","4","6","8","10","-2","-4","-6","-8","-10"};
    
    public ScoreGridPopView(Context context) {
        super(context);
        initViews(context,null);
    }
    
    public ScoreGridPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context,attrs);
    }
    
    public ScoreGridPopView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initViews(context,attrs);
    }
    
    private void initViews(Context context,AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.make_score_list_layout, this);
        
        gridView = (GridView) findViewById(R.id.scoreList);
        
        gridView.setAdapter(new ArrayAdapter<String>(context, R.layout.score_item_layout,R.id.score_item_view,scoreValues){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView fills the text from scoreValues and may reuse convertView, so the
                // background is set on every call to stop a reused cell from keeping the other
                // color.
                View item = super.getView(position, convertView, parent);
                TextView view = (TextView) item.findViewById(R.id.score_item_view);
                // For example, position 2 ("6") gets the first background and position 7 ("-6")
                // gets the second.
                view.setBackgroundResource(position<5?R.drawable.circle_bg_ff98:R.drawable.circle_bg_97a);
                return item;
            }
        });
    }
 
}
