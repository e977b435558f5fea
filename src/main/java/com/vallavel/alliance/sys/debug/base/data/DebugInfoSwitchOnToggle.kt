/*
 * Called on each switch click; it is given no new state.
 */
package com.vallavel.alliance.sys.debug.base.data

/** Told when the user flips a [DebugInfoSwitch]. */
interface DebugInfoSwitchOnToggle {
    fun onToggle()
}
