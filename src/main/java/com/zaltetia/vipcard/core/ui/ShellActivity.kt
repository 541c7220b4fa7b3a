/*
 * A host activity that builds one fragment from its launching intent and shows it. getFragment
 * gets a class name, either given directly or mapped from the bizparam path. It then creates the
 * fragment by reflection and attaches arguments. onCreate either loads it as root in the content
 * view or replaces an existing fragment of the same class.
 */
package com.zaltetia.vipcard.core.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.zaltetia.vipcard.welfare.WelfareDetailFragment
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivity

open class ShellActivity : SupportActivity() {
    companion object {
        /**
         * Maps a bizparam path to a fragment class name; an unmapped path gives null and no
         * fragment is shown.
         */
        val KEY_FRAGMENT_MAPPING = mapOf<String, String>(
                "taskdetail" to WelfareDetailFragment::class.java.canonicalName
        )
        const val FRAGMENT_KEY = "fragment_class_name"
        const val PARAMS_KEY = "params"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = this.getFragment()
        fragment?.let {
            // Replacing when the class is already present avoids loading a second root fragment of
            // that class.
            if (findFragment(fragment.javaClass) != null) {
                replaceFragment(fragment, true)
            } else {
                loadRootFragment(android.R.id.content, fragment)
            }
        }
    }

    private fun getFragment(): ISupportFragment? {
        // Without an explicit class name, the fragment is looked up by the "path" of the biz params
        val fragmentClassName = intent.getStringExtra(FRAGMENT_KEY) ?: KEY_FRAGMENT_MAPPING[intent.getBundleExtra("bizparam").getString("path")]
        if (!TextUtils.isEmpty(fragmentClassName)) {
            val cls = Class.forName(fragmentClassName)
            // The class must extend BaseFragment and have a no-argument constructor, or this
            // throws.
            val fragment = cls.newInstance() as BaseFragment
            Log.d("ActivityManager", fragmentClassName)
            val bundle = intent.getBundleExtra(PARAMS_KEY)
            bundle?.let {
                fragment.arguments = bundle
            }
            val biz = intent.getBundleExtra("bizparam")
            biz?.let {
                // When both bundles exist, bizparam overwrites params, so only one set of
                // arguments reaches the fragment.
                fragment.arguments = biz
            }
            fragment.retainInstance = true
            return fragment
        } else return null
    }
}
