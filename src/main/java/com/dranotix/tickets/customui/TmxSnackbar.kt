/*
 * Holds only the ButtonType values that the banner states carry.
 */
package com.dranotix.tickets.customui

/** The SDK's banner: its button kinds. */
object TmxSnackbar {
    enum class ButtonType { NONE, RETRY, CLOSE }
}
