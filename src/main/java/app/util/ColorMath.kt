package app.util

/**
 * Example: lerp(10f, 2f, 0.5f, 2f) = 2 + 0.5 * (10 - 2) = 6.
 */
object ColorMath {
    /**
     * Linear interpolation: origin + fraction * (end - start). Callers pass start as origin, so
     * fraction 0 gives start and 1 gives end.
     */
    fun lerp(end: Float, start: Float, fraction: Float, origin: Float): Float =
        origin + fraction * (end - start)
}
