/*
 * Defines the players GraphQL query, which lists the players of one team in one league.
 * serializeVariables writes the two required codes. DataAdapter, ListPlayersAdapter and
 * ItemAdapter read the response from the top down. ItemAdapter rewinds each buffered list entry so
 * the shared PlayerFragment adapter can decode it, and no adapter keeps state between calls.
 */
package com.vallavel.alliance.content

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.vallavel.alliance.content.fragment.PlayerFragment
import com.vallavel.alliance.content.fragment.PlayerFragmentImpl_ResponseAdapter

/**
 * The roster of a team.
 */
data class PlayersQuery(
    val leagueCode: String,
    val teamCode: String
) : Query<PlayersQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Both codes are non-null, so both keys are always written as strings.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("leagueCode")
    StringAdapter.toJson(writer, customScalarAdapters, this.leagueCode)
    writer.name("teamCode")
    StringAdapter.toJson(writer, customScalarAdapters, this.teamCode)
  }

  override fun adapter(): Adapter<Data> = DataAdapter.obj()

  /**
   * Names listPlayers and its two arguments for the normalized cache; the argument names must
   * equal the variable keys written above.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(name = "data", type = com.vallavel.alliance.content.type.Query.type)
      .selections(listOf(
        CompiledField.Builder(name = "listPlayers", type = ObjectType.Builder(name = "ListPlayers").build())
          .arguments(listOf(CompiledArgument.Builder("leagueCode", CompiledVariable("leagueCode")).build(), CompiledArgument.Builder("teamCode", CompiledVariable("teamCode")).build()))
          .build()
      ))
      .build()

  data class Data(
    val listPlayers: ListPlayers?
  ) : Query.Data

  data class ListPlayers(
    val items: List<Item?>?
  )

  /**
   * One list entry: its __typename with the PlayerFragment fields parsed from the same object.
   */
  data class Item(
    val __typename: String,
    val playerFragment: PlayerFragment
  )

  companion object {
    const val OPERATION_ID: String = "1f5f8eb1c7482f1a71d7bc9681cccd019accd58dbbecaac12faf712cfd369190"

    /**
     * The PlayerFragment selection must match the fields PlayerFragmentImpl_ResponseAdapter reads
     * from each item.
     */
    const val OPERATION_DOCUMENT: String =
        "query players(\$leagueCode: String!, \$teamCode: String!) { listPlayers(leagueCode: \$leagueCode, teamCode: \$teamCode) { items { __typename ...PlayerFragment } } }  fragment PlayerFragment on Player { id analyticsId analyticsTitle analyticsDetail statId firstName lastName jerseyNumber height weight fieldPosition fieldPositionAbbreviationTranslationKey webUrl imageUrl groupBy deeplinkUrl leagueCode teamCode }"

    const val OPERATION_NAME: String = "players"
  }

  private object DataAdapter : Adapter<Data> {
    val RESPONSE_NAMES: List<String> = listOf("listPlayers")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
      var _value: ListPlayers? = null
      // selectName returns 0 for listPlayers and -1 once the object ends, which breaks the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // No buffering here because ListPlayersAdapter reads forward only; a null or missing
          // listPlayers yields null.
          0 -> _value = ListPlayersAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Data(_value)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
      writer.name("listPlayers")
      // A null listPlayers is written as JSON null under the same key.
      ListPlayersAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.listPlayers)
    }
  }

  private object ListPlayersAdapter : Adapter<ListPlayers> {
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListPlayers {
      var _items: List<Item?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers every entry for the rewind in ItemAdapter. A null list gives null,
          // and [{...}, null] gives two entries with the second null.
          0 -> _items = ItemAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // items stays null when the key was absent before the object ended.
      return ListPlayers(_items)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ListPlayers) {
      writer.name("items")
      ItemAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
    }
  }

  /** Reads __typename, then rewinds and reads the PlayerFragment spread from the same object. */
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
      // Goes back to the start of the buffered entry so fields placed before __typename also reach
      // the fragment adapter.
      reader.rewind()
      val _fragment = PlayerFragmentImpl_ResponseAdapter.PlayerFragment.fromJson(reader, customScalarAdapters)
      // A missing __typename makes the non-null assertion throw here.
      return Item(__typename!!, _fragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Item) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Adds the fragment's fields to the object that already holds __typename, which is the
      // layout fromJson expects.
      PlayerFragmentImpl_ResponseAdapter.PlayerFragment.toJson(writer, customScalarAdapters, value.playerFragment)
    }
  }
}
