package com.zaltetia.mobile.ui.setting.personinfo;

import android.content.Intent;
import android.view.View;

import com.zaltetia.mobile.ui.bbs.person.MyBBSListActivity_;

/**
 * Topic count of the profile: opens the user's own topics.
 */
class MyTopicClickListener implements View.OnClickListener {

    private final PersonInfoFragment fragment;

    MyTopicClickListener(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), MyBBSListActivity_.class);
        fragment.startActivity(intent);
    }
}
