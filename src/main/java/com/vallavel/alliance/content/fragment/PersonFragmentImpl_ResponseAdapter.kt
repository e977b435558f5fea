/*
 * Converts PersonFragment to and from Apollo JSON streams, one key per property. fromJson takes
 * keys in whatever order the reader yields them, matches each against RESPONSE_NAMES by index,
 * stores the value in a nullable local, and builds the data class once the keys run out. toJson
 * writes the same 22 keys back in list order, handing each value to a scalar adapter or to
 * PersonType_ResponseAdapter. Neither method begins or ends an object, so both work inside an
 * object the caller has opened.
 */
package com.vallavel.alliance.content.fragment

import com.vallavel.alliance.content.type.PersonType
import com.vallavel.alliance.content.type.adapter.PersonType_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName",
    "UNUSED_IMPORT", "REDUNDANT_ELSE_IN_WHEN", "CAST_NEVER_SUCCEEDS", "UNUSED_VARIABLE")
/**
 * Stateless singleton holding the adapter; it keeps no data between calls, so one instance serves
 * every parse.
 */
public object PersonFragmentImpl_ResponseAdapter {
  public object PersonFragment : Adapter<com.vallavel.alliance.content.fragment.PersonFragment> {
    /**
     * Positions in this list are the branch numbers in fromJson, so adding, removing or reordering
     * a name means renumbering the when branches to match; for example, index 20 is orderBy and
     * feeds IntAdapter.
     */
    public val RESPONSE_NAMES: List<String> = listOf("leagueCode", "teamCode", "id", "personType",
        "analyticsId", "analyticsTitle", "analyticsDetail", "firstName", "lastName", "fullName",
        "title", "titleTranslationKey", "college", "homeTown", "tenure", "biography", "webUrl",
        "headshotImageUrl", "imageUrl", "groupBy", "orderBy", "deeplinkUrl")

    /**
     * Required fields (leagueCode, teamCode, id, personType, orderBy) are forced with !! at the
     * end, so a response missing any of them throws NullPointerException instead of returning a
     * partial object.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.vallavel.alliance.content.fragment.PersonFragment {
      // Every local starts null, even for non-null fields, so an absent key can be told apart from
      // a present one when the object is built.
      var _leagueCode: String? = null
      var _teamCode: String? = null
      var _id: String? = null
      var _personType: PersonType? = null
      var _analyticsId: String? = null
      var _analyticsTitle: String? = null
      var _analyticsDetail: String? = null
      var _firstName: String? = null
      var _lastName: String? = null
      var _fullName: String? = null
      var _title: String? = null
      var _titleTranslationKey: String? = null
      var _college: String? = null
      var _homeTown: String? = null
      var _tenure: String? = null
      var _biography: String? = null
      var _webUrl: String? = null
      var _headshotImageUrl: String? = null
      var _imageUrl: String? = null
      var _groupBy: String? = null
      var _orderBy: Int? = null
      var _deeplinkUrl: String? = null
      // Runs once per key; if a key appears twice, the later value overwrites the earlier one.
      while(true) {
        // selectName gives the index of the next key found in RESPONSE_NAMES, so JSON key order
        // does not matter: {"id":"7","leagueCode":"L"} hits branch 2 then branch 0. Any other
        // result falls to else and stops the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _leagueCode = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _teamCode = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
          // personType is the only field decoded by a type-specific adapter rather than a built-in
          // scalar adapter.
          3 -> _personType = PersonType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          4 -> _analyticsId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _analyticsTitle =
              NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> _analyticsDetail =
              NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> _firstName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> _lastName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> _fullName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          10 -> _title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          11 -> _titleTranslationKey =
              NullableStringAdapter.fromJson(reader, customScalarAdapters)
          12 -> _college = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          13 -> _homeTown = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          14 -> _tenure = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          15 -> _biography = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          16 -> _webUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          17 -> _headshotImageUrl =
              NullableStringAdapter.fromJson(reader, customScalarAdapters)
          18 -> _imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          19 -> _groupBy = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // orderBy uses the non-null IntAdapter, so it is required like the first four fields.
          20 -> _orderBy = IntAdapter.fromJson(reader, customScalarAdapters)
          21 -> _deeplinkUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Nullable fields pass through as they are, so a key absent from the response yields null
      // here.
      return com.vallavel.alliance.content.fragment.PersonFragment(
        leagueCode = _leagueCode!!,
        teamCode = _teamCode!!,
        id = _id!!,
        personType = _personType!!,
        analyticsId = _analyticsId,
        analyticsTitle = _analyticsTitle,
        analyticsDetail = _analyticsDetail,
        firstName = _firstName,
        lastName = _lastName,
        fullName = _fullName,
        title = _title,
        titleTranslationKey = _titleTranslationKey,
        college = _college,
        homeTown = _homeTown,
        tenure = _tenure,
        biography = _biography,
        webUrl = _webUrl,
        headshotImageUrl = _headshotImageUrl,
        imageUrl = _imageUrl,
        groupBy = _groupBy,
        orderBy = _orderBy!!,
        deeplinkUrl = _deeplinkUrl,
      )
    }

    /**
     * Writes all 22 keys in RESPONSE_NAMES order; nullable fields go through
     * NullableStringAdapter, so a null property still emits its key with a JSON null rather than
     * being left out.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.vallavel.alliance.content.fragment.PersonFragment,
    ) {
      // Key names here must stay spelled as in RESPONSE_NAMES, or fromJson would not recognise
      // them when reading this output back.
      writer.name("leagueCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.leagueCode)

      writer.name("teamCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.teamCode)

      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)

      writer.name("personType")
      // Same adapter as in fromJson, so personType round-trips through one encoding.
      PersonType_ResponseAdapter.toJson(writer, customScalarAdapters, value.personType)

      writer.name("analyticsId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsId)

      writer.name("analyticsTitle")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsTitle)

      writer.name("analyticsDetail")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsDetail)

      writer.name("firstName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.firstName)

      writer.name("lastName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.lastName)

      writer.name("fullName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.fullName)

      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)

      writer.name("titleTranslationKey")
      NullableStringAdapter.toJson(writer, customScalarAdapters,
          value.titleTranslationKey)

      writer.name("college")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.college)

      writer.name("homeTown")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.homeTown)

      writer.name("tenure")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.tenure)

      writer.name("biography")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.biography)

      writer.name("webUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.webUrl)

      writer.name("headshotImageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.headshotImageUrl)

      writer.name("imageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)

      writer.name("groupBy")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.groupBy)

      writer.name("orderBy")
      // orderBy is written as a JSON number, matching IntAdapter on the read side.
      IntAdapter.toJson(writer, customScalarAdapters, value.orderBy)

      writer.name("deeplinkUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.deeplinkUrl)
    }
  }
}
