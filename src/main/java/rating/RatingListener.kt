package rating

import com.brameria.dev.ttdownloader.dialog.RateDialog
import com.brameria.dev.ttdownloader.view.RatingView

/**
 * Any rating enables the rate button; five stars count as rated, fewer show the no-five tips.
 */
class RatingListener(private val dialog: RateDialog) : RatingView.OnRatingListener {
    override fun onRating(rating: Int) {
        // Enabled for any rating. rated is set only at five and is not cleared by a lower rating
        // afterwards.
        dialog.binding.rateBtn.isEnabled = true
        if (rating < 5) {
            dialog.showNoFiveTips()
        } else {
            dialog.rated = true
        }
    }
}
