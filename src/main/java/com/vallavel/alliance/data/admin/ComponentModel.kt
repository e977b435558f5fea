/*
 * Holds one component record for kotlinx serialization, with a required id and lookup key,
 * optional text fields, and nested configuration and navigation lists.
 */
package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

/**
 * Serialized field names equal these property names, since no SerialName annotations rename them.
 */
@Serializable
data class ComponentModel(
    val id: Int,
    val name: String?,
    val lookup_key: String,
    val group_uuid: String?,
    val tracking_name: String?,
    val deep_link: String?,
    val web_link: String?,
    val analytics_labels: String?,
    val analytics_detail: String?,
    val configurations: List<ConfigurationModel>,
    val navigations: List<NavigationModel>
)
