/*
 * Contract for rewriting an input's editable text in place after edits.
 */
package com.zaltetia.vipcard.widget.input

import android.text.Editable

interface TextFormatter {
    fun format(text: Editable)
}
