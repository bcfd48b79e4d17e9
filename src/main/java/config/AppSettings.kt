package config

import com.blankj.utilcode.util.SPUtils
import java.util.Locale

/**
 * Each getter reads SPUtils' default store anew, so a set value is seen by the next get.
 */
object AppSettings {
    /**
     * The language code the user chose; the device's language until then.
     */
    var language: String
        get() = SPUtils.getInstance().getString("language", Locale.getDefault().language)
        set(value) = SPUtils.getInstance().put("language", value)

    /**
     * The link-info service that MainActivity asks about a link; this machine until set.
     */
    var infoService: String
        get() = SPUtils.getInstance().getString("info_service", "http://127.0.0.1:8080/api")
        set(value) = SPUtils.getInstance().put("info_service", value)
}
