/*
 * First registration step: the user picks a school, then continues to phone registration. Tapping
 * the school row opens ChooseSchoolActivity_ with request 1, and its result code 2 stores the
 * returned school and shows its name. Next step works only once a school is stored and opens
 * PhoneRegistActivity_ with request 256. A RESULT_OK reply finishes this screen, handing RESULT_OK
 * back when it was started with fromWelcome and opening the main screen otherwise.
 */
package com.zaltetia.mobile.regist.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.main.MainActivity_;
import com.zaltetia.mobile.model.res.school.SchoolModel;
import com.zaltetia.mobile.ui.base.BaseActivity;
import com.zaltetia.mobile.widget.TableView;
import com.zaltetia.mobile.widget.bar.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "choose_school_login")
public class ChooseSchoolRegistActivity extends BaseActivity implements View.OnClickListener {
    @ViewById(resName = "school_row")
    TableView schoolRow;

    @ViewById(resName = "nextStep")
    Button nextStepButton;

    @ViewById(resName = "titlebar")
    TitleBar titleBar;

    private SchoolModel selectedSchool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getBooleanExtra("fromWelcome", false)) {
            // Set before the base onCreate runs, and only when the starter passed fromWelcome as
            // true.
            finishOnLoginSuccess = true;
        }
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        styleSchoolRow();
        bindListeners();
    }

    private void bindListeners() {
        schoolRow.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        titleBar.getLeftNaviView().setOnClickListener(this);
    }

    private void styleSchoolRow() {
        // Starts the row in an unselected look, gray text with no second label; onActivityResult
        // turns the text white once a school is chosen.
        schoolRow.getLeft2TextView().setVisibility(View.GONE);
        schoolRow.getLeftTextView().setTextColor(getResources().getColor(R.color.colorGray));
        schoolRow.getArrowImageView().setImageResource(R.drawable.register_arrow);
        schoolRow.getLeftImageView().setPadding(0, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.school_row:
            startActivityForResult(new Intent(this, ChooseSchoolActivity_.class), 1);
            break;
        case R.id.nextStep:
            // A null selectedSchool means no valid school has come back from the chooser yet.
            if (selectedSchool != null) {
                Intent intent = new Intent(this, PhoneRegistActivity_.class);
                intent.putExtra("selected_shool", selectedSchool);
                startActivityForResult(intent, 256);
            } else {
                toast("请先选择学校", Toast.LENGTH_SHORT);
            }
            break;
        case R.id.left_navi_img:
            finish();
            break;
        }
    }

    private boolean isFromWelcome() {
        return getIntent().getBooleanExtra("fromWelcome", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result code 2 carries the school picked in ChooseSchoolActivity
        if (requestCode == 1 && resultCode == 2) {
            // Read under the same "selected_shool" key the chooser writes; a null school keeps any
            // earlier selection and shows the prompt again.
            SchoolModel school = (SchoolModel) data.getSerializableExtra("selected_shool");
            if (school != null) {
                selectedSchool = school;
                schoolRow.setLeftText(school.school_name);
                schoolRow.getLeftTextView().setTextColor(Color.WHITE);
            } else {
                toast("请先选择学校", Toast.LENGTH_SHORT);
            }
        } else if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
            // The welcome flow returns RESULT_OK to its caller, any other start opens the main
            // screen, and either way this screen finishes.
            if (isFromWelcome()) {
                setResult(RESULT_OK);
            } else {
                startActivity(new Intent(this, MainActivity_.class));
            }
            finish();
        }
        // Runs for every result, handled or not, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
