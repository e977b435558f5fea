/*
 * Reads and writes LanguageCode values as their raw JSON strings.
 */
package com.vallavel.alliance.content.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.vallavel.alliance.content.type.LanguageCode

object LanguageCode_ResponseAdapter : Adapter<LanguageCode> {
  /**
   * A non-null string is handed to LanguageCode.safeValueOf; a null result from nextString throws
   * at the !!.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LanguageCode =
      LanguageCode.safeValueOf(reader.nextString()!!)

  /**
   * Writes the constant's rawValue, the same string safeValueOf matches against.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LanguageCode) {
    writer.value(value.rawValue)
  }
}
