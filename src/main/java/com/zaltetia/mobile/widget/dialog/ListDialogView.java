/*
 * Shows a titled list of strings with a cancel button and a check mark on at most one row.
 * setDialogListData installs an adapter over the given array. setOnListItemClickListener and
 * setSelectionItem both write selectedPosition, which getView reads to decide which row gets the
 * check icon. A click updates the visible rows at once and then hands the event to the caller's
 * listener.
 */
package com.zaltetia.mobile.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetia.campus.R;

/**
 * 自定义列表对话框View
 */
public class ListDialogView extends LinearLayout {

    private TextView    titleView;

    private ListView    listView;

    private Button      cancelButton;

    /**
     * Index of the checked row; -1 means no row is checked.
     */
    private int selectedPosition = -1;

    public ListDialogView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ListDialogView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        initViews(context, attributeSet);
    }

    public ListDialogView(Context context, AttributeSet attributeSet, int demStyle){
        super(context, attributeSet, demStyle);
        initViews(context, attributeSet);
    }

    private void initViews(Context context, AttributeSet attributeSet){
        LayoutInflater.from(context).inflate(R.layout.list_dialog_layout, this);

        titleView = (TextView) findViewById(R.id.listTitle);
        listView = (ListView) findViewById(R.id.selectorListView);
        cancelButton = (Button) findViewById(R.id.cancelButton);
    }

    public void setListTitle(String title){
        titleView.setText(title);
    }

    public void setDialogListData(final String[] data){
        listView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A row is inflated only when no recycled view is offered. The ViewHolder stored
                // as the tag avoids repeating the findViewById calls on later binds.
                if (view == null){
                    ViewHolder holder = new ViewHolder();
                    view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_list_item_layout, null);

                    holder.textView = (TextView) view.findViewById(android.R.id.text1);
                    holder.checkIcon = (ImageView) view.findViewById(R.id.itemCheckState);

                    view.setTag(holder);
                }

                ViewHolder holder = (ViewHolder) view.getTag();

                holder.textView.setText(data[i]);

                // Binding must clear the icon as well as set it, because a recycled row may still
                // carry a check from another position.
                holder.checkIcon.setBackgroundResource(selectedPosition == -1 || selectedPosition != i ?
                        R.color.transparent_background : R.drawable.icon_check);

                return view;
            }

            @Override
            public long getItemId(int i) {
                // The row position doubles as its id.
                return i;
            }

            @Override
            public Object getItem(int i) {
                return data[i];
            }

            @Override
            public int getCount() {
                return data.length;
            }
        });
    }

    public void setOnListItemClickListener(final AdapterView.OnItemClickListener listener){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicking marks rows in place by walking the visible children. selectedPosition
                // is updated so rebound rows keep the check.
                selectedPosition = i;
                // Only visible rows are children, so the child index plus getFirstVisiblePosition
                // gives the adapter position. For example, with position 5 first visible, a click
                // on position 7 checks child 2 and clears the others.
                for (int index = 0; index < adapterView.getChildCount(); index++){
                    ViewHolder holder = (ViewHolder) adapterView.getChildAt(index).getTag();

                    holder.checkIcon.setBackgroundResource(i == adapterView.getFirstVisiblePosition() + index ? R.drawable.icon_check : R.color.transparent_background);
                }

                // The caller's listener runs only after the check marks are updated.
                listener.onItemClick(adapterView, view, i, l);
            }
        });
    }

    public void setOnCancelListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * Only sets the field; the rows show the change when getView next binds them.
     */
    public void setSelectionItem(int position){
        selectedPosition = position;
    }

    private final class ViewHolder{
        public TextView     textView;
        public ImageView    checkIcon;
    }
}
