/*
 * Serializable release record: a nullable store status plus the publication time, given both as
 * text and as an epoch.
 */
package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

@Serializable
data class ReleaseModel(
    val store_status: String?,
    val published_at: String,
    val published_at_epoch: Long
)
