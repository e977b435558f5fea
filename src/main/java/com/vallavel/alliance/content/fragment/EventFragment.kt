/*
 * Holds one event's fields as an immutable Apollo fragment value, in which only entityId, id and
 * __typename must be present and every other field may be null.
 */
package com.vallavel.alliance.content.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Equality and copy cover every property, while Any? fields such as saleStartsAt or urls must be
 * checked or cast before use, and tags may be null or hold null entries.
 */
data class EventFragment(
    val entityId: String,
    val id: String,
    val analyticsTitle: String?,
    val analyticsId: String?,
    val analyticsDetail: String?,
    val personaLookupKey: String?,
    val name: String?,
    val description: String?,
    val saleStartsAt: Any?,
    val saleEndsAt: Any?,
    val saleTBD: Boolean?,
    val startsAt: Any?,
    val startsAtDateTbd: Boolean?,
    val startsAtTimeTbd: Boolean?,
    val imageUrl: String?,
    val webUrl: String?,
    val deeplinkUrl: String?,
    val updatedAt: Any?,
    val createdAt: Any?,
    val sourceUpdatedAt: Any?,
    val leagueCode: String?,
    val gameId: String?,
    val urls: Any?,
    val title: String?,
    val subtitle: String?,
    val location: String?,
    val country: String?,
    val arenaName: String?,
    val tags: List<String?>?,
    val gatesOpenAt: Any?,
    val parkingOpenAt: Any?,
    val ticketingId: String?,
    val moreInfo: String?,
    val __typename: String
) : Fragment.Data
