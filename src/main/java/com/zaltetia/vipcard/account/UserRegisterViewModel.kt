/*
 * Empty ViewModel with no state or methods of its own.
 */
package com.zaltetia.vipcard.account

import android.arch.lifecycle.ViewModel

class UserRegisterViewModel : ViewModel()
