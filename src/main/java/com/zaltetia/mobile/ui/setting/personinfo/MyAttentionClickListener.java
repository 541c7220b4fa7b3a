package com.zaltetia.mobile.ui.setting.personinfo;

import android.content.Intent;
import android.view.View;

import com.zaltetia.mobile.ui.attention.MyAttentionListActivity_;

/**
 * Follow count of the profile: opens the users the user follows.
 */
class MyAttentionClickListener implements View.OnClickListener {

    private final PersonInfoFragment fragment;

    MyAttentionClickListener(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), MyAttentionListActivity_.class);
        intent.putExtra("pageFrom", "");
        fragment.startActivity(intent);
    }
}
