/*
 * Shows the activity types stored as JSON under the act_type_list preference and lets the user
 * pick one. afterViews parses the list into the static attrItems and closes at once if the result
 * is null or empty. A row tap stores its position in the static selectedIndex, sets RESULT_OK and
 * finishes. The caller therefore reads the choice from these static fields, not from a result
 * intent. TypeListAdapter draws each entry as a TableView with a check on the selected row.
 */
package com.zaltetia.mobile.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.AttrItem;
import com.zaltetia.mobile.biz.preference.PreferenceStore;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "acttype_select_layout")
public class ActTypeSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public request code for callers that start this screen for a result.
     */
    public static final int REQUEST_TYPE = 0x111;

    @ViewById(resName = "titlebar")
    protected TitleBar titleBar;

    @ViewById(resName = "actTypeListView")
    protected ListView typeListView;

    /**
     * Static, so the list parsed here can still be read through the class after this activity
     * finishes.
     */
    public static List<AttrItem> attrItems;

    /**
     * Static and not reset in afterViews, so reopening the screen checks the previously chosen
     * row; -1 checks none.
     */
    public static int selectedIndex = -1; // 已经选中的选项

    @AfterViews
    protected void afterViews() {
        String items_str =  PreferenceStore.getInstance(getApplicationContext()).getString("act_type_list");
        attrItems = JSON.parseArray(items_str, AttrItem.class);
        // A null or empty parse result leaves nothing to show, so the screen closes before any
        // adapter is set.
        if (attrItems == null || attrItems.size() == 0) {
            finish();
            return;
        }
        typeListView.setAdapter(new TypeListAdapter());
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                view.setSelected(true);
                selectedIndex = position;
                // No data intent is set; the choice travels only through selectedIndex.
                setResult(RESULT_OK);
                finish();
            }
        });
        titleBar.getLeftNaviView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_navi_img:
            finish();
            break;
        default:
            break;
        }
    }

    private final class TypeListAdapter extends BaseAdapter {

        public int getCount() {
            return attrItems.size();
        }

        public Object getItem(int position) {
            return attrItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final View view;
            if (convertView != null) {
                view = convertView;
            } else {
                // Only newly created views are made selectable; recycled views went through this
                // branch when they were first made.
                view = new TableView(ActTypeSelectActivity.this);
                ((TableView) view).setSelectable(true);
            }
            final TableView tableView = (TableView) view;
            tableView.setLeftText(attrItems.get(position).attr_name);
            tableView.getArrowImageView().setVisibility(View.VISIBLE);
            // Unselected rows get a transparent resource instead of a hidden arrow view, so every
            // row keeps the same layout.
            tableView.getArrowImageView().setImageResource(
                    selectedIndex == position ? R.drawable.icon_check
                            : R.color.transparent_background);
            // cell type: 17 first row, 18 last row, 19 any other row
            tableView
                    .setType(position == 0 ? TableView.TYPE_TOP
                            : position == getCount() - 1 ? TableView.TYPE_BOTTOM
                                    : TableView.TYPE_CENTER);
            return view;
        }

    }

}
