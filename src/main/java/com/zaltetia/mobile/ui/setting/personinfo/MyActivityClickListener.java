package com.zaltetia.mobile.ui.setting.personinfo;

import android.content.Intent;
import android.view.View;

import com.zaltetia.mobile.ui.activity.MyPostActActivity_;

/**
 * Notice count of the profile: opens the notices the user posted.
 */
class MyActivityClickListener implements View.OnClickListener {

    private final PersonInfoFragment fragment;

    MyActivityClickListener(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), MyPostActActivity_.class);
        fragment.startActivity(intent);
    }
}
