/*
 * Purchase sources, each with a short code that abbreviation() returns.
 */
package com.vallavel.alliance.sys.redux.state

enum class PurchaseEventSource(private val abbreviation: String) {
    FanReach("fr"),
    NoSource("");

    fun abbreviation(): String = abbreviation
}
