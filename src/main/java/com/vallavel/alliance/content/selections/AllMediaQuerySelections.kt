/*
 * Describes, as Apollo compiled selections, what AllMediaQuery asks for: one root field taking six
 * variables, with items and nextToken selected beneath it.
 */
package com.vallavel.alliance.content.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledStringType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.ObjectType

/** The root selection of AllMediaQuery: listMedia (aliased listAllMedia) with its items and nextToken. */
object AllMediaQuerySelections {
  private val listMedia: List<CompiledSelection> = listOf(
    CompiledField.Builder(name = "items", type = ObjectType.Builder(name = "Media").build()).build(),
    CompiledField.Builder(name = "nextToken", type = CompiledStringType).build()
  )

  /**
   * The field named listAllMedia is requested under the alias listMedia, so its data comes back
   * under the key listMedia. Each of the six arguments binds to the operation variable of the same
   * name.
   */
  val root: List<CompiledSelection> = listOf(
    CompiledField.Builder(name = "listAllMedia", type = ObjectType.Builder(name = "ListMedia").build())
      .alias("listMedia")
      .arguments(listOf("leagueCode", "teamCode", "languageCode", "filterByTag", "limit", "nextToken").map {
        CompiledArgument.Builder(it, CompiledVariable(it)).build()
      })
      .selections(listMedia)
      .build()
  )
}
