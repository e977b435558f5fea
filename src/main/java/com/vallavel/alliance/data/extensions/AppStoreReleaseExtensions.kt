package com.vallavel.alliance.data.extensions

import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.NotificationChannel

fun AppStoreRelease.getNotificationChannelByPreferenceKey(preferenceKey: String): NotificationChannel? =
    notificationChannels?.firstOrNull { it.preferenceKey == preferenceKey }

fun AppStoreRelease.getNotificationChannelByProviderKey(providerKey: String): NotificationChannel? =
    notificationChannels?.firstOrNull { it.providerKey == providerKey }
