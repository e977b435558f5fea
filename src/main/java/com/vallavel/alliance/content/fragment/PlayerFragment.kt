/*
 * Holds one player read from a GraphQL response as Apollo fragment data; only id, leagueCode and
 * teamCode are non-null, and height and weight are nullable integers.
 */
package com.vallavel.alliance.content.fragment

import com.apollographql.apollo3.api.Fragment

data class PlayerFragment(
  val id: String,
  val analyticsId: String?,
  val analyticsTitle: String?,
  val analyticsDetail: String?,
  val statId: String?,
  val firstName: String?,
  val lastName: String?,
  val jerseyNumber: String?,
  val height: Int?,
  val weight: Int?,
  val fieldPosition: String?,
  val fieldPositionAbbreviationTranslationKey: String?,
  val webUrl: String?,
  val imageUrl: String?,
  val groupBy: String?,
  val deeplinkUrl: String?,
  val leagueCode: String,
  val teamCode: String
) : Fragment.Data
