/*
 * Open ViewModel base that BaseActivity's VM type parameter requires.
 */
package com.brameria.dev.library.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
