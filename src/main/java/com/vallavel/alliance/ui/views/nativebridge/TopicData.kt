/*
 * Groups the two marker interfaces that type bridge payloads by direction.
 */
package com.vallavel.alliance.ui.views.nativebridge

/** Marks the payloads of the native bridge: [In] is what a page sends on a topic, [Out] what the app answers. */
interface TopicData {
    interface In
    interface Out
}
