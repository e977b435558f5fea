/*
 * Defines the games GraphQL query for the Apollo Kotlin client, with a league variable and an
 * optional team variable that serializeVariables writes and the query text in the companion uses.
 * Responses flow down through DataAdapter, ListGamesAdapter and ItemAdapter, each reading one
 * level of the JSON. ItemAdapter hands each game object to the shared GameFragment adapter. The
 * adapters keep no state of their own, and buffering each item is what lets the fragment adapter
 * reread fields the reader has already passed.
 */
package com.vallavel.alliance.content

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.vallavel.alliance.content.fragment.GameFragment
import com.vallavel.alliance.content.fragment.GameFragmentImpl_ResponseAdapter

/**
 * The games of a league, or of one team of it when [teamCode] is given.
 */
data class GamesQuery(
    val leagueCode: String,
    val teamCode: String?
) : Query<GamesQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Both keys are always written, and a null teamCode goes out as JSON null, so the variables read
   * {"leagueCode": "abc", "teamCode": null} rather than dropping teamCode.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("leagueCode")
    StringAdapter.toJson(writer, customScalarAdapters, this.leagueCode)
    writer.name("teamCode")
    NullableStringAdapter.toJson(writer, customScalarAdapters, this.teamCode)
  }

  /**
   * The top level is read without buffering, since DataAdapter never rewinds.
   */
  override fun adapter(): Adapter<Data> = DataAdapter.obj()

  /**
   * Describes the listGames selection and its arguments for the normalized cache; the
   * CompiledVariable names must match the keys serializeVariables writes.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(name = "data", type = com.vallavel.alliance.content.type.Query.type)
      .selections(listOf(
        CompiledField.Builder(name = "listGames", type = ObjectType.Builder(name = "ListGames").build())
          .arguments(listOf(CompiledArgument.Builder("leagueCode", CompiledVariable("leagueCode")).build(), CompiledArgument.Builder("teamCode", CompiledVariable("teamCode")).build()))
          .build()
      ))
      .build()

  data class Data(
    val listGames: ListGames?
  ) : Query.Data

  data class ListGames(
    val items: List<Item?>?
  )

  /**
   * Each game keeps its __typename next to the GameFragment fields parsed from the same JSON
   * object.
   */
  data class Item(
    val __typename: String,
    val gameFragment: GameFragment
  )

  companion object {
    const val OPERATION_ID: String = "554e637665ff3352fb3ed7c646a030f3098dd6beae08a0da44e7121bf12d6dc7"

    /**
     * The fragment fields selected here must cover what GameFragmentImpl_ResponseAdapter reads,
     * since the server returns only the fields asked for.
     */
    const val OPERATION_DOCUMENT: String =
        "query games(\$leagueCode: String!, \$teamCode: String) { listGames(leagueCode: \$leagueCode, teamCode: \$teamCode) { items { __typename ...GameFragment } } }  fragment GameFragment on Game { leagueCode seasonCode id analyticsId analyticsTitle analyticsDetail statId seasonType seasonTypeTranslationKey gameType startsAt dateTbd clock phase phaseTranslationKey broadcastChannels isFinal isUnplayed isPostponed startsAtDisplayOverride startsAtDisplayOverrideTranslationKey status statusTranslationKey venueName venueLocation homeTeamCode homeTeamId visitorTeamCode visitorTeamId teamOneCode teamOneId teamOneName teamOneScore teamOneRecord teamOneLogoUrl teamOneBroadcastChannels teamTwoCode teamTwoId teamTwoName teamTwoScore teamTwoRecord teamTwoLogoUrl teamTwoBroadcastChannels winningTeamId winningTeamCode webUrl ticketingUrl deeplinkUrl week isBye eventId decorations { items { teamCode sponsor { imageUrl name } } } }"

    const val OPERATION_NAME: String = "games"
  }

  private object DataAdapter : Adapter<Data> {
    val RESPONSE_NAMES: List<String> = listOf("listGames")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
      var _value: ListGames? = null
      // selectName returns 0 for listGames and -1 at the end of the object, which breaks the loop;
      // if the key never appears, _value stays null.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _value = ListGamesAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Data(_value)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
      writer.name("listGames")
      ListGamesAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.listGames)
    }
  }

  private object ListGamesAdapter : Adapter<ListGames> {
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListGames {
      var _items: List<Item?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers each item so ItemAdapter can rewind it, and
          // nullable().list().nullable() accepts a null list and null entries. For example, [null,
          // {...}] yields a two-element list whose first entry is null.
          0 -> _items = ItemAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ListGames(_items)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ListGames) {
      writer.name("items")
      ItemAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
    }
  }

  /** Reads __typename, then rewinds and reads the GameFragment spread from the same object. */
  private object ItemAdapter : Adapter<Item> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Item {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Rewinding to the start of the buffered object lets the fragment adapter read its fields
      // even when they came before __typename.
      reader.rewind()
      val _fragment = GameFragmentImpl_ResponseAdapter.GameFragment.fromJson(reader, customScalarAdapters)
      // Throws if the object had no __typename, because the non-null assertion fails.
      return Item(__typename!!, _fragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Item) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Writes the fragment fields into the same object as __typename, mirroring how fromJson read
      // them.
      GameFragmentImpl_ResponseAdapter.GameFragment.toJson(writer, customScalarAdapters, value.gameFragment)
    }
  }
}
