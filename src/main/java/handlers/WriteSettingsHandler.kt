package handlers

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SPUtils
import com.brameria.dev.ttdownloader.bean.MusicBean
import permissions.PermissionRequest
import util.MusicSaver

/**
 * Once WRITE_SETTINGS is granted, remembers it under "permission_music" and sets the music as the
 * ringtone.
 */
class WriteSettingsHandler(
    private val activity: FragmentActivity,
    private val music: MusicBean
) : PermissionRequest.PermissionCallback {
    override fun onGranted() {
        // Stored before saving, so the flag stays true even if setting the ringtone throws.
        SPUtils.getInstance().put("permission_music", true)
        MusicSaver.save(activity, music)
    }
}
