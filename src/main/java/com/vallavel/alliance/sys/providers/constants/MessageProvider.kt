/*
 * Adding or reordering entries changes their ordinals and the order of values().
 */
package com.vallavel.alliance.sys.providers.constants

/** The messaging module an inbox message comes from. */
enum class MessageProvider {
    ROVER,
    ADOBE,
    FIREBASE
}
