package com.vallavel.alliance.sys.redux

import org.rekotlin.Action
import org.rekotlin.DispatchFunction
import org.rekotlin.Middleware
import org.rekotlin.StateType

/**
 * An action that is a piece of work: the thunks middleware runs its body with the store's dispatch
 * and state instead of reducing it.
 */
class Thunk<State : StateType>(val body: (dispatch: DispatchFunction, getState: () -> StateType?) -> Unit) : Action

/**
 * Thunks run their body here and never reach next or the reducers.
 */
fun <State : StateType> createThunksMiddleware(): Middleware<State> = { dispatch, getState ->
    { next ->
        { action ->
            when (action) {
                is Thunk<*> -> action.body(dispatch, getState)
                else -> next(action)
            }
        }
    }
}
