/*
 * Holds one game's data as an Apollo GraphQL fragment result, with optional sponsor decorations
 * nested in the Decorations, Item and Sponsor value types.
 */
package com.vallavel.alliance.content.fragment

import com.apollographql.apollo3.api.Fragment

/**
 * Only leagueCode, seasonCode, id, startsAt, teamOneCode and teamTwoCode are non-null, so readers
 * must handle null for every other field. startsAt is typed Any, so callers must cast or convert
 * it themselves. As a data class, its equality and copy cover all constructor properties,
 * including the nested decorations.
 */
data class GameFragment(
  val leagueCode: String,
  val seasonCode: String,
  val id: String,
  val analyticsId: String?,
  val analyticsTitle: String?,
  val analyticsDetail: String?,
  val statId: String?,
  val seasonType: String?,
  val seasonTypeTranslationKey: String?,
  val gameType: String?,
  val startsAt: Any,
  val dateTbd: Boolean?,
  val clock: String?,
  val phase: String?,
  val phaseTranslationKey: String?,
  val broadcastChannels: String?,
  val isFinal: Boolean?,
  val isUnplayed: Boolean?,
  val isPostponed: Boolean?,
  val startsAtDisplayOverride: String?,
  val startsAtDisplayOverrideTranslationKey: String?,
  val status: String?,
  val statusTranslationKey: String?,
  val venueName: String?,
  val venueLocation: String?,
  val homeTeamCode: String?,
  val homeTeamId: String?,
  val visitorTeamCode: String?,
  val visitorTeamId: String?,
  val teamOneCode: String,
  val teamOneId: String?,
  val teamOneName: String?,
  val teamOneScore: String?,
  val teamOneRecord: String?,
  val teamOneLogoUrl: String?,
  val teamOneBroadcastChannels: String?,
  val teamTwoCode: String,
  val teamTwoId: String?,
  val teamTwoName: String?,
  val teamTwoScore: String?,
  val teamTwoRecord: String?,
  val teamTwoLogoUrl: String?,
  val teamTwoBroadcastChannels: String?,
  val winningTeamId: String?,
  val winningTeamCode: String?,
  val webUrl: String?,
  val ticketingUrl: String?,
  val deeplinkUrl: String?,
  val week: String?,
  val isBye: Boolean?,
  val eventId: String?,
  val decorations: Decorations?,
) : Fragment.Data {
  // The items list is non-null but may be empty, and decorations is nullable on GameFragment, so a
  // missing block and an empty list are separate cases.
  data class Decorations(
    val items: List<Item>,
  )

  // Both teamCode and sponsor may be null, so an item can carry a sponsor without a team code.
  data class Item(
    val teamCode: String?,
    val sponsor: Sponsor?,
  )

  // Both imageUrl and name are nullable, so any use of a sponsor needs a fallback when either is
  // missing.
  data class Sponsor(
    val imageUrl: String?,
    val name: String?,
  )
}
