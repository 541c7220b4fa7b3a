/*
 * Shows one page of users who follow a given user. Pages come from getListFunAttention, using the
 * user id held in the arguments of the fragment tagged "userinfo". The total count is written into
 * a view owned by the host activity.
 */
package com.zaltetia.mobile.ui.attention;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.model.res.attention.AttenttionListRes;

import org.androidannotations.annotations.EFragment;

@EFragment(resName = "attention_list_layout")
public class AttentionMeListFragment extends BaseAttentionListFragment {
    protected TextView countView;
    private String userId;

    @Override
    protected void afterViews() {
        super.afterViews();
        // The count view is looked up in the host activity's layout, not in this fragment's view.
        countView = (TextView) attachedActivity.findViewById(R.id.attentionMeCount);
        Fragment fragment = getFragmentManager().findFragmentByTag("userinfo");
        // A fragment tagged "userinfo" whose arguments hold userId must exist in the same manager.
        userId = fragment.getArguments().getString("userId");
    }

    @Override
    protected AttenttionListRes getAttentionList(int pageNum) {
        return attentionService.getListFunAttention(pageNum+"", userId);
    }

    @Override
    protected void updateTitleView(AttenttionListRes attenttionListRes) {
        // Shows the total in brackets, e.g. totalNum 7 gives "(7)". The base calls this only when
        // data is non-null.
        countView.setText("("+attenttionListRes.data.totalNum+")");
    }
}
