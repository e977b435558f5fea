/*
 * Builds the list rows for the admin feed debug screen. loadData picks its content by mode.
 * "feeds" gives a header plus six fixed feed rows, "manifest_items" gives a header plus one row
 * per entry in AdminDataProvider.checksums, and any other mode posts an empty list. Each row is a
 * DebugInfoText whose press action launches an internal "admin-feed-detail" deeplink carrying
 * feed_key, cache_key and title. The fixed feed keys are the ones AdminFeedDetailViewModel
 * switches on.
 */
package com.vallavel.alliance.components.debug.data

import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.sys.debug.base.data.DebugHeader
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.DebugInfoText
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import com.vallavel.alliance.sys.providers.UriProvider
import kotlinx.coroutines.launch

class AdminFeedViewViewModel: DebugViewModel() {

    /**
     * The no-argument load falls back to the "feeds" mode.
     */
    override fun loadData() {
        loadData("feeds")
    }

    /**
     * Rows are gathered in a local list and posted once, so observers receive the header and its
     * rows together rather than piecemeal.
     */
    fun loadData(mode: String) {
        viewModelScope.launch {
            val data = mutableListOf<DebugListing>()

            if(mode == "feeds"){
                data.add(DebugHeader("Admin Feeds and Cache"))
                data.addAll(getAdminFeedTiles())
            } else if (mode == "manifest_items") {
                data.add(DebugHeader("Admin Rules And Schedules"))
                data.addAll(getAdminManifestTiles())
            }

            mDebugData.postValue(data)
        }
    }


    /**
     * Each fixed feed uses AdminDataProvider.mCurrentPublishedAt as its cache key, read at the
     * moment the list is built.
     */
    private fun getAdminFeedTiles(): List<DebugListing> {
        return buildList {
            add(DebugInfoText(generateTitle("manifest"),
                DebugInfoPressAction.LAUNCH_DEEPLINK,
                UriProvider.generateInternalDeeplink("admin-feed-detail",
                    mutableMapOf("feed_key" to "manifest", "cache_key" to AdminDataProvider.mCurrentPublishedAt,
                        "title" to generateTitle("manifest"))).toString()
            ))
            add(DebugInfoText(generateTitle("app_components"),
            DebugInfoPressAction.LAUNCH_DEEPLINK,
                UriProvider.generateInternalDeeplink("admin-feed-detail",
                    mutableMapOf("feed_key" to "app_components", "cache_key" to AdminDataProvider.mCurrentPublishedAt,
                        "title" to generateTitle("app_components"))).toString()
            ))
            add(DebugInfoText(generateTitle("app_personas"),
            DebugInfoPressAction.LAUNCH_DEEPLINK,
                UriProvider.generateInternalDeeplink("admin-feed-detail",
                    mutableMapOf("feed_key" to "app_personas", "cache_key" to AdminDataProvider.mCurrentPublishedAt,
                        "title" to generateTitle("app_personas"))).toString()
            ))
            // The row label includes the persona lookup key, while the deeplink title does not.
            // For a lookup key "staff", the row reads "Staff Persona Info" and the deeplink title
            // reads "Persona Info".
            add(DebugInfoText(generateTitle("${AppPersonaProvider.getCurrentPersona().getLookupKey()}_persona_info"),
            DebugInfoPressAction.LAUNCH_DEEPLINK,
                UriProvider.generateInternalDeeplink("admin-feed-detail",
                    mutableMapOf("feed_key" to "persona_info", "cache_key" to AdminDataProvider.mCurrentPublishedAt,
                        "title" to generateTitle("persona_info"))).toString()
            ))
            add(DebugInfoText(generateTitle("${AppPersonaProvider.getCurrentPersona().getLookupKey()}_persona_components"),
                DebugInfoPressAction.LAUNCH_DEEPLINK,
                UriProvider.generateInternalDeeplink("admin-feed-detail",
                    mutableMapOf("feed_key" to "persona_components", "cache_key" to AdminDataProvider.mCurrentPublishedAt,
                        "title" to generateTitle("persona_components"))).toString()
            ))
            add(DebugInfoText(generateTitle("${AppPersonaProvider.getCurrentPersona().getLookupKey()}_persona_menu"),
                DebugInfoPressAction.LAUNCH_DEEPLINK,
                UriProvider.generateInternalDeeplink("admin-feed-detail",
                    mutableMapOf("feed_key" to "persona_menu", "cache_key" to AdminDataProvider.mCurrentPublishedAt,
                        "title" to generateTitle("persona_menu"))).toString()
            ))
        }
    }


    private fun getAdminManifestTiles(): List<DebugListing> {
        return buildList {
            // Adds one row per checksum entry, in the map's iteration order. Unlike the fixed
            // feeds, each row's cache key is that entry's own published_at_epoch rather than the
            // global published-at value.
            AdminDataProvider.checksums.forEach { (key, manifestItem) ->
                add(DebugInfoText(generateTitle(key),
                    DebugInfoPressAction.LAUNCH_DEEPLINK,
                    UriProvider.generateInternalDeeplink(
                        "admin-feed-detail", mutableMapOf(
                            "feed_key" to key,
                            "cache_key" to manifestItem.published_at_epoch.toString(),
                            "title" to generateTitle(key)
                        )
                    ).toString()
                ))
            }
        }
    }


    /**
     * Splits on underscores and upper-cases only the first character of each word, so
     * "app_components" becomes "App Components". Consecutive underscores leave an empty word, so
     * "a__b" becomes "A  B" with two spaces.
     */
    private fun generateTitle(key: String):String {
        return key
            .split("_")
            .joinToString(" ") { word -> word.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() } }

    }
}
