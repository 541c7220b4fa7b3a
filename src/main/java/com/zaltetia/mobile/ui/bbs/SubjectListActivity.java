/*
 * Topic list for one subject. afterViews takes the subject from the "subject" extra or from the
 * "bizparam" bundle's string, turns the title into "#title#", then fills the header and picks a
 * random background. getTopicList strips the # pair for the service call. The right title button
 * and the empty view's jump button open PostTopicActivity_ with the subject, after a user status
 * check.
 */
package com.zaltetia.mobile.ui.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.biz.authenticate.res.AuthenticateStatusData;
import com.zaltetia.mobile.biz.subject.SubjectService;
import com.zaltetia.mobile.biz.subject.res.SubjectItem;
import com.zaltetia.mobile.model.res.bbs.TopicListRes;

import java.util.Random;

import org.androidannotations.annotations.EActivity;

@EActivity(resName = "ptr_list_layout")
public class SubjectListActivity extends BasePtrListActivity {

    public static final int REQUEST_SUBJECT = 273;
    public static final int RESULT_BACK = 274;

    protected SubjectService subjectService;
    private SubjectItem subjectItem;

    @Override
    protected void afterViews() {
        // Runs before the parent's setup; tabResIds is read below to pick a header background.
        extractArray(R.array.subject_bg_array);
        super.afterViews();
        subjectService = new SubjectService(getApplicationContext());
        subjectItem = (SubjectItem) getIntent().getSerializableExtra("subject");

        if (null == subjectItem) {
            Bundle bundle = getIntent().getBundleExtra("bizparam");

            // With neither source the screen reports a parameter error and closes; an empty
            // subject string in the bundle does the same.
            if (null == bundle) {
                toast("参数错误", Toast.LENGTH_SHORT);
                finish();
                return;
            }

            subjectItem = new SubjectItem();
            subjectItem.title = bundle.getString("subject");

            if (TextUtils.isEmpty(subjectItem.title)) {
                toast("参数错误", Toast.LENGTH_SHORT);
                finish();
                return;
            }
        }

        // "abc" becomes "#abc#" and "#abc#" is kept as it is; getTopicList relies on this
        // wrapping.
        if (!subjectItem.title.startsWith("#")) {
            subjectItem.title = "#" + subjectItem.title + "#";
        }

        headView.tipText.setText(subjectItem.title);
        headView.logoView.setImageResource(R.drawable.subject_logo);
        if (tabResIds != null && tabResIds.length > 0) {
            Random random = new Random();
            // Index 0, 1 or 2, so only the first three entries are ever chosen.
            int resId = tabResIds[random.nextInt(3)];
            headView.headContainer.setBackgroundResource(resId);
        }
    }

    @Override
    protected void updateEmptyViewTx(TextView tx, ImageView img, Button jumpBtn) {
        tx.setText("什么？！这么精彩的话题还没人讨论？赶紧发一条，让小伙伴们都到＃里来！");
        img.setBackgroundResource(R.drawable.icon_empty_subject);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        titleBar.getRightNaviView().setOnClickListener(this);
    }


    @Override
    protected void refreshTopicList() {
        // Refreshes with empty last-topic markers and fill set to false.
        refreshMessageList("", "", false);
    }

    @Override
    public void onBackPressed() {
        // RESULT_BACK lets the caller tell a back press apart from other results.
        setResult(RESULT_BACK);
        finish();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.right_navi_img || v.getId() == R.id.jumpBtn) {
            AuthenticateStatusData status = userDataService.getUserInfo().user_status;
            // 未认证的新用户需先认证
            if (status != null && (!status.is_new || (status.verify_status != 2 && status.verify_status != 0))) {
                startPostTopic();
                return ;
            }
            authenticateUser(status, false, null);
            return ;
        }
        super.onClick(v);
    }

    private void startPostTopic() {
        Intent intent = new Intent(this,PostTopicActivity_.class);
        if (!TextUtils.isEmpty(subjectItem.title)) {
            intent.putExtra("subject", subjectItem);
        }
        startActivity(intent);
    }

    @Override
    protected TopicListRes getTopicList(String lastTopicId, String lastTopicFeed,
                                        boolean fill) {
        // Drops the first and last char, so "#abc#" is sent as "abc".
        String subject = subjectItem.title.substring(1, subjectItem.title.length() - 1);
        return  subjectService.getOneSubjectTopicList(lastTopicId, lastTopicFeed, subject);
    }
}
