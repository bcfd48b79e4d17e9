package util

import android.media.RingtoneManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.brameria.dev.ttdownloader.bean.MusicBean

object MusicSaver {
    /**
     * Sets the downloaded file of music as the phone's ringtone; needs WRITE_SETTINGS.
     */
    fun save(activity: FragmentActivity, music: MusicBean) {
        // Writes the system ringtone setting directly. mp3Uri must parse to a URI the system can
        // read.
        RingtoneManager.setActualDefaultRingtoneUri(
            activity,
            RingtoneManager.TYPE_RINGTONE,
            Uri.parse(music.mp3Uri)
        )
    }
}
