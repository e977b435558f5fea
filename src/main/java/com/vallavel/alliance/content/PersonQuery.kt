/*
 * Defines the person GraphQL query, which sends an id and a person type as variables. DataAdapter
 * reads the getPerson object from the response and passes it to GetPersonAdapter, which hands it
 * on to the shared PersonFragment adapter. serializeVariables, rootField and the query text all
 * use the same variable names, id and personType, and must be kept in step. The adapters are
 * stateless singletons.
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
import com.vallavel.alliance.content.fragment.PersonFragment
import com.vallavel.alliance.content.fragment.PersonFragmentImpl_ResponseAdapter
import com.vallavel.alliance.content.type.PersonType

/**
 * One person (coach, cheerleader, ...) by id and type.
 */
data class PersonQuery(
    val id: String,
    val personType: PersonType
) : Query<PersonQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Both variables are non-null, so both keys are always written, with personType sent as its
   * rawValue string.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, this.id)
    writer.name("personType")
    writer.value(this.personType.rawValue)
  }

  override fun adapter(): Adapter<Data> = DataAdapter.obj()

  /**
   * Tells the normalized cache which field and arguments this query reads, so results fetched with
   * different variables are kept under different keys.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(name = "data", type = com.vallavel.alliance.content.type.Query.type)
      .selections(listOf(
        CompiledField.Builder(name = "getPerson", type = ObjectType.Builder(name = "Person").build())
          .arguments(listOf(CompiledArgument.Builder("id", CompiledVariable("id")).build(), CompiledArgument.Builder("personType", CompiledVariable("personType")).build()))
          .build()
      ))
      .build()

  data class Data(
    val getPerson: GetPerson?
  ) : Query.Data

  /**
   * Holds the returned object's __typename with its PersonFragment fields, parsed from the same
   * JSON object.
   */
  data class GetPerson(
    val __typename: String,
    val personFragment: PersonFragment
  )

  companion object {
    const val OPERATION_ID: String = "2509b713bf5dae089bdab7bfd51dc9ade93ce80b89a2a277bfa00e0575c776e6"

    /**
     * The PersonFragment selection here must cover each field PersonFragmentImpl_ResponseAdapter
     * expects.
     */
    const val OPERATION_DOCUMENT: String =
        "query person(\$id: ID!, \$personType: PersonType!) { getPerson(id: \$id, personType: \$personType) { __typename ...PersonFragment } }  fragment PersonFragment on Person { leagueCode teamCode id personType analyticsId analyticsTitle analyticsDetail firstName lastName fullName title titleTranslationKey college homeTown tenure biography webUrl headshotImageUrl imageUrl groupBy orderBy deeplinkUrl }"

    const val OPERATION_NAME: String = "person"
  }

  private object DataAdapter : Adapter<Data> {
    val RESPONSE_NAMES: List<String> = listOf("getPerson")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
      var _value: GetPerson? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Loops until selectName returns -1. getPerson stays null when it is absent or null, and
          // otherwise it is buffered for the rewind in GetPersonAdapter.
          0 -> _value = GetPersonAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Data(_value)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
      writer.name("getPerson")
      // A null getPerson is written as JSON null under the same key.
      GetPersonAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.getPerson)
    }
  }

  /** Reads __typename, then rewinds and reads the PersonFragment spread from the same object. */
  private object GetPersonAdapter : Adapter<GetPerson> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetPerson {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Without this rewind, the fragment adapter would start after __typename and miss any fields
      // that came before it.
      reader.rewind()
      val _fragment = PersonFragmentImpl_ResponseAdapter.PersonFragment.fromJson(reader, customScalarAdapters)
      // The non-null assertion throws when __typename was never found.
      return GetPerson(__typename!!, _fragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetPerson) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Writes __typename first and then the fragment's fields into the same object, which is the
      // shape fromJson expects.
      PersonFragmentImpl_ResponseAdapter.PersonFragment.toJson(writer, customScalarAdapters, value.personFragment)
    }
  }
}
