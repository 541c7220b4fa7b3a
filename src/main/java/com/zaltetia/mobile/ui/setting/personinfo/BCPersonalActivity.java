/*
 * Hosts the BC personal-center fragment inside its fragmentContainer view.
 */
package com.zaltetia.mobile.ui.setting.personinfo;

import com.zaltetia.campus.R;
import com.zaltetia.mobile.ui.base.BaseFragmentActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(resName = "bc_personal_layout")
public class BCPersonalActivity extends BaseFragmentActivity {

    @AfterViews
    protected void afterViews() {
        // After recreation the fragment manager restores the fragment itself, so this check stops
        // a second copy being added; the commit is allowed even after state was saved.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new BCCommonUserFragment_()).commitAllowingStateLoss();
        }
    }


}
