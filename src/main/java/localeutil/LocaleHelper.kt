package localeutil

import android.content.Context
import java.util.Locale

object LocaleHelper {
    /**
     * Expects a bare language code. A region such as "en-US" is not split out.
     */
    fun toLocale(language: String): Locale = Locale(language)

    /**
     * Makes language the default locale and the one the context's resources are read in.
     */
    fun apply(context: Context, language: String) {
        val locale = toLocale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        // Only these resources change. Views already inflated keep their old text.
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
