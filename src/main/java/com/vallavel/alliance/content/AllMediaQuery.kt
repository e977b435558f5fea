/*
 * Describes the allMedia GraphQL query as an Apollo Query. The constructor holds the query's
 * variables, serializeVariables writes them as JSON through the variables adapter, and adapter()
 * parses the response into Data. The result nests as Data, then ListMedia, then Item, and each
 * Item's mediaFragment carries that media's fields. Paging works by passing ListMedia.nextToken
 * back in as nextToken on the next query.
 */
package com.vallavel.alliance.content

import com.vallavel.alliance.content.adapter.AllMediaQuery_ResponseAdapter
import com.vallavel.alliance.content.adapter.AllMediaQuery_VariablesAdapter
import com.vallavel.alliance.content.fragment.MediaFragment
import com.vallavel.alliance.content.selections.AllMediaQuerySelections
import com.vallavel.alliance.content.type.LanguageCode
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class AllMediaQuery(
    val leagueCode: String,
    val teamCode: String,
    val languageCode: LanguageCode,
    val filterByTag: Optional<String?> = Optional.Absent,
    val limit: Optional<Int?> = Optional.Absent,
    val nextToken: Optional<String?> = Optional.Absent,
) : Query<AllMediaQuery.Data> {
    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    companion object {
        /**
         * This is the fixed operation identifier returned by id(); Apollo can send it in place of
         * the document when persisted queries are used.
         */
        const val OPERATION_ID: String = "4e156d00658f57bec3da7ddf0cfac1ab844c752c698df496d441074494c98f08"

        /**
         * The server field listAllMedia is aliased to listMedia, which is why Data names its field
         * listMedia. The document also carries both fragments it spreads, with PhotoFragment
         * nested inside MediaFragment.
         */
        const val OPERATION_DOCUMENT: String =
            "query allMedia(\$leagueCode: String!, \$teamCode: String!, \$languageCode: LanguageCode!, \$filterByTag: String, \$limit: Int, \$nextToken: String) { listMedia: listAllMedia(leagueCode: \$leagueCode, teamCode: \$teamCode, languageCode: \$languageCode, filterByTag: \$filterByTag, limit: \$limit, nextToken: \$nextToken) { items { __typename ...MediaFragment } nextToken } }  fragment PhotoFragment on Photo { id analyticsId analyticsTitle analyticsDetail mediaId title caption imageUrl orderBy }  fragment MediaFragment on Media { id analyticsId analyticsTitle analyticsDetail analyticsLabel1 analyticsLabel2 mediaType title author publishedAt startsAt endsAt imageUrl deeplinkUrl webUrl mobileWebUrl vastUrl tags duration mediaUrl accessTags photoCount photos { items { __typename ...PhotoFragment } } leagueCode teamCode languageCode gameId gameLeagueCode mediaSource }"

        const val OPERATION_NAME: String = "allMedia"
    }

    @Suppress("RedundantVisibilityModifier")
    public override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        AllMediaQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    @Suppress("RedundantVisibilityModifier")
    public override fun adapter(): Adapter<Data> = AllMediaQuery_ResponseAdapter.Data.obj()

    /**
     * The root field is named data, typed by the schema's Query type and given the query's
     * selections, which Apollo walks when it normalizes the response into its cache.
     */
    @Suppress("RedundantVisibilityModifier")
    public override fun rootField(): CompiledField = CompiledField
        .Builder(
            name = "data",
            type = com.vallavel.alliance.content.type.Query.type
        )
        .selections(AllMediaQuerySelections.root)
        .build()

    data class Data(
        val listMedia: ListMedia?,
    ) : Query.Data

    /**
     * Both the list and each of its elements may be null, so callers must filter items before use.
     */
    data class ListMedia(
        val items: List<Item?>?,
        val nextToken: String?,
    )

    /**
     * __typename names the concrete server type, and mediaFragment holds the fields spread by
     * MediaFragment.
     */
    data class Item(
        val __typename: String,
        val mediaFragment: MediaFragment,
    )
}
