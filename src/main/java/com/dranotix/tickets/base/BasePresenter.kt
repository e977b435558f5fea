/*
 * view is null until a view sets it, so presenters must null-check it.
 */
package com.dranotix.tickets.base

/** A presenter and the view that it drives while the view shows it. */
open class BasePresenter<V> {
    var view: V? = null
}
