/*
 * Shows one page of users a given user follows. Pages come from getListAttention, using the user
 * id taken from the fragment tagged "userinfo". The total count goes into a view in the host
 * activity.
 */
package com.zaltetia.mobile.ui.attention;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.attention.AttenttionListRes;

import org.androidannotations.annotations.EFragment;

@EFragment(resName = "attention_list_layout")
public class MyAttentionListFragment extends BaseAttentionListFragment {
    protected TextView countView;
    protected String userId;

    @Override
    protected void afterViews() {
        super.afterViews();
        countView = (TextView) attachedActivity.findViewById(R.id.myAttentionCount);
        Fragment fragment = getFragmentManager().findFragmentByTag("userinfo");
         // Needs the "userinfo" fragment with a userId argument. MyAttentionListActivity adds it
         // only when pageFrom is present.
         userId = fragment.getArguments().getString("userId");

    }

    @Override
    protected AttenttionListRes getAttentionList(int pageNum) {
        return attentionService.getListAttention(pageNum+"", userId);
    }

    @Override
    protected void updateTitleView(AttenttionListRes attenttionListRes) {
        // Shows the total in brackets, e.g. totalNum 12 gives "(12)". The base calls this only
        // when data is non-null.
        countView.setText("("+attenttionListRes.data.totalNum+")");
    }
}
