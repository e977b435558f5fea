/*
 * Holds the response adapters for AllMediaQuery, one for each level of its JSON. Data reads
 * listMedia, and ListMedia reads the items array and nextToken. Item reads each entry's
 * __typename, rewinds, and passes the entry to the shared MediaFragment adapter. Only Item needs
 * its input buffered, which is why it alone is wrapped with obj(true). The adapters are public
 * stateless objects, so code outside this object can use them directly.
 */
package com.vallavel.alliance.content.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.vallavel.alliance.content.AllMediaQuery
import com.vallavel.alliance.content.fragment.MediaFragmentImpl_ResponseAdapter

object AllMediaQuery_ResponseAdapter {
  object Data : Adapter<AllMediaQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("listMedia")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AllMediaQuery.Data {
      var _listMedia: AllMediaQuery.ListMedia? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Unbuffered, since ListMedia reads its fields forward only; a null or absent listMedia
          // leaves the value null.
          0 -> _listMedia = ListMedia.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AllMediaQuery.Data(listMedia = _listMedia)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AllMediaQuery.Data) {
      writer.name("listMedia")
      ListMedia.obj().nullable().toJson(writer, customScalarAdapters, value.listMedia)
    }
  }

  object ListMedia : Adapter<AllMediaQuery.ListMedia> {
    /**
     * The index that selectName returns follows this order: 0 for items and 1 for nextToken.
     */
    val RESPONSE_NAMES: List<String> = listOf("items", "nextToken")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AllMediaQuery.ListMedia {
      var _items: List<AllMediaQuery.Item?>? = null
      var _nextToken: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Each entry is buffered for Item's rewind, and both the list and its entries may be
          // null.
          0 -> _items = Item.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          // nextToken is read as a nullable string, so a JSON null and a missing key both give
          // null.
          1 -> _nextToken = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Either field may come first in the JSON; the loop assigns whichever it meets until
      // selectName returns -1.
      return AllMediaQuery.ListMedia(items = _items, nextToken = _nextToken)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AllMediaQuery.ListMedia) {
      writer.name("items")
      Item.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
      writer.name("nextToken")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.nextToken)
    }
  }

  /** Reads __typename, then rewinds and reads the MediaFragment spread from the same object. */
  object Item : Adapter<AllMediaQuery.Item> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AllMediaQuery.Item {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Rewinding lets MediaFragment read fields that came before __typename or that the loop
      // skipped.
      reader.rewind()
      val _mediaFragment = MediaFragmentImpl_ResponseAdapter.MediaFragment.fromJson(reader, customScalarAdapters)
      // Throws through the non-null assertion if no __typename was present.
      return AllMediaQuery.Item(__typename = __typename!!, mediaFragment = _mediaFragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AllMediaQuery.Item) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      MediaFragmentImpl_ResponseAdapter.MediaFragment.toJson(writer, customScalarAdapters, value.mediaFragment)
    }
  }
}
