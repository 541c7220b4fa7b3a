/*
 * A screen for choosing three conditions of an activity post (cost, audience and head count) from
 * fixed option lists, which it then returns to the caller. Each row shows its current choice.
 * Tapping a row opens a single-choice dialog through showSelectionDialog, and that dialog's item
 * listener stores the picked index in a static field, updates the row text and cancels the dialog.
 * The right title-bar button copies the three indices into an ActPostCondition, attaches it to the
 * launching intent and finishes with RESULT_OK. The left button finishes without setting a result.
 */
package com.zaltetia.mobile.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.act.res.ActPostCondition;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;
import com.zaltetia.mobile.widget.dialog.ListDialogView;

public class ActConditionActivity extends BaseActivity implements OnClickListener {

    private TitleBar titleBar;
    private TableView freeView;
    private TableView oppositeView;
    private TableView peopleCountView;

    private Dialog dialog;

    /**
     * These indices are static, so they outlive each instance and seed the rows the next time the
     * screen opens. Each must stay within its option array, because setupViews indexes the arrays
     * directly.
     */
    public static int peopleCountType = 0;
    public static int freeType = 0;
    /**
     * The default of 3 selects the fourth and last entry of oppositeOptions.
     */
    public static int oppositeType = 3;
    public static final String[] peopleCountOptions = { "不限人数", "1-5人", "6-10人", "11-30人", "31-50人" };
    public static final String[] freeOptions = { "无需费用", "我买单", "AA制", "求请客" };
    public static final String[] oppositeOptions = { "不限", "限男生", "限女生", "限本校学生" };

    public static final int requestCode = 817;

    /**
     * This object is filled only when the confirm button is pressed, just before it is returned.
     */
    private ActPostCondition condition = new ActPostCondition();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_condition_layout);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        freeView = (TableView) findViewById(R.id.actFree);
        oppositeView = (TableView) findViewById(R.id.actOpposite);
        peopleCountView = (TableView) findViewById(R.id.actPeopleCount);

        setupViews();
    }

    /**
     * Row labels are read from the static indices, so earlier picks reappear here.
     */
    private void setupViews() {
        freeView.getRightTextView().setText(freeOptions[freeType]);
        peopleCountView.getRightTextView().setText(peopleCountOptions[peopleCountType]);
        oppositeView.getRightTextView().setText(oppositeOptions[oppositeType]);

        // All five views share this activity as listener, and onClick dispatches by view id.
        titleBar.getLeftNaviView().setOnClickListener(this);
        titleBar.getRightNaviView().setOnClickListener(this);
        freeView.setOnClickListener(this);
        oppositeView.setOnClickListener(this);
        peopleCountView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar navigation views must carry these ids for the two cases to match.
            case R.id.left_navi_img:
                finish();
                break;
            case R.id.right_navi_img:
                condition.freeType = freeType;
                condition.oppositeType = oppositeType;
                condition.peopleCountType = peopleCountType;
                // The result reuses the launching intent, so any extras it arrived with are
                // returned alongside "act_condition".
                this.setResult(Activity.RESULT_OK, getIntent().putExtra("act_condition", condition));
                finish();
                break;
            case R.id.actFree:
                showSelectionDialog(freeOptions, "选择费用", freeType, new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes the same array that was given to the dialog, so it
                        // stays in range; tapping the third item stores 2.
                        freeType = position;
                        freeView.getRightTextView().setText(freeOptions[position]);
                        // The field holds the most recently created dialog, which is the one
                        // showing this list.
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                });
                break;
            case R.id.actOpposite:
                showSelectionDialog(oppositeOptions, "选择对象", oppositeType, new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        oppositeType = position;
                        oppositeView.getRightTextView().setText(oppositeOptions[position]);
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                });
                break;
            case R.id.actPeopleCount:
                showSelectionDialog(peopleCountOptions, "选择人数", peopleCountType, new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        peopleCountType = position;
                        peopleCountView.getRightTextView().setText(peopleCountOptions[position]);
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                });
                break;
        }

    }

    /**
     * 显示单选的选择框
     * 
     * @param options 所有的选择项
     * @param title 窗口的标题
     * @param selectionIndex 选择的index
     * @param listener 监听item的点击
     */
    private void showSelectionDialog(String[] options, String title, int selectionIndex, OnItemClickListener listener) {
        // Each call builds a new Dialog and overwrites the field that the item listeners and the
        // cancel button close.
        dialog = new Dialog(this, R.style.alertDialog);
        ListDialogView view = new ListDialogView(this);
        view.setDialogListData(options);
        view.setSelectionItem(selectionIndex);
        view.setListTitle(title);
        dialog.setContentView(view);
        // The dialog is two thirds of the screen width, so a 1080-pixel-wide display gives 720
        // pixels, with the height fitting the list.
        dialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 2 / 3,
                LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        view.setOnListItemClickListener(listener);
        // Cancelling closes the dialog without changing any stored index or row text.
        view.setOnCancelListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }
}
