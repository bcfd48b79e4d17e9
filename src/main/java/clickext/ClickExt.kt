package clickext

import android.os.SystemClock
import android.view.View

/**
 * Runs action on a click of view, ignoring clicks that come within interval ms of the last one
 * that ran. owner is the popup or screen the view belongs to.
 */
fun clickNoRepeat(owner: Any, view: View, interval: Long, action: () -> Unit) {
    // Starting at -interval lets the first click run, because now - (-interval) >= interval for
    // any now >= 0.
    var lastClick = -interval
    view.setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= interval) {
            lastClick = now
            action()
        }
    }
}
