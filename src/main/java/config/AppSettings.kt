package config

import com.blankj.utilcode.util.SPUtils
import java.util.Locale

object AppSettings {
    /**
     * The language code the user chose; the device's language until then.
     */
    var language: String
        get() = SPUtils.getInstance().getString("language", Locale.getDefault().language)
        set(value) = SPUtils.getInstance().put("language", value)
}
