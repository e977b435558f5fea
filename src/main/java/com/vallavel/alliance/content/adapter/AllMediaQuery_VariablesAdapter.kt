/*
 * Writes an AllMediaQuery's variables as JSON members of an object that the caller has already
 * opened. leagueCode, teamCode and languageCode are always written, and the three Optional values
 * are written only when they are Present.
 */
package com.vallavel.alliance.content.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.vallavel.alliance.content.AllMediaQuery

/** Writes the variables; absent optionals are left out of the request. */
object AllMediaQuery_VariablesAdapter {
  fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AllMediaQuery) {
    writer.name("leagueCode")
    StringAdapter.toJson(writer, customScalarAdapters, value.leagueCode)
    writer.name("teamCode")
    StringAdapter.toJson(writer, customScalarAdapters, value.teamCode)
    writer.name("languageCode")
    // languageCode goes out as its rawValue string through the writer directly, not through an
    // adapter.
    writer.value(value.languageCode.rawValue)
    (value.filterByTag as? Optional.Present)?.let {
      writer.name("filterByTag")
      NullableStringAdapter.toJson(writer, customScalarAdapters, it.value)
    }
    (value.limit as? Optional.Present)?.let {
      writer.name("limit")
      NullableIntAdapter.toJson(writer, customScalarAdapters, it.value)
    }
    (value.nextToken as? Optional.Present)?.let {
      writer.name("nextToken")
      NullableStringAdapter.toJson(writer, customScalarAdapters, it.value)
    }
  }
}
