/*
 * Maps the raw strings of the PersonType GraphQL enum to Kotlin constants, with UNKNOWN__ for
 * anything else.
 */
package com.vallavel.alliance.content.type

import com.apollographql.apollo3.api.EnumType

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

    /**
     * rawValue is compared exactly, so "coach" matches but "Coach" falls through to UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): PersonType {
      values().forEach {
        if (it.rawValue == rawValue) return it
      }
      return UNKNOWN__
    }
  }
}
