/*
 * Defines the player GraphQL query, which fetches one player by id. serializeVariables sends the
 * id, and the response passes from DataAdapter to GetPlayerAdapter. GetPlayerAdapter rewinds the
 * buffered getPlayer object and hands it to the shared PlayerFragment adapter. serializeVariables,
 * rootField and the query text all share the variable name id.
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
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.vallavel.alliance.content.fragment.PlayerFragment
import com.vallavel.alliance.content.fragment.PlayerFragmentImpl_ResponseAdapter

/**
 * One player by id.
 */
data class PlayerQuery(
    val id: String
) : Query<PlayerQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * The id is written with StringAdapter, as a plain string, even though the query text declares
   * it as ID!.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, this.id)
  }

  /**
   * Unbuffered, since DataAdapter reads its one field forward and never rewinds.
   */
  override fun adapter(): Adapter<Data> = DataAdapter.obj()

  /**
   * Describes getPlayer for the cache, with its single id argument.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(name = "data", type = com.vallavel.alliance.content.type.Query.type)
      .selections(listOf(
        CompiledField.Builder(name = "getPlayer", type = ObjectType.Builder(name = "Player").build())
          .arguments(listOf(CompiledArgument.Builder("id", CompiledVariable("id")).build()))
          .build()
      ))
      .build()

  data class Data(
    val getPlayer: GetPlayer?
  ) : Query.Data

  /**
   * The returned player's __typename together with its parsed PlayerFragment.
   */
  data class GetPlayer(
    val __typename: String,
    val playerFragment: PlayerFragment
  )

  companion object {
    const val OPERATION_ID: String = "a460d3b9bdd6e555322320f24431d1462df9f3deffbfeff61e2e03e832bdfbc7"

    /**
     * Every field PlayerFragmentImpl_ResponseAdapter reads must appear in the PlayerFragment
     * selection here.
     */
    const val OPERATION_DOCUMENT: String =
        "query player(\$id: ID!) { getPlayer(id: \$id) { __typename ...PlayerFragment } }  fragment PlayerFragment on Player { id analyticsId analyticsTitle analyticsDetail statId firstName lastName jerseyNumber height weight fieldPosition fieldPositionAbbreviationTranslationKey webUrl imageUrl groupBy deeplinkUrl leagueCode teamCode }"

    const val OPERATION_NAME: String = "player"
  }

  private object DataAdapter : Adapter<Data> {
    val RESPONSE_NAMES: List<String> = listOf("getPlayer")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
      var _value: GetPlayer? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Buffered so GetPlayerAdapter can rewind it; the value stays null if getPlayer is JSON
          // null or missing.
          0 -> _value = GetPlayerAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Data(_value)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
      writer.name("getPlayer")
      GetPlayerAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.getPlayer)
    }
  }

  /** Reads __typename, then rewinds and reads the PlayerFragment spread from the same object. */
  private object GetPlayerAdapter : Adapter<GetPlayer> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetPlayer {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The typename loop runs to the object's end, so the reader must rewind before the fragment
      // adapter can read any field.
      reader.rewind()
      val _fragment = PlayerFragmentImpl_ResponseAdapter.PlayerFragment.fromJson(reader, customScalarAdapters)
      // The non-null assertion throws when the object had no __typename.
      return GetPlayer(__typename!!, _fragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetPlayer) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Writes the fragment's fields into the object already holding __typename.
      PlayerFragmentImpl_ResponseAdapter.PlayerFragment.toJson(writer, customScalarAdapters, value.playerFragment)
    }
  }
}
