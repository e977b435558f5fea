/*
 * Forwards three application lifecycle actions from the redux store to registered SDK listeners.
 * All middleware built here reads one shared listener list. It calls each listener synchronously
 * in registration order before passing the action on with next.
 */
package com.vallavel.alliance.sys.util

import com.vallavel.alliance.sys.providers.interfaces.SdkLifecycleListener
import com.vallavel.alliance.sys.redux.actions.ApplicationLaunchFinished
import com.vallavel.alliance.sys.redux.actions.ApplicationOnPause
import com.vallavel.alliance.sys.redux.actions.ApplicationOnResume
import org.rekotlin.Middleware
import org.rekotlin.StateType

object SdkLifecycleBridge {
    private val mLifecycleListeners: MutableList<SdkLifecycleListener> = mutableListOf()

    fun addLifecycleListener(listener: SdkLifecycleListener) {
        // Duplicates are detected with equals, so registering the same listener twice still
        // delivers each event once.
        if (!mLifecycleListeners.contains(listener)) {
            mLifecycleListeners.add(listener)
        }
    }

    fun <State : StateType> createSdkLifecycleBridgeMiddleware(): Middleware<State> {
        return { _, _ ->
            { next ->
                { action ->
                    if (action is ApplicationLaunchFinished) {
                        for (listener in mLifecycleListeners) {
                            listener.onApplicationLaunchFinished()
                        }
                    } else if (action is ApplicationOnPause) {
                        for (listener in mLifecycleListeners) {
                            listener.onApplicationPause()
                        }
                    } else if (action is ApplicationOnResume) {
                        for (listener in mLifecycleListeners) {
                            listener.onApplicationResume()
                        }
                    }

                    // Every action, lifecycle or not, is passed on unchanged, so this middleware
                    // only adds side effects.
                    next(action)
                }
            }
        }
    }
}
