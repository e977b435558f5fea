/*
 * Converts PhotoFragment to and from JSON through Apollo's streaming reader and writer. fromJson
 * matches each key against a fixed name list, reads its value with the adapter for that field's
 * type, and builds the object once the reader yields no known name. toJson writes the same nine
 * keys in the same order. Neither method opens or closes the JSON object, so the caller must place
 * the reader or writer inside it first.
 */
package com.vallavel.alliance.content.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PhotoFragmentImpl_ResponseAdapter {
  object PhotoFragment : Adapter<com.vallavel.alliance.content.fragment.PhotoFragment> {
    /**
     * The index of each name is the branch number used in fromJson, so reordering or inserting
     * entries must be matched there.
     */
    val RESPONSE_NAMES: List<String> =
        listOf("id", "analyticsId", "analyticsTitle", "analyticsDetail", "mediaId", "title",
        "caption", "imageUrl", "orderBy")

    override
        fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.vallavel.alliance.content.fragment.PhotoFragment {
      // Each field starts null so a key missing from the response is caught at construction; a
      // repeated key simply overwrites the earlier value.
      var __id: String? = null
      var __analyticsId: String? = null
      var __analyticsTitle: String? = null
      var __analyticsDetail: String? = null
      var __mediaId: String? = null
      var __title: String? = null
      var __caption: String? = null
      var __imageUrl: String? = null
      var __orderBy: Int? = null
      while (true) {
        // selectName gives the position of the current key in RESPONSE_NAMES, for example 4 for
        // "mediaId"; any other result leaves the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> __analyticsId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> __analyticsTitle =
              NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> __analyticsDetail =
              NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> __mediaId = StringAdapter.fromJson(reader, customScalarAdapters)
          5 -> __title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> __caption = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> __imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> __orderBy = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The !! on id, mediaId and orderBy throws a NullPointerException if the response lacked
      // those keys, while the optional fields stay null.
      return com.vallavel.alliance.content.fragment.PhotoFragment(
        id = __id!!,
        analyticsId = __analyticsId,
        analyticsTitle = __analyticsTitle,
        analyticsDetail = __analyticsDetail,
        mediaId = __mediaId!!,
        title = __title,
        caption = __caption,
        imageUrl = __imageUrl,
        orderBy = __orderBy!!
      )
    }

    override
        fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.vallavel.alliance.content.fragment.PhotoFragment
    ) {
      // Each key is written just before its value, in RESPONSE_NAMES order; required fields use
      // the non-null adapters, optional ones the nullable string adapter.
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("analyticsId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsId)
      writer.name("analyticsTitle")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsTitle)
      writer.name("analyticsDetail")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsDetail)
      writer.name("mediaId")
      StringAdapter.toJson(writer, customScalarAdapters, value.mediaId)
      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("caption")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.caption)
      writer.name("imageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
      writer.name("orderBy")
      IntAdapter.toJson(writer, customScalarAdapters, value.orderBy)
    }
  }
}
