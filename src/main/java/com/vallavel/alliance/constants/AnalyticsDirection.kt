/*
 * Lists the two analytics directions, each paired with its lowercase string.
 */
package com.vallavel.alliance.constants

@Suppress("ConstPropertyName")
enum class AnalyticsDirection(
    val rawValue: String,
) {
    INBOUND("inbound"),
    OUTBOUND("outbound"),
}
