package com.vallavel.alliance.content.type

import com.apollographql.apollo3.api.EnumType

/** The kind of a person of the content service (players, coaches, cheerleaders). */
enum class PersonType(val rawValue: String) {
  player("player"),

  coach("coach"),

  cheerleader("cheerleader"),

  /**
   * Fallback for raw values that this version of the application does not know.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("PersonType")

    /** Exact match on rawValue; any other string gives UNKNOWN__. */
    fun safeValueOf(rawValue: String): PersonType = values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
