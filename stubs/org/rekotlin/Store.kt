// Stand-in for the ReKotlin redux library (org.rekotlin, not served by Maven Central): a small working
// store with reducer, middleware chain, subscriptions with select/skipRepeats, written from the app's calls.
package org.rekotlin

interface Action

interface StateType

typealias DispatchFunction = (Action) -> Unit

typealias Reducer<ReducerStateType> = (action: Action, state: ReducerStateType?) -> ReducerStateType

typealias Middleware<State> = (DispatchFunction, () -> State) -> (DispatchFunction) -> DispatchFunction

/** The action the store reduces once on creation, so that each reducer builds its initial state. */
class ReKotlinInit : Action

interface StoreSubscriber<in State> {
    fun newState(state: State)
}

class BlockSubscriber<S>(private val block: (S) -> Unit) : StoreSubscriber<S> {
    override fun newState(state: S) = block(state)
}

/** A chain of transformations from the store's state to what one subscriber receives. */
class Subscription<State> internal constructor() {
    private var observer: ((State?, State) -> Unit)? = null

    internal fun newValues(old: State?, new: State) {
        observer?.invoke(old, new)
    }

    internal fun observe(block: (State?, State) -> Unit) {
        observer = block
    }

    fun <Substate> select(selector: (State) -> Substate): Subscription<Substate> {
        val next = Subscription<Substate>()
        observe { old, new -> next.newValues(old?.let(selector), selector(new)) }
        return next
    }

    fun skipRepeats(isRepeat: (old: State, new: State) -> Boolean): Subscription<State> {
        val next = Subscription<State>()
        observe { old, new -> if (old == null || !isRepeat(old, new)) next.newValues(old, new) }
        return next
    }

    fun skipRepeats(): Subscription<State> = skipRepeats { old, new -> old == new }

    fun skip(when_: (old: State, new: State) -> Boolean): Subscription<State> = skipRepeats(when_)
}

/**
 * The constructor takes no automaticallySkipRepeats argument, unlike ReKotlin's Store, which takes
 * one that defaults to true.
 */
class Store<State : StateType>(
    private val reducer: Reducer<State>,
    state: State?,
    middleware: List<Middleware<State>> = emptyList()
) {
    private class Entry<S>(val subscriber: Any, val root: Subscription<S>)

    private val subscriptions = mutableListOf<Entry<State>>()
    private var isDispatching = false
    private var current: State? = state

    val state: State
        get() = current ?: reducer(ReKotlinInit(), null).also { current = it }

    /** The first middleware in the list sees each action first; the last hands it to the reducer. */
    private val dispatchFunction: DispatchFunction = middleware.reversed().fold(
        { action: Action -> reduce(action) }
    ) { next, m -> m({ dispatch(it) }, { this.state })(next) }

    init {
        if (current == null) reduce(ReKotlinInit())
    }

    private fun reduce(action: Action) {
        check(!isDispatching) { "ReKotlin: an action was dispatched while a previous action was being reduced" }
        val old = current
        isDispatching = true
        val new = try { reducer(action, old) } finally { isDispatching = false }
        current = new
        subscriptions.toList().forEach { it.root.newValues(old, new) }
    }

    fun dispatch(action: Action) {
        dispatchFunction(action)
    }

    /**
     * This overload passes no transform, so the subscriber gets every reduced state, even one
     * equal to the last. ReKotlin's Store, with automaticallySkipRepeats on, adds skipRepeats()
     * here, so repeated states are not sent.
     */
    fun <S : StoreSubscriber<State>> subscribe(subscriber: S) {
        subscribe(subscriber, null)
    }

    @Suppress("UNCHECKED_CAST")
    fun <SelectedState, S : StoreSubscriber<SelectedState>> subscribe(
        subscriber: S,
        transform: ((Subscription<State>) -> Subscription<SelectedState>)?
    ) {
        unsubscribe(subscriber)
        val root = Subscription<State>()
        val last = transform?.invoke(root) ?: (root as Subscription<SelectedState>)
        last.observe { _, new -> subscriber.newState(new) }
        subscriptions.add(Entry(subscriber, root))
        current?.let { root.newValues(null, it) }
    }

    fun <SelectedState> unsubscribe(subscriber: StoreSubscriber<SelectedState>) {
        subscriptions.removeAll { it.subscriber === subscriber }
    }
}
