package com.brameria.dev.ttdownloader

import handlers.WriteSettingsHandler
import permissions.PermissionRequest

/**
 * Requests WRITE_SETTINGS and gives the loaded music to the handler; does nothing if music has not
 * been loaded yet.
 */
class WriteSettingsPermissionAction(private val activity: PlayerActivity) : () -> Unit {
    override fun invoke() {
        activity.music?.let { music ->
            PermissionRequest(activity).permission(PermissionRequest.WRITE_SETTINGS).request(WriteSettingsHandler(activity, music))
        }
    }
}
