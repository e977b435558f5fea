/*
 * Holds one photo read from a GraphQL response as Apollo fragment data; id, mediaId and orderBy
 * cannot be null.
 */
package com.vallavel.alliance.content.fragment

import com.apollographql.apollo3.api.Fragment

data class PhotoFragment(
  val id: String,
  val analyticsId: String?,
  val analyticsTitle: String?,
  val analyticsDetail: String?,
  val mediaId: String,
  val title: String?,
  val caption: String?,
  val imageUrl: String?,
  val orderBy: Int
) : Fragment.Data
