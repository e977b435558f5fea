/*
 * Reads and writes PersonType values as their raw JSON strings.
 */
package com.vallavel.alliance.content.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.vallavel.alliance.content.type.PersonType

object PersonType_ResponseAdapter : Adapter<PersonType> {
  /**
   * A string such as "referee" becomes UNKNOWN__ through safeValueOf; a null from nextString
   * throws at the !!.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PersonType =
      PersonType.safeValueOf(reader.nextString()!!)

  /**
   * An UNKNOWN__ value is written as "UNKNOWN__", so the original unmatched string is lost on a
   * round trip.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PersonType) {
    writer.value(value.rawValue)
  }
}
