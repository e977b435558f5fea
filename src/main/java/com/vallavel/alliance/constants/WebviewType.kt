/*
 * Names web view kinds and implements Serializable so values can go through Java serialization.
 */
package com.vallavel.alliance.constants

import java.io.Serializable

enum class WebviewType : Serializable {
    ALLIANCE,
    ADVANCED,
    SECURE,
    PARTNER
}
