package com.vallavel.alliance.content.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PhotoFragmentImpl_ResponseAdapter {
  object PhotoFragment : Adapter<com.vallavel.alliance.content.fragment.PhotoFragment> {
    /**
     * Each name's position here is the index matched in the when in fromJson, so reordering this
     * list without renumbering those branches fills the wrong fields.
     */
    val RESPONSE_NAMES: List<String> =
        listOf("id", "analyticsId", "analyticsTitle", "analyticsDetail", "mediaId", "title",
        "caption", "imageUrl", "orderBy")

    override
        /**
         * Reads fields of an object the caller has already opened. Neither this nor toJson begins
         * or ends the object itself.
         */
        fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.vallavel.alliance.content.fragment.PhotoFragment {
      var __id: String? = null
      var __analyticsId: String? = null
      var __analyticsTitle: String? = null
      var __analyticsDetail: String? = null
      var __mediaId: String? = null
      var __title: String? = null
      var __caption: String? = null
      var __imageUrl: String? = null
      var __orderBy: Int? = null
      // Fields may arrive in any order. Any selectName result outside 0 to 8 ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> __analyticsId = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> __analyticsTitle =
              Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> __analyticsDetail =
              Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> __mediaId = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          5 -> __title = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
          6 -> __caption = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
          7 -> __imageUrl = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> __orderBy = Adapters.IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // id, mediaId and orderBy have no default, so if one was never read, !! throws
      // NullPointerException rather than building a partial PhotoFragment.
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
      // Writes all nine fields in RESPONSE_NAMES order. Null optional fields are still written
      // under their name, not omitted.
      writer.name("id")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("analyticsId")
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsId)
      writer.name("analyticsTitle")
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsTitle)
      writer.name("analyticsDetail")
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsDetail)
      writer.name("mediaId")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.mediaId)
      writer.name("title")
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("caption")
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.caption)
      writer.name("imageUrl")
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
      writer.name("orderBy")
      Adapters.IntAdapter.toJson(writer, customScalarAdapters, value.orderBy)
    }
  }
}
