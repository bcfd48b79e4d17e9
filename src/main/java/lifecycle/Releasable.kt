package lifecycle

/** Something that frees what it holds when released. */
interface Releasable {
    /**
     * Each implementation decides what is freed and whether a second call is allowed.
     */
    fun release()
}
