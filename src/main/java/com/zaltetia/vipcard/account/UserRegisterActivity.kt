/*
 * Hosts registration by loading UserRegisterFirstFragment as the root fragment in the content
 * view.
 */
package com.zaltetia.vipcard.account

import android.os.Bundle
import me.yokeyword.fragmentation.SupportActivity

class UserRegisterActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadRootFragment(android.R.id.content, UserRegisterFirstFragment.newInstance())
    }
}
