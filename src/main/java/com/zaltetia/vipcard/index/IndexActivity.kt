/*
 * Shows the entry screen with login and register buttons plus a link to the main screen. Login and
 * register open their screens for a result, and a successful result from either closes this
 * screen. The link opens MainActivity and closes this screen straight away.
 */
package com.zaltetia.vipcard.index

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.constraint.Group
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zaltetia.campus.R
import com.zaltetia.vipcard.account.UserAccountActivity
import com.zaltetia.vipcard.account.UserRegisterActivity
import com.zaltetia.vipcard.main.MainActivity
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * index
 */
class IndexActivity : AppCompatActivity() {

    companion object {
        /**
         * The two request codes differ, but onActivityResult treats both the same: either one with
         * RESULT_OK finishes this screen.
         */
        const val USER_ACCOUNT_REQUEST_CODE = 0x111
        const val USER_REGISTER_REQUEST_CODE = 0x112
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.index_activity)

        val loginRegistViews = findViewById<Group>(R.id.loginRegistViews)
        // The login and register controls are in this group, which is made visible on every
        // create.
        loginRegistViews.visibility = View.VISIBLE
        findViewById<Button>(R.id.loginUser).setOnClickListener {
            this@IndexActivity.startActivityForResult<UserAccountActivity>(USER_ACCOUNT_REQUEST_CODE)
        }
        findViewById<Button>(R.id.registUser).setOnClickListener {
            this@IndexActivity.startActivityForResult<UserRegisterActivity>(USER_REGISTER_REQUEST_CODE)
        }
        findViewById<TextView>(R.id.toRegister).setOnClickListener {
            this@IndexActivity.startActivity<MainActivity>()
            // Finishing here removes this screen from the back stack, so Back on the main screen
            // does not return to it.
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result, such as RESULT_CANCELED when the user backs out of login or register,
        // leaves this screen open.
        if ((requestCode == USER_ACCOUNT_REQUEST_CODE || requestCode == USER_REGISTER_REQUEST_CODE) && resultCode == Activity.RESULT_OK) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
