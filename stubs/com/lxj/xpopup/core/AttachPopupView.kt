// Stand-in for XPopup's AttachPopupView (the library is not served here): a popup meant to sit by
// a view (the Builder's atView); shown like any BasePopupView.
package com.lxj.xpopup.core

import android.content.Context

open class AttachPopupView(context: Context) : BasePopupView(context)
