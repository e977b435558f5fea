/*
 * Chooses how DebugListAdapter handles a tapped row's value.
 */
package com.vallavel.alliance.sys.debug.base.data

/** What tapping a row of a debug list does. */
enum class DebugInfoPressAction {
    CLIPBOARD,
    LAUNCH_DEEPLINK,
    LAUNCH_SDK_DEBUG
}
