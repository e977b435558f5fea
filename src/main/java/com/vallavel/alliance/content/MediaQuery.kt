/*
 * Defines the media GraphQL query, which sends an id and a media type as variables. The response
 * is parsed by DataAdapter and then GetMediaAdapter, which passes the getMedia object to the
 * shared MediaFragment adapter. The query text in the companion includes the PhotoFragment
 * definition because MediaFragment spreads it for each photo. The adapters hold no state between
 * calls.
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
import com.vallavel.alliance.content.fragment.MediaFragment
import com.vallavel.alliance.content.fragment.MediaFragmentImpl_ResponseAdapter
import com.vallavel.alliance.content.type.MediaType

/**
 * One media item (article, video, gallery or audio) by id and type.
 */
data class MediaQuery(
    val id: String,
    val mediaType: MediaType
) : Query<MediaQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, this.id)
    writer.name("mediaType")
    // The enum goes out as its rawValue string, so the server sees the schema value rather than
    // the Kotlin constant name.
    writer.value(this.mediaType.rawValue)
  }

  /**
   * Not buffered, because only GetMediaAdapter rewinds and it is wrapped with obj(true) below.
   */
  override fun adapter(): Adapter<Data> = DataAdapter.obj()

  /**
   * Describes getMedia for the cache, with its id and mediaType arguments bound to the variables
   * of the same names.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(name = "data", type = com.vallavel.alliance.content.type.Query.type)
      .selections(listOf(
        CompiledField.Builder(name = "getMedia", type = ObjectType.Builder(name = "Media").build())
          .arguments(listOf(CompiledArgument.Builder("id", CompiledVariable("id")).build(), CompiledArgument.Builder("mediaType", CompiledVariable("mediaType")).build()))
          .build()
      ))
      .build()

  data class Data(
    val getMedia: GetMedia?
  ) : Query.Data

  /**
   * Keeps the __typename of the returned object alongside its parsed MediaFragment.
   */
  data class GetMedia(
    val __typename: String,
    val mediaFragment: MediaFragment
  )

  companion object {
    const val OPERATION_ID: String = "f442e190dbc55514d083d811177277221a4dbfd6cb94ec46760154de739f8f4a"

    /**
     * Must select every field the MediaFragment and PhotoFragment adapters read, since the server
     * returns only the fields asked for.
     */
    const val OPERATION_DOCUMENT: String =
        "query media(\$id: ID!, \$mediaType: MediaType!) { getMedia(id: \$id, mediaType: \$mediaType) { __typename ...MediaFragment } }  fragment PhotoFragment on Photo { id analyticsId analyticsTitle analyticsDetail mediaId title caption imageUrl orderBy }  fragment MediaFragment on Media { id analyticsId analyticsTitle analyticsDetail analyticsLabel1 analyticsLabel2 mediaType title author publishedAt startsAt endsAt imageUrl deeplinkUrl webUrl mobileWebUrl vastUrl tags duration mediaUrl accessTags photoCount photos { items { __typename ...PhotoFragment } } leagueCode teamCode languageCode gameId gameLeagueCode mediaSource }"

    const val OPERATION_NAME: String = "media"
  }

  private object DataAdapter : Adapter<Data> {
    val RESPONSE_NAMES: List<String> = listOf("getMedia")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
      var _value: GetMedia? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null and a missing getMedia key both leave _value null; otherwise the object is
          // buffered so GetMediaAdapter can rewind it.
          0 -> _value = GetMediaAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Data(_value)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
      writer.name("getMedia")
      GetMediaAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.getMedia)
    }
  }

  /** Reads __typename, then rewinds and reads the MediaFragment spread from the same object. */
  private object GetMediaAdapter : Adapter<GetMedia> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetMedia {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Returns to the start of the object so MediaFragment sees all its fields, including those
      // the typename loop skipped past.
      reader.rewind()
      val _fragment = MediaFragmentImpl_ResponseAdapter.MediaFragment.fromJson(reader, customScalarAdapters)
      // A response without __typename fails here with an exception from the non-null assertion.
      return GetMedia(__typename!!, _fragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetMedia) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment adapter adds its fields to the object that already holds __typename.
      MediaFragmentImpl_ResponseAdapter.MediaFragment.toJson(writer, customScalarAdapters, value.mediaFragment)
    }
  }
}
