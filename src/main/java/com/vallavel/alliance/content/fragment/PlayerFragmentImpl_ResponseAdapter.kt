/*
 * Converts a PlayerFragment to and from the JSON of a GraphQL response through Apollo's Adapter
 * interface. fromJson reads the object's keys one at a time, matches each against RESPONSE_NAMES
 * and decodes the value with the string or int adapter for that position. It builds the fragment
 * once a key falls outside the list. toJson writes the same eighteen keys in the order of
 * RESPONSE_NAMES. id, leagueCode and teamCode use the non-null StringAdapter in both directions;
 * every other field may be null.
 */
package com.vallavel.alliance.content.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayerFragmentImpl_ResponseAdapter {
  object PlayerFragment : Adapter<com.vallavel.alliance.content.fragment.PlayerFragment> {
    /**
     * The index of a name in this list is what selectName returns, so the when branches in
     * fromJson depend on this order. For example, "height" sits at index 8 and is read by branch 8
     * with NullableIntAdapter. Inserting a name in the middle would shift every later branch onto
     * the wrong field.
     */
    val RESPONSE_NAMES: List<String> = listOf("id", "analyticsId", "analyticsTitle", "analyticsDetail", "statId", "firstName", "lastName", "jerseyNumber", "height", "weight", "fieldPosition", "fieldPositionAbbreviationTranslationKey", "webUrl", "imageUrl", "groupBy", "deeplinkUrl", "leagueCode", "teamCode")

    /**
     * Each field waits in a nullable local until the loop ends, because keys may arrive in any
     * order. A key that never appears leaves its local at null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.vallavel.alliance.content.fragment.PlayerFragment {
      var _id: String? = null
      var _analyticsId: String? = null
      var _analyticsTitle: String? = null
      var _analyticsDetail: String? = null
      var _statId: String? = null
      var _firstName: String? = null
      var _lastName: String? = null
      var _jerseyNumber: String? = null
      var _height: Int? = null
      var _weight: Int? = null
      var _fieldPosition: String? = null
      var _fieldPositionAbbreviationTranslationKey: String? = null
      var _webUrl: String? = null
      var _imageUrl: String? = null
      var _groupBy: String? = null
      var _deeplinkUrl: String? = null
      var _leagueCode: String? = null
      var _teamCode: String? = null

      // The loop leaves only through the else branch, when selectName yields a value outside
      // 0..17. A repeated key simply overwrites the earlier value, since every branch is a plain
      // assignment.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // id is decoded with the non-null StringAdapter, unlike the nullable adapters used for
          // most other keys.
          0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _analyticsId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _analyticsTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _analyticsDetail = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _statId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _firstName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> _lastName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> _jerseyNumber = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // height and weight are the only integer fields; a JSON null leaves them null.
          8 -> _height = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          9 -> _weight = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          10 -> _fieldPosition = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          11 -> _fieldPositionAbbreviationTranslationKey = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          12 -> _webUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          13 -> _imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          14 -> _groupBy = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          15 -> _deeplinkUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // leagueCode and teamCode, like id, go through the non-null StringAdapter.
          16 -> _leagueCode = StringAdapter.fromJson(reader, customScalarAdapters)
          17 -> _teamCode = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The !! on id, leagueCode and teamCode throws NullPointerException when the response lacked
      // any of those keys. A PlayerFragment is therefore never built without them, while every
      // other missing key just becomes a null property.
      return com.vallavel.alliance.content.fragment.PlayerFragment(
        id = _id!!,
        analyticsId = _analyticsId,
        analyticsTitle = _analyticsTitle,
        analyticsDetail = _analyticsDetail,
        statId = _statId,
        firstName = _firstName,
        lastName = _lastName,
        jerseyNumber = _jerseyNumber,
        height = _height,
        weight = _weight,
        fieldPosition = _fieldPosition,
        fieldPositionAbbreviationTranslationKey = _fieldPositionAbbreviationTranslationKey,
        webUrl = _webUrl,
        imageUrl = _imageUrl,
        groupBy = _groupBy,
        deeplinkUrl = _deeplinkUrl,
        leagueCode = _leagueCode!!,
        teamCode = _teamCode!!,
      )
    }

    /**
     * Writes name and value pairs only; opening and closing the surrounding object is left to the
     * caller. Every key is written, including null fields, which go through the nullable adapters.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.vallavel.alliance.content.fragment.PlayerFragment) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)

      writer.name("analyticsId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsId)

      writer.name("analyticsTitle")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsTitle)

      writer.name("analyticsDetail")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsDetail)

      writer.name("statId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.statId)

      writer.name("firstName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.firstName)

      writer.name("lastName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.lastName)

      writer.name("jerseyNumber")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.jerseyNumber)

      writer.name("height")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.height)

      writer.name("weight")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.weight)

      writer.name("fieldPosition")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.fieldPosition)

      writer.name("fieldPositionAbbreviationTranslationKey")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.fieldPositionAbbreviationTranslationKey)

      writer.name("webUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.webUrl)

      writer.name("imageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)

      writer.name("groupBy")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.groupBy)

      writer.name("deeplinkUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.deeplinkUrl)

      // The key order here matches RESPONSE_NAMES, ending with the two non-null codes.
      writer.name("leagueCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.leagueCode)

      writer.name("teamCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.teamCode)

    }
  }

}

