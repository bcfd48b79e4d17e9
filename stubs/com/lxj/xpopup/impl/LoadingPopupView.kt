// Stand-in for XPopup's LoadingPopupView (the library is not served here): a popup for a loading
// state; the app only names the type.
package com.lxj.xpopup.impl

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

/**
 * This one inflates nothing, unlike XPopup's, which shows a loading indicator.
 */
class LoadingPopupView(context: Context) : BasePopupView(context)
