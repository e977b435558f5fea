/*
 * Converts MediaFragment and its nested photo gallery between data classes and JSON.
 * MediaFragment.fromJson matches keys by index in RESPONSE_NAMES and hands the enums to their own
 * adapters. It hands photos to Photos, which reads a list of Item objects. Each Item reads
 * __typename, rewinds, and lets PhotoFragment's adapter read the same object again from its start.
 * The toJson methods write in the same orders without opening or closing their own object; for the
 * nested photos and items, the obj() wrappers do that.
 */
package com.vallavel.alliance.content.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.vallavel.alliance.content.type.LanguageCode
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.content.type.adapter.LanguageCode_ResponseAdapter
import com.vallavel.alliance.content.type.adapter.MediaType_ResponseAdapter

/**
 * Inside these objects the names MediaFragment, Photos and Item resolve to the adapters, so the
 * data classes are always written with their full package names.
 */
object MediaFragmentImpl_ResponseAdapter {
  object MediaFragment : Adapter<com.vallavel.alliance.content.fragment.MediaFragment> {
    /**
     * fromJson's when branches are keyed by each name's position in this list. For example,
     * "photos" is 22 and "languageCode" is 25, so reordering or inserting a name breaks every
     * later branch.
     */
    val RESPONSE_NAMES: List<String> = listOf("id", "analyticsId", "analyticsTitle", "analyticsDetail", "analyticsLabel1", "analyticsLabel2", "mediaType", "title", "author", "publishedAt", "startsAt", "endsAt", "imageUrl", "deeplinkUrl", "webUrl", "mobileWebUrl", "vastUrl", "tags", "duration", "mediaUrl", "accessTags", "photoCount", "photos", "leagueCode", "teamCode", "languageCode", "gameId", "gameLeagueCode", "mediaSource")

    /**
     * A key that is absent leaves its local null. The loop stops at the first index without a
     * branch, which selectName returns once no listed name remains. A repeated key keeps its last
     * value.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.vallavel.alliance.content.fragment.MediaFragment {
      var _id: String? = null
      var _analyticsId: String? = null
      var _analyticsTitle: String? = null
      var _analyticsDetail: String? = null
      var _analyticsLabel1: String? = null
      var _analyticsLabel2: String? = null
      var _mediaType: MediaType? = null
      var _title: String? = null
      var _author: String? = null
      // publishedAt is required and read with AnyAdapter, while startsAt and endsAt use the
      // nullable variant. All three keep whatever JSON value type arrives.
      var _publishedAt: Any? = null
      var _startsAt: Any? = null
      var _endsAt: Any? = null
      var _imageUrl: String? = null
      var _deeplinkUrl: String? = null
      var _webUrl: String? = null
      var _mobileWebUrl: String? = null
      var _vastUrl: String? = null
      var _tags: List<String>? = null
      var _duration: Int? = null
      var _mediaUrl: String? = null
      var _accessTags: List<String>? = null
      var _photoCount: Int? = null
      var _photos: com.vallavel.alliance.content.fragment.MediaFragment.Photos? = null
      var _leagueCode: String? = null
      var _teamCode: String? = null
      var _languageCode: LanguageCode? = null
      var _gameId: String? = null
      var _gameLeagueCode: String? = null
      var _mediaSource: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _analyticsId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _analyticsTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> _analyticsDetail = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _analyticsLabel1 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> _analyticsLabel2 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Decoding the enum is left to MediaType_ResponseAdapter, and the !! below requires its
          // result to be non-null.
          6 -> _mediaType = MediaType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          7 -> _title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          8 -> _author = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          9 -> _publishedAt = AnyAdapter.fromJson(reader, customScalarAdapters)
          10 -> _startsAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          11 -> _endsAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          12 -> _imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          13 -> _deeplinkUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          14 -> _webUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          15 -> _mobileWebUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          16 -> _vastUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // The list as a whole may be null, but its elements use the non-null StringAdapter, so a
          // null element inside the list fails. accessTags at index 20 follows the same rule.
          17 -> _tags = StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          18 -> _duration = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          19 -> _mediaUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          20 -> _accessTags = StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          21 -> _photoCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          // obj() opens and closes the nested object around the Photos adapter, which writes no
          // braces itself. nullable() lets a JSON null give a null photos.
          22 -> _photos = Photos.obj().nullable().fromJson(reader, customScalarAdapters)
          23 -> _leagueCode = StringAdapter.fromJson(reader, customScalarAdapters)
          24 -> _teamCode = StringAdapter.fromJson(reader, customScalarAdapters)
          25 -> _languageCode = LanguageCode_ResponseAdapter.fromJson(reader, customScalarAdapters)
          26 -> _gameId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          27 -> _gameLeagueCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          28 -> _mediaSource = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // id, mediaType, publishedAt, leagueCode, teamCode and languageCode must have arrived.
      // Otherwise the !! throws NullPointerException.
      return com.vallavel.alliance.content.fragment.MediaFragment(
        id = _id!!,
        analyticsId = _analyticsId,
        analyticsTitle = _analyticsTitle,
        analyticsDetail = _analyticsDetail,
        analyticsLabel1 = _analyticsLabel1,
        analyticsLabel2 = _analyticsLabel2,
        mediaType = _mediaType!!,
        title = _title,
        author = _author,
        publishedAt = _publishedAt!!,
        startsAt = _startsAt,
        endsAt = _endsAt,
        imageUrl = _imageUrl,
        deeplinkUrl = _deeplinkUrl,
        webUrl = _webUrl,
        mobileWebUrl = _mobileWebUrl,
        vastUrl = _vastUrl,
        tags = _tags,
        duration = _duration,
        mediaUrl = _mediaUrl,
        accessTags = _accessTags,
        photoCount = _photoCount,
        photos = _photos,
        leagueCode = _leagueCode!!,
        teamCode = _teamCode!!,
        languageCode = _languageCode!!,
        gameId = _gameId,
        gameLeagueCode = _gameLeagueCode,
        mediaSource = _mediaSource,
      )
    }

    /**
     * Every field is written, and nulls become explicit JSON nulls. The order follows
     * RESPONSE_NAMES.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.vallavel.alliance.content.fragment.MediaFragment) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)

      writer.name("analyticsId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsId)

      writer.name("analyticsTitle")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsTitle)

      writer.name("analyticsDetail")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsDetail)

      writer.name("analyticsLabel1")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsLabel1)

      writer.name("analyticsLabel2")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsLabel2)

      writer.name("mediaType")
      MediaType_ResponseAdapter.toJson(writer, customScalarAdapters, value.mediaType)

      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)

      writer.name("author")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.author)

      writer.name("publishedAt")
      AnyAdapter.toJson(writer, customScalarAdapters, value.publishedAt)

      writer.name("startsAt")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.startsAt)

      writer.name("endsAt")
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.endsAt)

      writer.name("imageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)

      writer.name("deeplinkUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.deeplinkUrl)

      writer.name("webUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.webUrl)

      writer.name("mobileWebUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.mobileWebUrl)

      writer.name("vastUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.vastUrl)

      writer.name("tags")
      StringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.tags)

      writer.name("duration")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.duration)

      writer.name("mediaUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.mediaUrl)

      writer.name("accessTags")
      StringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.accessTags)

      writer.name("photoCount")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.photoCount)

      writer.name("photos")
      // The same obj().nullable() wrapping as in fromJson writes either a nested object or null.
      Photos.obj().nullable().toJson(writer, customScalarAdapters, value.photos)

      writer.name("leagueCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.leagueCode)

      writer.name("teamCode")
      StringAdapter.toJson(writer, customScalarAdapters, value.teamCode)

      writer.name("languageCode")
      LanguageCode_ResponseAdapter.toJson(writer, customScalarAdapters, value.languageCode)

      writer.name("gameId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.gameId)

      writer.name("gameLeagueCode")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.gameLeagueCode)

      writer.name("mediaSource")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.mediaSource)

    }
  }

  /** The gallery's photos: a list of items, each a PhotoFragment spread read after its __typename. */
  object Photos : Adapter<com.vallavel.alliance.content.fragment.MediaFragment.Photos> {
    /**
     * The gallery object has a single key, "items", at index 0.
     */
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.vallavel.alliance.content.fragment.MediaFragment.Photos {
      var _items: List<com.vallavel.alliance.content.fragment.MediaFragment.Item>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers each item object so that Item.fromJson can rewind within it. list()
          // requires a JSON array whose elements are not null.
          0 -> _items = Item.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A missing "items" key leaves the local null, so the !! throws. An empty array gives an
      // empty list.
      return com.vallavel.alliance.content.fragment.MediaFragment.Photos(items = _items!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.vallavel.alliance.content.fragment.MediaFragment.Photos) {
      writer.name("items")
      // Items are written through the same obj(true).list() chain, so each item gets its own
      // braces.
      Item.obj(true).list().toJson(writer, customScalarAdapters, value.items)
    }
  }

  /**
   * Each photo item pairs its __typename with a PhotoFragment read from the same JSON object.
   */
  object Item : Adapter<com.vallavel.alliance.content.fragment.MediaFragment.Item> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * Reading happens in two passes over one buffered object: first __typename, then the whole
     * object again for PhotoFragment.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.vallavel.alliance.content.fragment.MediaFragment.Item {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Keys other than __typename are passed over in this pass and are read later by
          // PhotoFragment's adapter.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // rewind moves the reader back to the start of the item object, so the PhotoFragment adapter
      // sees every key, including ones passed over above. It depends on the obj(true) buffering in
      // Photos.
      reader.rewind()
      val _photoFragment = PhotoFragmentImpl_ResponseAdapter.PhotoFragment.fromJson(reader, customScalarAdapters)
      // __typename is required, so an item without it throws here after the fragment has already
      // been read.
      return com.vallavel.alliance.content.fragment.MediaFragment.Item(__typename = __typename!!, photoFragment = _photoFragment)
    }

    /**
     * __typename and the fragment's fields are written into the same object without nested braces,
     * so an item comes out flat, as fromJson expects.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.vallavel.alliance.content.fragment.MediaFragment.Item) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      PhotoFragmentImpl_ResponseAdapter.PhotoFragment.toJson(writer, customScalarAdapters, value.photoFragment)
    }
  }
}

