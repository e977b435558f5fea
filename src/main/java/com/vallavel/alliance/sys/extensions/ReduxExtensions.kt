package com.vallavel.alliance.sys.extensions

import android.os.Handler
import android.os.Looper
import com.vallavel.alliance.sys.redux.state.AppState
import org.rekotlin.Action
import org.rekotlin.Store

/**
 * Ensures that state is updated on the main thread
 */
fun Store<AppState>.dispatchMainThread(action: Action) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        this.dispatch(action)
    } else {
        // Off the main thread, the dispatch is posted and runs later, not before this returns.
        Handler(Looper.getMainLooper()).post { this.dispatch(action) }
    }
}

/**
 * The same, for callers that hand the store in as an argument.
 */
@JvmName("dispatchMainThreadOf")
fun dispatchMainThread(store: Store<AppState>, action: Action) = store.dispatchMainThread(action)
