// Stand-in for the push/inbox SDK's reactive streams (io.rover.sdk:core): a publisher tells each subscriber of its
// values, synchronously; first() passes only the first value, map() transforms them.
package io.rover.sdk.core.streams

class Subscription(private val onCancel: () -> Unit) {
    fun cancel() = onCancel()
}

class Publisher<T>(private val source: ((T) -> Unit) -> Subscription) {
    fun subscribe(onNext: (T) -> Unit): Subscription = source(onNext)

    fun first(): Publisher<T> = Publisher { down ->
        var done = false
        lateinit var upstream: Subscription
        upstream = source { if (!done) { done = true; down(it) } }
        upstream
    }

    fun <R> map(transform: (T) -> R): Publisher<R> = Publisher { down -> source { down(transform(it)) } }

    fun doOnError(handler: (Throwable) -> Unit): Publisher<T> = Publisher { down ->
        source { try { down(it) } catch (e: Exception) { handler(e) } }
    }
}

/** A value that subscribers get at once and again on each change. */
class Subject<T>(initial: T) {
    private val subscribers = mutableListOf<(T) -> Unit>()
    var value: T = initial
        set(v) { field = v; subscribers.toList().forEach { it(v) } }

    val publisher: Publisher<T> = Publisher { down ->
        subscribers.add(down)
        down(value)
        Subscription { subscribers.remove(down) }
    }
}

object Operators
