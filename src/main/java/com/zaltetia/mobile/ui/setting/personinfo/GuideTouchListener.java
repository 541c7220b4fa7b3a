package com.zaltetia.mobile.ui.setting.personinfo;

import android.view.MotionEvent;
import android.view.View;

/**
 * Card help overlay: a touch hides it and records that it was seen ("cardhelp_guide"), so it is not
 * shown again.
 */
class GuideTouchListener implements View.OnTouchListener {

    private final PersonInfoFragment fragment;

    GuideTouchListener(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.guideView.setVisibility(View.GONE);
            fragment.appConfig.saveString("cardhelp_guide", "1");
        }
        return true;
    }
}
