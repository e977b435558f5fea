/*
 * Serializable manifest with releases keyed by string (an empty map when the field is absent) and
 * nullable notification channels, rules and schedules.
 */
package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

@Serializable
internal data class AppManifestModel(
    val releases: Map<String, ReleaseModel> = emptyMap(),
    val notification_channels: List<NotificationChannelModel>?,
    val rules: ManifestItem?,
    val schedules: ManifestItem?,
)
