package permissions

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Asks for permissions on behalf of an activity. WRITE_SETTINGS is granted on the system's settings
 * screen, so it is checked again when the activity resumes from there.
 */
class PermissionRequest(private val activity: FragmentActivity?) {

    private val permissions = mutableListOf<String>()

    fun permission(name: String): PermissionRequest {
        permissions.add(name)
        return this
    }

    fun request(callback: PermissionCallback) {
        // With no activity nothing is asked, and callback never runs.
        val activity = activity ?: return
        // When everything is already granted, callback runs at once on this thread with no prompt.
        if (granted(activity)) {
            callback.onGranted()
            return
        }
        // If WRITE_SETTINGS is listed, only the settings screen opens. The others are not
        // requested here but must still be granted for callback to run.
        if (WRITE_SETTINGS in permissions) {
            activity.lifecycle.addObserver(object : LifecycleEventObserver {
                // The ON_RESUME replayed on registration comes before the activity has left for the
                // settings screen, so only a resume after a pause counts.
                private var left = false
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_PAUSE) left = true
                    if (event == Lifecycle.Event.ON_RESUME && left) {
                        // Removed after the first return, granted or not, so a later resume cannot
                        // call back again.
                        activity.lifecycle.removeObserver(this)
                        if (granted(activity)) callback.onGranted()
                    }
                }
            })
            activity.startActivity(
                Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.packageName))
            )
        } else {
            // The answer goes to the activity under request code 0.
            ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), 0)
        }
    }

    /**
     * all is true for an empty list, so a request naming no permission calls back at once.
     */
    private fun granted(activity: FragmentActivity) = permissions.all {
        // WRITE_SETTINGS is not a runtime permission, so checkSelfPermission cannot report it;
        // canWrite does.
        if (it == WRITE_SETTINGS) Settings.System.canWrite(activity)
        else ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    interface PermissionCallback {
        fun onGranted()
    }

    companion object {
        const val WRITE_SETTINGS = "android.permission.WRITE_SETTINGS"
    }
}
