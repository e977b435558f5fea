/*
 * Turns a string key into the fragment that shows a screen, going through one lazily created
 * instance held by the companion object. The static component entry point writes the key into the
 * bundle and hands off to the instance. The instance checks for a current persona, then looks up
 * the component: tabbed components go to a paging fragment, other components go to the main key
 * switch, and keys with no component go to a smaller switch. In both switches a provider
 * registered for the key is used instead of the built-in mapping. Unmatched paths return a plain
 * AllianceFragment, and the caller's Bundle is filled in place before it reaches the fragment.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import android.os.Bundle

import com.vallavel.alliance.components.audioplayer3.ui.AudioPlayerFragment
import com.vallavel.alliance.components.cheerleaders.CheerleaderRosterFragment
import com.vallavel.alliance.components.coaches.CoachesListingFragment
import com.vallavel.alliance.components.games.GameListingFragment
import com.vallavel.alliance.components.games.ScheduleType
import com.vallavel.alliance.components.genericmessage.GenericMessageFragment
import com.vallavel.alliance.components.media.ArticleType
import com.vallavel.alliance.components.media.MediaListingFragment
import com.vallavel.alliance.components.media.galleries.GalleryDetailFragment
import com.vallavel.alliance.components.media.galleries.PhotoPagingFragment
import com.vallavel.alliance.components.roster.RosterListingFragment
import com.vallavel.alliance.compose.components.liquidtest.LiquidTestComposeFragment
import com.vallavel.alliance.compose.components.simplescreenbuilder.SimpleScreenBuilderComposeFragment
import com.vallavel.alliance.constants.WebviewType
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.providers.interfaces.IFragmentProvider
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import com.vallavel.alliance.ui.fragments.component.ComponentPagingFragment
import com.vallavel.alliance.ui.fragments.webview.AdvancedWebViewFragment
import com.vallavel.alliance.ui.fragments.webview.AllianceWebViewFragment
import com.vallavel.alliance.ui.fragments.webview.PartnerWebViewFragment
import com.vallavel.alliance.ui.fragments.webview.SecureWebViewFragment

import timber.log.Timber

/**
 * The private constructor means instances come only from the companion's init or get, which keep a
 * single shared one.
 */
class FragmentProvider private constructor(c: Context) {
    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep an Activity alive.
     */
    var mContext: Context = c.applicationContext
    /**
     * Maps a key to the provider that replaces the built-in mapping for that key; both key
     * switches read it, and registerOverrideFragmentProvider changes it.
     */
    private val mOverrideKeys = mutableMapOf<String, IFragmentProvider>()

    private fun getFragmentForComponentKey(key: String, arguments: Bundle = Bundle()): AllianceFragment {

        // With no persona the method stops here and returns a blank fragment, before any component
        // lookup or override check.
        if (!AppPersonaProvider.hasCurrentPersona()) {
            Timber.d("FragmentProvider - No current Persona. This is a state that should not happen.")
            return AllianceFragment()
        }

        // A null component means ComponentProvider does not know the key; only then does the elvis
        // below route to getNonComponentFragmentForKey, because both branches of the let return a
        // non-null fragment.
        val component = ComponentProvider.component(key)
        return component?.let {
            // Tabs must be routed to a Paging Fragment
            if (it.hasTabs()) {
                // The paging fragment gets the same bundle; via the companion entry point this
                // bundle already holds "component_lookup_key".
                ComponentPagingFragment.create(arguments)
            } else {
                getFragmentForKey(key, arguments)
            }
        } ?: getNonComponentFragmentForKey(key, arguments)
    }

    //Components consist of Pageable fragments AND specialized  Webview Fragments.
    //A component can consist of a Web view, or a pageable set of Tabs
    fun getFragmentForKey(key: String, arguments: Bundle = Bundle()): AllianceFragment {
        // The override check comes first, so a registered provider wins even for keys listed in
        // the switch below.
        val frag = if (isOverrideFragmentKey(key)) {
            createOverrideFragment(key, arguments)
        } else  {
            // Several keys share one factory; for example "team_stats" and "standings" both yield
            // AllianceWebViewFragment with the arguments unchanged.
            when (key) {
                "video_listing",
                "article_listing",
                "cheerleader_video_listing",
                "media_listing",
                "gallery_listing",
                "cheerleader_article_listing",
                "audio_listing",
                "cheerleader_gallery_listing" -> getMediaCollectionFragment(key, arguments)

                "league_schedule",
                "team_schedule" -> getGameListingFragment(key, arguments)

                "gallery_detail_grid" -> GalleryDetailFragment.create(arguments)
                "photo_detail" -> PhotoPagingFragment.create(arguments)

                "highlight_video_listing" -> getMediaCollectionFragment(key, arguments)

                "roster" -> RosterListingFragment.create(arguments)
                "coach_listing" -> CoachesListingFragment.create(arguments)
                "cheerleader_listing" -> CheerleaderRosterFragment.create(arguments)

                "audio_detail", "live_audio_player" -> AudioPlayerFragment.create(arguments)

                //Pageable web view components
                "open_alliance_webview", "streaks", "open_webview", "team_stats", "standings", "schedule_calendar", "depth_chart", "teams" -> {
                    AllianceWebViewFragment.create(arguments)
                }

                "secure_webview" -> {
                    SecureWebViewFragment.create(arguments)
                }

                "advanced_webview" -> {
                    AdvancedWebViewFragment.create(arguments)
                }

                "generic_message" -> GenericMessageFragment.create(arguments)
                "liquid_test" -> LiquidTestComposeFragment.create(arguments)
                "simple_screen" -> SimpleScreenBuilderComposeFragment.create(arguments)

                else -> {
                    // Unknown keys give an empty AllianceFragment instead of null or an exception.
                    AllianceFragment()
                }
            }
        }
        return frag
    }

    // Non component fragments do not have tabable properties.
    private fun getNonComponentFragmentForKey(key: String, arguments: Bundle = Bundle()): AllianceFragment {
        // Overrides take precedence here too, so a provider registered for a key with no component
        // still applies.
        val fragment = if (isOverrideFragmentKey(key)) {
            createOverrideFragment(key, arguments)
        } else {
            // "open_webview" gives PartnerWebViewFragment here but AllianceWebViewFragment in
            // getFragmentForKey, so the web view class depends on whether the key resolved to a
            // component.
            when (key) {
                "open_alliance_webview" -> {
                    AllianceWebViewFragment.create(arguments)
                }

                "open_webview" -> {
                    PartnerWebViewFragment.create(arguments)
                }

                "advanced_webview" -> {
                    AdvancedWebViewFragment.create(arguments)
                }

                else -> {
                    AllianceFragment()
                }
            }
        }
        return fragment
    }

    /**
     * Writes the filter into the caller's bundle in place; MediaListingFragment then reads the
     * same bundle.
     */
    private fun getMediaCollectionFragment(key: String, arguments: Bundle): AllianceListFragment {
        // A substring test, so every key containing "cheerleader" sets the flag; for example
        // "cheerleader_gallery_listing" ends up with the flag true and a GALLERY filter.
        if (key.contains("cheerleader")) {
            arguments.putBoolean("is_cheerleader_media", true)
        }
        when (key) {
            "video_listing" -> {
                arguments.putSerializable("article_filter_type", ArticleType.VIDEO)
            }
            "article_listing" -> {
                arguments.putSerializable("article_filter_type", ArticleType.ARTICLE)
            }
            "cheerleader_video_listing" -> {
                arguments.putSerializable("article_filter_type", ArticleType.VIDEO)
            }
            "media_listing" -> {
                arguments.putSerializable("article_filter_type", ArticleType.ALL)
            }
            "gallery_listing" -> {
                arguments.putSerializable("article_filter_type", ArticleType.GALLERY)
            }
            "cheerleader_article_listing" -> {
                arguments.putSerializable("article_filter_type", ArticleType.ARTICLE)
            }
            "audio_listing" -> {
                arguments.putSerializable("article_filter_type", ArticleType.AUDIO)
            }
            "cheerleader_gallery_listing" -> {
                arguments.putSerializable("article_filter_type", ArticleType.GALLERY)
            }
            else -> {
                // Keys without their own branch land here; "highlight_video_listing" reaches this
                // method from getFragmentForKey and so gets ALL.
                arguments.putSerializable("article_filter_type", ArticleType.ALL)
            }
        }
        return MediaListingFragment.create(arguments)
    }

    private fun getGameListingFragment(key: String, arguments: Bundle): AllianceListFragment {
        // Only "league_schedule" gets LEAGUESCORES; "team_schedule" and any other key get
        // SCHEDULE.
        if (key == "team_schedule")
            arguments.putSerializable("schedule_type", ScheduleType.SCHEDULE)
        else if (key == "league_schedule")
            arguments.putSerializable("schedule_type", ScheduleType.LEAGUESCORES)
        else
            arguments.putSerializable("schedule_type", ScheduleType.SCHEDULE)
        return GameListingFragment.create(arguments)
    }

    fun getWebViewFragment(extras: Bundle): AllianceFragment {
        var frag: AllianceFragment
        // A bundle without "webview_type" gives a blank fragment.
        if (extras.containsKey("webview_type")) {
            frag =
                when (extras.getSerializable("webview_type")) {
                    WebviewType.ALLIANCE -> {
                        AllianceWebViewFragment.create(extras)
                    }
                    WebviewType.ADVANCED -> {
                        AdvancedWebViewFragment.create(extras)
                    }
                    WebviewType.SECURE -> {
                        SecureWebViewFragment.create(extras)
                    }
                    else -> {
                        PartnerWebViewFragment.create(extras)
                    }
                }
        } else {
            frag = AllianceFragment()
        }
        return frag
    }

    private fun setParentComponentTrackingName(arguments: Bundle, trackingName: String) {
        arguments.putSerializable("parent_component_tracking_name", trackingName)
    }

    /**
     * Checks if a key has a registered override fragment provider
     * @param key the key representing the target fragment
     */
    private fun isOverrideFragmentKey(key: String) : Boolean {
        return mOverrideKeys.containsKey(key)
    }
    /**
     * Creates the fragment from the override provider registered for a key,
     * falling back to an empty AllianceFragment
     * @param key the key representing the target fragment
     */
    private fun createOverrideFragment(key: String, args: Bundle) : AllianceFragment {
        // This default is returned when the provider's create yields null.
        var frag : AllianceFragment = AllianceFragment()
        mOverrideKeys[key]?.let {
            // "data_host" is set to the key only when a provider exists, just before create reads
            // the bundle.
            args.putString("data_host", key)
            it.create(args)?.let { fragment ->
                frag = fragment
            }
        }
        return frag
    }

    /**
     * The consuming application can register a custom fragment provider
     * @param key - the same key utilized by the 'data_host' parameter of the component
     * @param provider - a fragment provider that returns an AllianceFragment subclass
     */
    fun registerOverrideFragmentProvider(key : String, provider: IFragmentProvider?) {
        // Passing null unregisters the key, so the built-in mapping applies again.
        if (provider == null) {
            mOverrideKeys.remove(key)
        } else {
            // put replaces any provider registered earlier for the same key.
            mOverrideKeys.put(key, provider)
        }
    }

    companion object {
        @JvmStatic
        fun init(context : Context) {
            // Only the first call creates the instance; later calls keep the first context and
            // ignore theirs.
            if (!::instance.isInitialized) {
                instance = FragmentProvider(context.applicationContext)
            }
        }
        /**
         * Declared lateinit and tested with isInitialized, because it is set on first use rather
         * than at class load.
         */
        private lateinit var instance : FragmentProvider

        @JvmStatic
        fun get(c: Context) :  FragmentProvider {
            // get creates the instance on demand, so callers need not call init first.
            if (!::instance.isInitialized) {
                init(c.applicationContext)
            }
            return instance
        }

        @JvmStatic
        /**
         * Entry point for obtaining a Fragment related to a Component.
         * This tells us if the component has Tabbable Properties, or needs routing to a specifc fragment (like a web view)
         * Routes to a Paging Fragment when the component has tabs
         */
        fun getFragmentForComponentKey(context : Context, key : String, bundle : Bundle = Bundle()) : AllianceFragment {
            // Writes the key into the caller's bundle before routing, so whichever fragment is
            // built can read which component it belongs to.
            bundle.putString("component_lookup_key", key)
            return get(context).getFragmentForComponentKey(key, bundle)
        }

        @JvmStatic
        /**
         * Loads a WebView Fragment based on param 'webview_type'
         * Will return a special Fragment (without a paging controller)
         */
        fun getWebViewFragment(context: Context, extras: Bundle) : AllianceFragment {
            // Skips the persona check, the component lookup and overrides, and chooses only by
            // "webview_type".
            return get(context).getWebViewFragment(extras)
        }
    }
}
