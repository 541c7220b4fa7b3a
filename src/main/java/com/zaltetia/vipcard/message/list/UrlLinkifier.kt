/*
 * Builds styled text for a message. Every web address found by LINK_PATTERN gets a coloured,
 * non-underlined clickable span. Tapping it opens the address in a WebViewFragment hosted by
 * ShellActivity, launched from the application's current top activity. With replaceLink set, each
 * matched address is swapped for a fixed label, while the span still opens the address captured
 * before the swap.
 */
package com.zaltetia.vipcard.message.list

import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.zaltetia.campus.R
import com.zaltetia.vipcard.application.VipCardApplication
import com.zaltetia.vipcard.base.WebViewFragment
import com.zaltetia.vipcard.core.ui.ShellActivity

import org.jetbrains.anko.startActivity

import java.util.regex.Pattern

object UrlLinkifier {
    private val LINK_PATTERN = Pattern.compile("https?:(//)?[^\\s]*")

    fun updateUrlLink(text: String, replaceLink: Boolean) : SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(text)
        var matcher = LINK_PATTERN.matcher(spannableStringBuilder)
        while (matcher.find()) {
            val url = matcher.group()

            val clickableSpan = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    val uri = Uri.parse(url)
                    // Only schemes beginning with http open the page, and nothing happens when no
                    // top activity is recorded.
                    if (uri != null && uri.scheme != null) {
                        val scheme = uri.scheme!!.lowercase()
                        if (scheme.startsWith("http")) {
                            VipCardApplication.instance().mTopActivity?.let {
                                it.startActivity<ShellActivity>(
                                        "fragment_class_name" to WebViewFragment::class.java.canonicalName,
                                        "params" to Bundle().apply {
                                            putBoolean("new_page", false)
                                            putString("url_key", url)
                                        }
                                )
                            }
                        }
                    }
                }
            }

            spannableStringBuilder.setSpan(clickableSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableStringBuilder.setSpan(ForegroundColorSpan(
                    VipCardApplication.instance().resources.getColor(R.color.color_28ad)),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            if (replaceLink) {
                // The label contains no http, so rescanning from the start cannot match it again
                // and the loop ends once every address is replaced.
                spannableStringBuilder.replace(matcher.start(), matcher.end(), "网页链接")

                // The text changed, so scan it again from the beginning
                matcher = LINK_PATTERN.matcher(spannableStringBuilder)
            }
        }

        return spannableStringBuilder
    }
}
