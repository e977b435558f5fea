/*
 * Converts the GameFragment data class to and from its JSON object. fromJson walks the object's
 * keys and matches each one by its index in RESPONSE_NAMES. It keeps every value in a local and
 * builds the fragment only after the loop ends. toJson writes every field in the same order. The
 * decorations go out through the untyped NullableAnyAdapter, are turned into typed values by
 * decorations(), and are rebuilt as nested maps by toJson. Neither method opens or closes the JSON
 * object, so the caller must be positioned inside one.
 */
package com.vallavel.alliance.content.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/** Reads and writes [GameFragment] in the content service's JSON; the sponsor decorations are read as plain maps. */
object GameFragmentImpl_ResponseAdapter {
  /**
   * The adapter object is itself named GameFragment, so inside it the data class is written with
   * its full package name.
   */
  object GameFragment : Adapter<com.vallavel.alliance.content.fragment.GameFragment> {
    /**
     * selectName returns the position of a name in this list, and the when branches in fromJson
     * are keyed by those positions. Inserting a name in the middle shifts every later index, so
     * "eventId" at 50 would no longer match branch 50. New names therefore go at the end, with a
     * matching branch added.
     */
    val RESPONSE_NAMES: List<String> = listOf("leagueCode", "seasonCode", "id", "analyticsId", "analyticsTitle", "analyticsDetail", "statId", "seasonType", "seasonTypeTranslationKey", "gameType", "startsAt", "dateTbd", "clock", "phase", "phaseTranslationKey", "broadcastChannels", "isFinal", "isUnplayed", "isPostponed", "startsAtDisplayOverride", "startsAtDisplayOverrideTranslationKey", "status", "statusTranslationKey", "venueName", "venueLocation", "homeTeamCode", "homeTeamId", "visitorTeamCode", "visitorTeamId", "teamOneCode", "teamOneId", "teamOneName", "teamOneScore", "teamOneRecord", "teamOneLogoUrl", "teamOneBroadcastChannels", "teamTwoCode", "teamTwoId", "teamTwoName", "teamTwoScore", "teamTwoRecord", "teamTwoLogoUrl", "teamTwoBroadcastChannels", "winningTeamId", "winningTeamCode", "webUrl", "ticketingUrl", "deeplinkUrl", "week", "isBye", "eventId", "decorations")

    /**
     * Keys may come in any order. A key that never appears leaves its local null, which is fine
     * for nullable fields but fails at the !! below for required ones. If a key repeats, the later
     * value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.vallavel.alliance.content.fragment.GameFragment {
      var _leagueCode: String? = null
      var _seasonCode: String? = null
      var _id: String? = null
      var _analyticsId: String? = null
      var _analyticsTitle: String? = null
      var _analyticsDetail: String? = null
      var _statId: String? = null
      var _seasonType: String? = null
      var _seasonTypeTranslationKey: String? = null
      var _gameType: String? = null
      // startsAt is read by AnyAdapter, so it keeps whatever JSON value arrives (string, number,
      // map or list) without conversion.
      var _startsAt: Any? = null
      var _dateTbd: Boolean? = null
      var _clock: String? = null
      var _phase: String? = null
      var _phaseTranslationKey: String? = null
      var _broadcastChannels: String? = null
      var _isFinal: Boolean? = null
      var _isUnplayed: Boolean? = null
      var _isPostponed: Boolean? = null
      var _startsAtDisplayOverride: String? = null
      var _startsAtDisplayOverrideTranslationKey: String? = null
      var _status: String? = null
      var _statusTranslationKey: String? = null
      var _venueName: String? = null
      var _venueLocation: String? = null
      var _homeTeamCode: String? = null
      var _homeTeamId: String? = null
      var _visitorTeamCode: String? = null
      var _visitorTeamId: String? = null
      var _teamOneCode: String? = null
      var _teamOneId: String? = null
      var _teamOneName: String? = null
      var _teamOneScore: String? = null
      var _teamOneRecord: String? = null
      var _teamOneLogoUrl: String? = null
      var _teamOneBroadcastChannels: String? = null
      var _teamTwoCode: String? = null
      var _teamTwoId: String? = null
      var _teamTwoName: String? = null
      var _teamTwoScore: String? = null
      var _teamTwoRecord: String? = null
      var _teamTwoLogoUrl: String? = null
      var _teamTwoBroadcastChannels: String? = null
      var _winningTeamId: String? = null
      var _winningTeamCode: String? = null
      var _webUrl: String? = null
      var _ticketingUrl: String? = null
      var _deeplinkUrl: String? = null
      var _week: String? = null
      var _isBye: Boolean? = null
      var _eventId: String? = null
      // This holds the raw map produced by NullableAnyAdapter until decorations() converts it.
      var _decorations: Any? = null

      // The loop runs until selectName returns an index with no branch, which is how it signals
      // that no listed name remains in the object.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // StringAdapter is the non-null variant, so a JSON null for leagueCode fails here rather
          // than being stored.
          0 -> _leagueCode = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _seasonCode = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _analyticsId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _analyticsTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _analyticsDetail = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> _statId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> _seasonType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> _seasonTypeTranslationKey = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> _gameType = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // AnyAdapter, unlike NullableAnyAdapter at index 51, is the non-null variant, matching
          // the required startsAt.
          10 -> _startsAt = AnyAdapter.fromJson(reader, customScalarAdapters)
          11 -> _dateTbd = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          12 -> _clock = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          13 -> _phase = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          14 -> _phaseTranslationKey = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          15 -> _broadcastChannels = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          16 -> _isFinal = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          17 -> _isUnplayed = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          18 -> _isPostponed = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          19 -> _startsAtDisplayOverride = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          20 -> _startsAtDisplayOverrideTranslationKey = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          21 -> _status = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          22 -> _statusTranslationKey = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          23 -> _venueName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          24 -> _venueLocation = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          25 -> _homeTeamCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          26 -> _homeTeamId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          27 -> _visitorTeamCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          28 -> _visitorTeamId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // teamOneCode is required even though the other teamOne fields are nullable. The same
          // holds for teamTwoCode at index 36.
          29 -> _teamOneCode = StringAdapter.fromJson(reader, customScalarAdapters)
          30 -> _teamOneId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          31 -> _teamOneName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          32 -> _teamOneScore = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          33 -> _teamOneRecord = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          34 -> _teamOneLogoUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          35 -> _teamOneBroadcastChannels = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          36 -> _teamTwoCode = StringAdapter.fromJson(reader, customScalarAdapters)
          37 -> _teamTwoId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          38 -> _teamTwoName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          39 -> _teamTwoScore = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          40 -> _teamTwoRecord = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          41 -> _teamTwoLogoUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          42 -> _teamTwoBroadcastChannels = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          43 -> _winningTeamId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          44 -> _winningTeamCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          45 -> _webUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          46 -> _ticketingUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          47 -> _deeplinkUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          48 -> _week = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          49 -> _isBye = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          50 -> _eventId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // decorations is not parsed into typed objects here. The raw value goes to
          // decorations(), which tolerates unexpected shapes.
          51 -> _decorations = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The !! on leagueCode, seasonCode, id, startsAt, teamOneCode and teamTwoCode throws
      // NullPointerException when a key was absent. That makes those six keys mandatory in the
      // response.
      return com.vallavel.alliance.content.fragment.GameFragment(
        leagueCode = _leagueCode!!,
        seasonCode = _seasonCode!!,
        id = _id!!,
        analyticsId = _analyticsId,
        analyticsTitle = _analyticsTitle,
        analyticsDetail = _analyticsDetail,
        statId = _statId,
        seasonType = _seasonType,
        seasonTypeTranslationKey = _seasonTypeTranslationKey,
        gameType = _gameType,
        startsAt = _startsAt!!,
        dateTbd = _dateTbd,
        clock = _clock,
        phase = _phase,
        phaseTranslationKey = _phaseTranslationKey,
        broadcastChannels = _broadcastChannels,
        isFinal = _isFinal,
        isUnplayed = _isUnplayed,
        isPostponed = _isPostponed,
        startsAtDisplayOverride = _startsAtDisplayOverride,
        startsAtDisplayOverrideTranslationKey = _startsAtDisplayOverrideTranslationKey,
        status = _status,
        statusTranslationKey = _statusTranslationKey,
        venueName = _venueName,
        venueLocation = _venueLocation,
        homeTeamCode = _homeTeamCode,
        homeTeamId = _homeTeamId,
        visitorTeamCode = _visitorTeamCode,
        visitorTeamId = _visitorTeamId,
        teamOneCode = _teamOneCode!!,
        teamOneId = _teamOneId,
        teamOneName = _teamOneName,
        teamOneScore = _teamOneScore,
        teamOneRecord = _teamOneRecord,
        teamOneLogoUrl = _teamOneLogoUrl,
        teamOneBroadcastChannels = _teamOneBroadcastChannels,
        teamTwoCode = _teamTwoCode!!,
        teamTwoId = _teamTwoId,
        teamTwoName = _teamTwoName,
        teamTwoScore = _teamTwoScore,
        teamTwoRecord = _teamTwoRecord,
        teamTwoLogoUrl = _teamTwoLogoUrl,
        teamTwoBroadcastChannels = _teamTwoBroadcastChannels,
        winningTeamId = _winningTeamId,
        winningTeamCode = _winningTeamCode,
        webUrl = _webUrl,
        ticketingUrl = _ticketingUrl,
        deeplinkUrl = _deeplinkUrl,
        week = _week,
        isBye = _isBye,
        eventId = _eventId,
        decorations = decorations(_decorations)
      )
    }

    /**
     * Every field is written, and a null value produces an explicit JSON null instead of an
     * omitted key. The order follows RESPONSE_NAMES, so output read back by fromJson lands in the
     * same branches.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.vallavel.alliance.content.fragment.GameFragment) {
      writer.name("leagueCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.leagueCode)
      writer.name("seasonCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.seasonCode)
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
      writer.name("seasonType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.seasonType)
      writer.name("seasonTypeTranslationKey")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.seasonTypeTranslationKey)
      writer.name("gameType")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.gameType)
      writer.name("startsAt")
      // startsAt is written with whatever runtime type it was read as, so a value read as a number
      // goes back out as a number.
      AnyAdapter.toJson(writer, customScalarAdapters, value.startsAt)
      writer.name("dateTbd")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.dateTbd)
      writer.name("clock")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.clock)
      writer.name("phase")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phase)
      writer.name("phaseTranslationKey")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.phaseTranslationKey)
      writer.name("broadcastChannels")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.broadcastChannels)
      writer.name("isFinal")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isFinal)
      writer.name("isUnplayed")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isUnplayed)
      writer.name("isPostponed")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isPostponed)
      writer.name("startsAtDisplayOverride")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.startsAtDisplayOverride)
      writer.name("startsAtDisplayOverrideTranslationKey")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.startsAtDisplayOverrideTranslationKey)
      writer.name("status")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.status)
      writer.name("statusTranslationKey")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.statusTranslationKey)
      writer.name("venueName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.venueName)
      writer.name("venueLocation")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.venueLocation)
      writer.name("homeTeamCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.homeTeamCode)
      writer.name("homeTeamId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.homeTeamId)
      writer.name("visitorTeamCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.visitorTeamCode)
      writer.name("visitorTeamId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.visitorTeamId)
      writer.name("teamOneCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.teamOneCode)
      writer.name("teamOneId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.teamOneId)
      writer.name("teamOneName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.teamOneName)
      writer.name("teamOneScore")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.teamOneScore)
      writer.name("teamOneRecord")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.teamOneRecord)
      writer.name("teamOneLogoUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.teamOneLogoUrl)
      writer.name("teamOneBroadcastChannels")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.teamOneBroadcastChannels)
      writer.name("teamTwoCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.teamTwoCode)
      writer.name("teamTwoId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.teamTwoId)
      writer.name("teamTwoName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.teamTwoName)
      writer.name("teamTwoScore")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.teamTwoScore)
      writer.name("teamTwoRecord")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.teamTwoRecord)
      writer.name("teamTwoLogoUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.teamTwoLogoUrl)
      writer.name("teamTwoBroadcastChannels")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.teamTwoBroadcastChannels)
      writer.name("winningTeamId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.winningTeamId)
      writer.name("winningTeamCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.winningTeamCode)
      writer.name("webUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.webUrl)
      writer.name("ticketingUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.ticketingUrl)
      writer.name("deeplinkUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.deeplinkUrl)
      writer.name("week")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.week)
      writer.name("isBye")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isBye)
      writer.name("eventId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.eventId)
      writer.name("decorations")
      // This rebuilds the map shape that decorations() reads. For example, one item with teamCode
      // "A" and no sponsor writes {"items":[{"teamCode":"A","sponsor":null}]}. Null decorations
      // writes null, and an empty item list writes "items":[], which reads back as empty
      // Decorations rather than null.
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.decorations?.let { d -> mapOf("items" to d.items.map { mapOf("teamCode" to it.teamCode, "sponsor" to it.sponsor?.let { s -> mapOf("imageUrl" to s.imageUrl, "name" to s.name) }) }) })
    }

    /**
     * The casts to Map<String, Any?> and List<Any?> check only the outer type because of erasure.
     * The entries are never verified, which is why each value is tested again with as?.
     */
    @Suppress("UNCHECKED_CAST")
    private fun decorations(any: Any?): com.vallavel.alliance.content.fragment.GameFragment.Decorations? {
      // Anything that is not a map, including null, a string or a list, yields null Decorations
      // instead of throwing.
      val map = any as? Map<String, Any?> ?: return null
      // A missing or non-list "items" becomes an empty list, and mapNotNull drops elements that
      // are not maps. For example, [{"teamCode":"A"}, 5, null] gives one Item with teamCode "A". A
      // non-string teamCode becomes null.
      val items = (map["items"] as? List<Any?>).orEmpty().mapNotNull { it as? Map<String, Any?> }.map { item ->
        val sponsor = item["sponsor"] as? Map<String, Any?>
        // A sponsor is built only when "sponsor" is a map. Its imageUrl and name each become null
        // when they are missing or not strings.
        com.vallavel.alliance.content.fragment.GameFragment.Item(
          teamCode = item["teamCode"] as? String,
          sponsor = sponsor?.let { com.vallavel.alliance.content.fragment.GameFragment.Sponsor(it["imageUrl"] as? String, it["name"] as? String) },
        )
      }
      // Once the input is a map, the result is always non-null, even when no items survive.
      return com.vallavel.alliance.content.fragment.GameFragment.Decorations(items)
    }
  }
}
