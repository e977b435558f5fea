/*
 * Caches the team colour map per release: reloadColorLookupMapIfNeeded rebuilds it only when
 * AppPersonaProvider returns a different release object. Readers get the last map built, which is
 * empty until the first reload.
 */
package com.vallavel.alliance.ui.util.listhelpers

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease

/**
 * The colour of each team for the game lists: the team personas' logo background colours, keyed by
 * their combined league and team code. Built again only when a new release has been loaded.
 */
object GameListHelper {
    var colorLookupMap: Map<String, Int> = emptyMap()
        private set
    private var mRelease: AppStoreRelease? = null

    fun reloadColorLookupMapIfNeeded() {
        val release = AppPersonaProvider.getAppStoreRelease()
        // Identity, not equality: a new but equal release object still causes a rebuild.
        if (release === mRelease) return
        mRelease = release
        // If two personas share a combined code, the one later in the list supplies the colour.
        colorLookupMap = release.teamPersonas.associate { it.combinedTeamAndLeagueCode to it.logoBackgroundColor }
    }
}
