/*
 * Holds one person record parsed from a GraphQL response as Apollo fragment data. Only leagueCode,
 * teamCode, id, personType and orderBy are non-null; every other field may be null.
 */
package com.vallavel.alliance.content.fragment

import com.vallavel.alliance.content.type.PersonType
import com.apollographql.apollo3.api.Fragment

/**
 * PersonFragmentImpl_ResponseAdapter reads and writes this class field by field.
 */
data class PersonFragment(
  val leagueCode: String,
  val teamCode: String,
  val id: String,
  val personType: PersonType,
  val analyticsId: String?,
  val analyticsTitle: String?,
  val analyticsDetail: String?,
  val firstName: String?,
  val lastName: String?,
  val fullName: String?,
  val title: String?,
  val titleTranslationKey: String?,
  val college: String?,
  val homeTown: String?,
  val tenure: String?,
  val biography: String?,
  val webUrl: String?,
  val headshotImageUrl: String?,
  val imageUrl: String?,
  val groupBy: String?,
  val orderBy: Int,
  val deeplinkUrl: String?,
) : Fragment.Data
