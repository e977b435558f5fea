/*
 * Reads and writes MediaType values as their raw JSON strings.
 */
package com.vallavel.alliance.content.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.vallavel.alliance.content.type.MediaType

object MediaType_ResponseAdapter : Adapter<MediaType> {
  /**
   * A string such as "podcast" becomes UNKNOWN__ through safeValueOf; a null from nextString
   * throws at the !!.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MediaType =
      MediaType.safeValueOf(reader.nextString()!!)

  /**
   * An UNKNOWN__ value is written as the string "UNKNOWN__", not as the string originally read.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MediaType) {
    writer.value(value.rawValue)
  }
}
