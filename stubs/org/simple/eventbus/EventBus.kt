// Stand-in for AndroidEventBus's EventBus (the library is not served here): one shared bus that
// keeps the set of registered subscribers; no events are posted through it here.
package org.simple.eventbus

class EventBus private constructor() {
    private val subscribers = mutableSetOf<Any>()

    fun register(subscriber: Any) {
        // This only stores the subscriber, unlike AndroidEventBus, which also finds its
        // @Subscriber methods.
        subscribers.add(subscriber)
    }

    fun unregister(subscriber: Any) {
        subscribers.remove(subscriber)
    }

    fun isRegistered(subscriber: Any): Boolean = subscriber in subscribers

    companion object {
        private val default = EventBus()

        @JvmStatic
        fun getDefault(): EventBus = default
    }
}
