/*
 * Pairs an enabled flag with an optional, possibly null notification channel.
 */
package com.vallavel.alliance.data.models.extras

import com.vallavel.alliance.data.models.configuration.NotificationChannel

data class NotificationChannelStatus(
    val enabled: Boolean,
    val channel: NotificationChannel?
)
