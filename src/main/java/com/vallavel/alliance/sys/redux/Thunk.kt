package com.vallavel.alliance.sys.redux

import org.rekotlin.Middleware
import org.rekotlin.StateType

/**
 * Thunks run their body here and never reach next or the reducers.
 */
fun <State : StateType> createThunksMiddleware(): Middleware<State> = { dispatch, getState ->
    { next ->
        { action ->
            when (action) {
                is Thunk -> action.body(dispatch, getState)
                else -> next(action)
            }
        }
    }
}
