/*
 * Contract for accepting or rejecting an input's current text string.
 */
package com.zaltetia.vipcard.widget.input

interface Validator {
    fun validate(inputedText: String): Boolean
}
