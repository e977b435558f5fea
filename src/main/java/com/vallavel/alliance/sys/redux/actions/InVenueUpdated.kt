/*
 * User action carrying whether the user is now inside a venue.
 */
package com.vallavel.alliance.sys.redux.actions

data class InVenueUpdated(
    val inVenue: Boolean
) : UserAction
