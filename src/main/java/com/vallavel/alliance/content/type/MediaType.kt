/*
 * Maps the raw strings of the MediaType GraphQL enum to Kotlin constants.
 */
package com.vallavel.alliance.content.type

import com.apollographql.apollo3.api.EnumType

enum class MediaType(val rawValue: String) {
  article("article"),

  video("video"),

  gallery("gallery"),

  audio("audio"),

  /**
   * Fallback for raw values that this version of the application does not know.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("MediaType")

    /**
     * This is a linear, case-sensitive scan: "video" gives video, while "Video" gives UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): MediaType {
      values().forEach {
        if (it.rawValue == rawValue) return it
      }
      return UNKNOWN__
    }
  }
}
