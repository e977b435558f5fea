/*
 * Defines the persons GraphQL query, which lists persons filtered by league code, team code and
 * person type. serializeVariables writes the variables. DataAdapter, ListPersonsAdapter and
 * ItemAdapter read the response from the top down. The shared PersonFragment adapter decodes each
 * list entry after ItemAdapter rewinds its buffered object. The adapters keep nothing between
 * calls; each call reads or writes one value.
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
import com.vallavel.alliance.content.fragment.PersonFragment
import com.vallavel.alliance.content.fragment.PersonFragmentImpl_ResponseAdapter
import com.vallavel.alliance.content.type.PersonType

/**
 * The persons of one type of a team.
 */
data class PersonsQuery(
    val leagueCode: String,
    val teamCode: String,
    val personType: PersonType
) : Query<PersonsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * All three variables are required, so each key is written every time, with personType sent as
   * its rawValue string.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("leagueCode")
    StringAdapter.toJson(writer, customScalarAdapters, this.leagueCode)
    writer.name("teamCode")
    StringAdapter.toJson(writer, customScalarAdapters, this.teamCode)
    writer.name("personType")
    writer.value(this.personType.rawValue)
  }

  /**
   * The top level stays unbuffered, because only the items get rewound and need buffering.
   */
  override fun adapter(): Adapter<Data> = DataAdapter.obj()

  /**
   * Lists the three arguments for the normalized cache, each bound to the variable of the same
   * name that serializeVariables writes.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(name = "data", type = com.vallavel.alliance.content.type.Query.type)
      .selections(listOf(
        CompiledField.Builder(name = "listPersons", type = ObjectType.Builder(name = "ListPersons").build())
          .arguments(listOf(CompiledArgument.Builder("leagueCode", CompiledVariable("leagueCode")).build(), CompiledArgument.Builder("teamCode", CompiledVariable("teamCode")).build(), CompiledArgument.Builder("personType", CompiledVariable("personType")).build()))
          .build()
      ))
      .build()

  data class Data(
    val listPersons: ListPersons?
  ) : Query.Data

  data class ListPersons(
    val items: List<Item?>?
  )

  /**
   * One list entry: its __typename plus the PersonFragment fields from the same JSON object.
   */
  data class Item(
    val __typename: String,
    val personFragment: PersonFragment
  )

  companion object {
    const val OPERATION_ID: String = "ca9830737acf86c81f438a86a7ce40cfba3d5b106e0bacba926ad11c5316ebc1"

    /**
     * The PersonFragment selection here must match what PersonFragmentImpl_ResponseAdapter reads
     * for each item.
     */
    const val OPERATION_DOCUMENT: String =
        "query persons(\$leagueCode: String!, \$teamCode: String!, \$personType: PersonType!) { listPersons(leagueCode: \$leagueCode, teamCode: \$teamCode, personType: \$personType) { items { __typename ...PersonFragment } } }  fragment PersonFragment on Person { leagueCode teamCode id personType analyticsId analyticsTitle analyticsDetail firstName lastName fullName title titleTranslationKey college homeTown tenure biography webUrl headshotImageUrl imageUrl groupBy orderBy deeplinkUrl }"

    const val OPERATION_NAME: String = "persons"
  }

  private object DataAdapter : Adapter<Data> {
    val RESPONSE_NAMES: List<String> = listOf("listPersons")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
      var _value: ListPersons? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // listPersons is read unbuffered because ListPersonsAdapter never rewinds; a null or
          // absent key leaves it null.
          0 -> _value = ListPersonsAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Data(_value)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
      writer.name("listPersons")
      ListPersonsAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.listPersons)
    }
  }

  private object ListPersonsAdapter : Adapter<ListPersons> {
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListPersons {
      var _items: List<Item?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Each entry is buffered for ItemAdapter's rewind, and both the list and its entries may
          // be null. So {"items": [null]} yields a one-element list holding null, and a null items
          // value yields null.
          0 -> _items = ItemAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Returns with items null when the key never appeared before the end of the object.
      return ListPersons(_items)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ListPersons) {
      writer.name("items")
      ItemAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
    }
  }

  /** Reads __typename, then rewinds and reads the PersonFragment spread from the same object. */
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
      // Resets to the start of the buffered item so the fragment adapter can read every field,
      // whatever their order relative to __typename.
      reader.rewind()
      val _fragment = PersonFragmentImpl_ResponseAdapter.PersonFragment.fromJson(reader, customScalarAdapters)
      // Throws when the item lacked __typename, because of the non-null assertion.
      return Item(__typename!!, _fragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Item) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Fragment fields go into the same object after __typename, matching the layout fromJson
      // reads.
      PersonFragmentImpl_ResponseAdapter.PersonFragment.toJson(writer, customScalarAdapters, value.personFragment)
    }
  }
}
