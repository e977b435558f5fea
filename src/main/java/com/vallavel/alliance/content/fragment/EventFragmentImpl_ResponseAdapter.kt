/*
 * Converts between the JSON form of an event and the EventFragment data class, in both directions.
 * fromJson walks the keys of a JSON object the reader is already inside, matches each key to a
 * position in RESPONSE_NAMES, reads the value with the adapter picked for that field, and builds
 * the fragment once no known key is left. toJson writes the same 34 keys back in the same order.
 * RESPONSE_NAMES is the only shared state, and its positions must line up with the numbered cases
 * in fromJson. Neither method opens or closes the JSON object, so the caller must begin it before
 * each call and end it afterwards.
 */
package com.vallavel.alliance.content.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

@Suppress("DEPRECATION", "RemoveEmptyParenthesesGeneratedCode")
public object EventFragmentImpl_ResponseAdapter {
    @Suppress("DEPRECATION", "RemoveEmptyParenthesesGeneratedCode")
    public object EventFragment : Adapter<com.vallavel.alliance.content.fragment.EventFragment> {
        /**
         * Collects field values into locals until selectName gives an index with no matching case,
         * then builds the fragment. Keys may arrive in any order, and a key seen twice keeps its
         * last value. Example: {"entityId":"e1","id":"7","__typename":"Event"} gives an
         * EventFragment with those three set and every other property null.
         */
        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                com.vallavel.alliance.content.fragment.EventFragment {
            // Every local starts as null, so a key absent from the JSON leaves its nullable
            // property null; the three required ones are checked when the object is built.
            var entityId: String? = null
            var id: String? = null
            var analyticsTitle: String? = null
            var analyticsId: String? = null
            var analyticsDetail: String? = null
            var personaLookupKey: String? = null
            var name: String? = null
            var description: String? = null
            // The time-like fields and urls are typed Any? and read by NullableAnyAdapter exactly
            // as they appear in the JSON; this adapter does no date parsing.
            var saleStartsAt: Any? = null
            var saleEndsAt: Any? = null
            var saleTBD: Boolean? = null
            var startsAt: Any? = null
            var startsAtDateTbd: Boolean? = null
            var startsAtTimeTbd: Boolean? = null
            var imageUrl: String? = null
            var webUrl: String? = null
            var deeplinkUrl: String? = null
            var updatedAt: Any? = null
            var createdAt: Any? = null
            var sourceUpdatedAt: Any? = null
            var leagueCode: String? = null
            var gameId: String? = null
            var urls: Any? = null
            var title: String? = null
            var subtitle: String? = null
            var location: String? = null
            var country: String? = null
            var arenaName: String? = null
            var tags: List<String?>? = null
            var gatesOpenAt: Any? = null
            var parkingOpenAt: Any? = null
            var ticketingId: String? = null
            var moreInfo: String? = null
            var __typename: String? = null
            // The loop ends only through the else branch, so any selectName result outside 0..33
            // counts as the end of the known keys.
            while (true) {
                // The returned number is a position in RESPONSE_NAMES, so case n must read the
                // field listed n-th there; reordering one without the other would put values into
                // the wrong variables.
                when (reader.selectName(RESPONSE_NAMES)) {
                    // entityId, id and __typename are read with the non-nullable StringAdapter,
                    // unlike every other string field here.
                    0 -> entityId = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> analyticsTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> analyticsId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    4 -> analyticsDetail = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    5 -> personaLookupKey = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    6 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    7 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    8 -> saleStartsAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    9 -> saleEndsAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    10 -> saleTBD = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    11 -> startsAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    12 -> startsAtDateTbd = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    13 -> startsAtTimeTbd = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    14 -> imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    15 -> webUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    16 -> deeplinkUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    17 -> updatedAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    18 -> createdAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    19 -> sourceUpdatedAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    20 -> leagueCode = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    21 -> gameId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    22 -> urls = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    23 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    24 -> subtitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    25 -> location = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    26 -> country = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    27 -> arenaName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // Nullable at two levels: a JSON null for the whole list gives null, and each
                    // element may be null too, so ["vip", null] becomes listOf("vip", null).
                    28 -> tags =
                            NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                    29 -> gatesOpenAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    30 -> parkingOpenAt = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    31 -> ticketingId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    32 -> moreInfo = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // __typename is required in the same way as entityId and id and is checked
                    // with !! below.
                    33 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // The !! on entityId, id and __typename throws NullPointerException when the JSON
            // lacked that key, so a response missing any of them fails here instead of yielding a
            // partial fragment.
            return com.vallavel.alliance.content.fragment.EventFragment(
                entityId = entityId!!,
                id = id!!,
                analyticsTitle = analyticsTitle,
                analyticsId = analyticsId,
                analyticsDetail = analyticsDetail,
                personaLookupKey = personaLookupKey,
                name = name,
                description = description,
                saleStartsAt = saleStartsAt,
                saleEndsAt = saleEndsAt,
                saleTBD = saleTBD,
                startsAt = startsAt,
                startsAtDateTbd = startsAtDateTbd,
                startsAtTimeTbd = startsAtTimeTbd,
                imageUrl = imageUrl,
                webUrl = webUrl,
                deeplinkUrl = deeplinkUrl,
                updatedAt = updatedAt,
                createdAt = createdAt,
                sourceUpdatedAt = sourceUpdatedAt,
                leagueCode = leagueCode,
                gameId = gameId,
                urls = urls,
                title = title,
                subtitle = subtitle,
                location = location,
                country = country,
                arenaName = arenaName,
                tags = tags,
                gatesOpenAt = gatesOpenAt,
                parkingOpenAt = parkingOpenAt,
                ticketingId = ticketingId,
                moreInfo = moreInfo,
                __typename = __typename!!
            )
        }

        /**
         * Emits all 34 name/value pairs in RESPONSE_NAMES order and writes JSON null for empty
         * nullable properties instead of leaving them out. As a result, output made from an input
         * that skipped keys will still contain those keys.
         */
        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: com.vallavel.alliance.content.fragment.EventFragment
        ) {
            // Key names are written as literals here rather than taken from RESPONSE_NAMES, so
            // renaming a key means changing it in both places.
            writer.name("entityId")
            StringAdapter.toJson(writer, customScalarAdapters, value.entityId)
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("analyticsTitle")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsTitle)
            writer.name("analyticsId")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsId)
            writer.name("analyticsDetail")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsDetail)
            writer.name("personaLookupKey")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.personaLookupKey)
            writer.name("name")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
            writer.name("description")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
            writer.name("saleStartsAt")
            // Any-typed properties go back out through NullableAnyAdapter as whatever value
            // fromJson stored in them.
            NullableAnyAdapter.toJson(writer, customScalarAdapters, value.saleStartsAt)
            writer.name("saleEndsAt")
            NullableAnyAdapter.toJson(writer, customScalarAdapters, value.saleEndsAt)
            writer.name("saleTBD")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.saleTBD)
            writer.name("startsAt")
            NullableAnyAdapter.toJson(writer, customScalarAdapters, value.startsAt)
            writer.name("startsAtDateTbd")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.startsAtDateTbd)
            writer.name("startsAtTimeTbd")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.startsAtTimeTbd)
            writer.name("imageUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
            writer.name("webUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.webUrl)
            writer.name("deeplinkUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.deeplinkUrl)
            writer.name("updatedAt")
            NullableAnyAdapter.toJson(writer, customScalarAdapters, value.updatedAt)
            writer.name("createdAt")
            NullableAnyAdapter.toJson(writer, customScalarAdapters, value.createdAt)
            writer.name("sourceUpdatedAt")
            NullableAnyAdapter.toJson(writer, customScalarAdapters, value.sourceUpdatedAt)
            writer.name("leagueCode")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.leagueCode)
            writer.name("gameId")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.gameId)
            writer.name("urls")
            NullableAnyAdapter.toJson(writer, customScalarAdapters, value.urls)
            writer.name("title")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
            writer.name("subtitle")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.subtitle)
            writer.name("location")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.location)
            writer.name("country")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.country)
            writer.name("arenaName")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.arenaName)
            writer.name("tags")
            // Mirrors the read side: a null list writes null, and otherwise an array is written
            // with its null entries as null.
            NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.tags)
            writer.name("gatesOpenAt")
            NullableAnyAdapter.toJson(writer, customScalarAdapters, value.gatesOpenAt)
            writer.name("parkingOpenAt")
            NullableAnyAdapter.toJson(writer, customScalarAdapters, value.parkingOpenAt)
            writer.name("ticketingId")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.ticketingId)
            writer.name("moreInfo")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.moreInfo)
            writer.name("__typename")
            // __typename is written last, matching its last place in RESPONSE_NAMES.
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        }

        /**
         * Expected JSON keys, where entry i is what case i in fromJson reads. It holds 34 entries,
         * indexed 0 through 33. Adding a field needs a new entry here, a matching case, a
         * constructor argument and a name/value pair in toJson.
         */
        public val RESPONSE_NAMES: List<String> = listOf(
            "entityId",
            "id",
            "analyticsTitle",
            "analyticsId",
            "analyticsDetail",
            "personaLookupKey",
            "name",
            "description",
            "saleStartsAt",
            "saleEndsAt",
            "saleTBD",
            "startsAt",
            "startsAtDateTbd",
            "startsAtTimeTbd",
            "imageUrl",
            "webUrl",
            "deeplinkUrl",
            "updatedAt",
            "createdAt",
            "sourceUpdatedAt",
            "leagueCode",
            "gameId",
            "urls",
            "title",
            "subtitle",
            "location",
            "country",
            "arenaName",
            "tags",
            "gatesOpenAt",
            "parkingOpenAt",
            "ticketingId",
            "moreInfo",
            "__typename"
        )
    }
}
