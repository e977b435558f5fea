/*
 * Wraps a one-argument Kotlin function as a lifecycle Observer whose equality and hash follow the
 * wrapped function.
 */
package com.dranotix.purchase.internal.ui.checkout

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class CheckoutFragmentObserverAdapter(private val function: Function1<*, Unit>) :
    Observer<Any?>, FunctionAdapter {

    /**
     * Two adapters around the same function are equal, so a fresh wrapper matches one that is
     * already registered.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (function as Function1<Any?, Unit>).invoke(value)
    }
}
