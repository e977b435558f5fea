/*
 * Persona is a configuration profile built from admin models by box, which copies scalar fields,
 * parses the initial deep link for its host and group_uuid, boxes the components and menu, and
 * then derives menu lookup keys and a tab-to-parent map from that menu. Component lookups scan the
 * components list in order and return the first match. getEmpty makes a sentinel whose id
 * "INVALID" is what isEmpty checks. The JvmName annotations rename generated getters so the
 * explicit Java-style getters can sit beside the properties without a signature clash.
 */
package com.vallavel.alliance.data.models.configuration

import android.net.Uri
import com.vallavel.alliance.data.admin.ComponentModel
import com.vallavel.alliance.data.admin.MenuModel
import com.vallavel.alliance.data.admin.PersonaColorModel
import com.vallavel.alliance.data.admin.PersonaModel
import com.vallavel.alliance.sys.extensions.addIfNew
import com.vallavel.alliance.sys.util.ColorParser
import com.vallavel.alliance.sys.util.MenuUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics

class Persona {
    var id: String? = ""
    var components: MutableList<Component> = arrayListOf()
    var menu: Menu = Menu()
    var displayName: String = ""
    var teamCode: String? = null
    var leagueCode: String? = null
    /**
     * Renamed so the generated getter does not collide with the getLookupKey function below; the
     * same pattern applies to the media language properties.
     */
    @get:JvmName("lookupKeyValue")
    var lookupKey: String = ""

    fun getLookupKey(): String = lookupKey
    var colors: PersonaColorModel = PersonaColorModel()
    var logoUrl: String? = null
    var isShownInMenu = false
    var menuLabel: String? = null
    /**
     * An empty stored value falls back to leagueCode, e.g. field "" and leagueCode "nfl" give
     * "nfl", and a null leagueCode gives "". The private setter leaves box as the only place that
     * assigns it.
     */
    var mediaLeagueCode = ""
        get() = field.ifEmpty { leagueCode ?: "" }
        private set
    /**
     * Same fallback as mediaLeagueCode, using teamCode.
     */
    var mediaTeamCode = ""
        get() = field.ifEmpty { teamCode ?: "" }
        private set
    @get:JvmName("mediaAvailableLanguagesValue")
    var mediaAvailableLanguages = "en"
    @get:JvmName("mediaDefaultLanguageValue")
    var mediaDefaultLanguage = "en"

    fun getMediaAvailableLanguages(): String = mediaAvailableLanguages

    fun getMediaDefaultLanguage(): String = mediaDefaultLanguage
    var logoBackgroundColor: Int = 0
    var initialDeepLink: String? = null
    var initialDeeplinkHost: String = ""
    var initialDeeplinkGroupUuid: String? = null
    var menuComponentLookupKeys: MutableList<String> = mutableListOf()
    var tabComponentToParentMap: Map<String, String> = mutableMapOf()
    var appStoreRelease = AppStoreRelease()
    var position = 0
    var teamSourceId: String? = null

    /**
     * When several components share this key, only the first in list order is returned.
     */
    val adConfig: Component?
        get() = components.firstOrNull { it.lookupKey == "ad_config" }

    val styleConfig: Component?
        get() = components.firstOrNull { it.lookupKey == "style_config" }

    fun component(key: String): Component? {
        return components.firstOrNull { it.lookupKey == key }
    }

    /**
     * For ("news", "g1") a component with key news and groupUuid g1 wins; if none exists, or the
     * uuid is null, the first news component is used.
     */
    fun component(pair: Pair<String, String?>): Component? {
        // prefer a component matching both the lookup key and the group uuid, else fall back to the key alone
        return pair.second?.let { componentByKeyAndId(pair.first, it) } ?: component(pair.first)
    }

    fun componentByKeyAndId(key: String, guid: String): Component? {
        return components.firstOrNull { it.lookupKey == key && it.groupUuid == guid }
    }

    /**
     * Only the getEmpty sentinel is empty; a Persona whose id is "" or null is not.
     */
    fun isEmpty(): Boolean {
        return id == "INVALID"
    }

    fun getTeamCodeNN(): String {
        return teamCode?.uppercase() ?: ""
    }

    fun getLeagueCodeNN(): String {
        return leagueCode?.uppercase() ?: ""
    }

    @get:JvmName("combinedTeamAndLeagueCodeValue")
    val combinedTeamAndLeagueCode: String
        get() = getCombinedTeamAndLeagueCode()

    /**
     * For leagueCode "NFL" and teamSourceId "12" this gives "nfl-12".
     */
    fun getCombinedTeamAndLeagueCode(): String {
        return "${leagueCode?.lowercase()}-$teamSourceId"
    }

    companion object {
        @JvmStatic
        fun box(
            personaModel: PersonaModel?,
            personaComponents: List<ComponentModel>? = emptyList(),
            personaMenu: MenuModel? = null
        ): Persona? {
            // personaComponents and personaMenu may be null and then produce an empty list and a
            // default Menu.
            if (personaModel == null) return null
            val persona = Persona()
            persona.id = personaModel.id.toString()
            persona.displayName = personaModel.display_name.orEmpty()
            persona.menuLabel = personaModel.menu_label
            persona.logoUrl = personaModel.logo_url
            persona.lookupKey = personaModel.lookup_key
            persona.initialDeepLink = personaModel.initial_deep_link
            persona.teamCode = personaModel.team_code
            persona.leagueCode = personaModel.league_code
            persona.logoBackgroundColor = ColorParser.parseColorString(personaModel.logo_background_color)
            persona.position = personaModel.position ?: 0
            persona.isShownInMenu = personaModel.is_shown_in_menu ?: false
            persona.mediaLeagueCode = personaModel.media_league_code.orEmpty()
            persona.mediaTeamCode = personaModel.media_team_code.orEmpty()
            persona.teamSourceId = personaModel.team_source_id
            persona.mediaAvailableLanguages = personaModel.media_available_languages ?: "en"
            persona.mediaDefaultLanguage = personaModel.media_default_language ?: "en"
            persona.colors = personaModel.colors?.copy() ?: PersonaColorModel()

            // Uri.parse throws on a null link, so a persona without a deep link lands in the catch
            // with an empty host and a null group uuid.
            try {
                val parsedUri = Uri.parse(persona.initialDeepLink)
                persona.initialDeeplinkHost = parsedUri.host ?: ""
                parsedUri.getQueryParameter("group_uuid")?.let {
                    persona.initialDeeplinkGroupUuid = it
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(Exception("Persona Initial Deeplink was null or did not parse to a valid uri."))
                persona.initialDeeplinkHost = ""
            }
            // Models that Component.box turns into null are dropped.
            persona.components = personaComponents?.mapNotNull { Component.box(it) }?.toMutableList() ?: arrayListOf()
            persona.menu = personaMenu?.let { Menu.box(it) } ?: Menu()
            // Runs after menu is set because the keys come from the boxed menu; the deep link host
            // is then added through addIfNew.
            persona.menuComponentLookupKeys = MenuUtil.flattenMenuHosts(persona.menu).toMutableList()
            persona.initialDeepLink?.let {
                persona.menuComponentLookupKeys.addIfNew(MenuUtil.getHostFromLink(it))
            }
            // Computed last, from the persona as populated above.
            persona.tabComponentToParentMap =
                MenuUtil.flattenTabHosts(persona, persona.menu.menuItems)
            return persona
        }

        @JvmStatic
        fun getEmpty(): Persona {
            val persona = Persona()
            persona.id = "INVALID"
            return persona
        }
    }
}
