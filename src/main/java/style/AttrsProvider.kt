package style

import model.AttributeValue

/** Attribute values by key. */
interface AttrsProvider {
    /**
     * Returns null when nothing is stored under key.
     */
    fun get(key: String): AttributeValue?
    fun setValue(key: String, value: AttributeValue)
}
