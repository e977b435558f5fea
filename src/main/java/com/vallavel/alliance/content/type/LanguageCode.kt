/*
 * Maps raw language-code strings to enum constants for Apollo GraphQL, falling back to UNKNOWN__
 * for any unrecognized string.
 */
package com.vallavel.alliance.content.type

import com.apollographql.apollo3.api.EnumType

enum class LanguageCode(val rawValue: String) {
  en("en"),

  fr("fr"),

  es("es"),

  de("de"),

  it("it"),

  nl("nl"),

  no("no"),

  pt("pt"),

  /**
   * Fallback for raw values that this version of the application does not know.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("LanguageCode")

    /**
     * Scans every constant in order, so "ja" yields UNKNOWN__, and so does the literal
     * "UNKNOWN__".
     */
    fun safeValueOf(rawValue: String): LanguageCode {
      values().forEach {
        if (it.rawValue == rawValue) return it
      }
      return UNKNOWN__
    }

    /**
     * Lists every constant except the UNKNOWN__ fallback.
     */
    fun knownValues(): Array<LanguageCode> = arrayOf(
      en,
      fr,
      es,
      de,
      it,
      nl,
      no,
      pt,
    )
  }
}
