/*
 * Holds string keys as compile-time constants, grouped in nested objects: QueryParams, the shared
 * true, false and empty values in Values, Keys, and Bundle. Because each is a const val, its value
 * is inlined at every use site, so a change takes effect only in code recompiled against it.
 * Several constant names differ from their strings, so any code reading these keys has to match
 * the string, not the name.
 */
package com.vallavel.alliance.constants

object RoutingParams {
    /**
     * Most values are lowercase snake_case, but a few use other casings that must be kept exactly
     * as written.
     */
    object QueryParams {
        const val ANALYTICS_ID = "analytics_id"
        const val ANALYTICS_TITLE = "analytics_title"

        const val ANDROID_PACKAGE_NAME = "android_package_name"

        const val ACTION = "action"
        const val ALLOW_ROTATION = "allow_rotation"
        const val ATTRACTION_ID = "attraction_id"
        const val AUDIO_ID = "audio_id"
        const val CACHE_KEY = "cache_key"
        const val CAME_FROM = "came_from"
        /**
         * Unlike its neighbors, this value is camelCase, as is MEDIA_TYPE below.
         */
        const val CLEENG_TOKEN = "allianceCleengToken"
        const val CLICK_TRACKING_NAME = "click_tracking_name"
        const val COMPONENT_LOOKUP_KEY = "component_lookup_key"

        const val CONTENT_TYPE = "content_type"

        const val DISABLE_PULL_TO_REFRESH = "disable_pull_to_refresh"
        const val ENTITY_ID = "entity_id"
        const val EVENT_ID = "event_id"
        const val FEED_KEY = "feed_key"
        const val ID = "id"
        /**
         * The constant is named LANGUAGE, but the key string is language_code.
         */
        const val LANGUAGE = "language_code"
        const val LEAGUE_CODE = "league_code"

        const val LINK = "link"
        const val MEDIA_TYPE = "mediaType"
        const val MODE = "mode"
        const val QUERY = "query"
        const val SHARE_IMAGE = "share_image"
        const val SHARE_URL = "share_url"
        const val SOURCE = "source"
        const val SSO = "sso"

        const val TEAM_CODE = "team_code"

        const val TITLE = "title"
        /**
         * The name and the string differ: the key is tags.
         */
        const val USER_TAGS = "tags"

        const val MEDIA_TAG = "media_tag"
        const val VIDEO_ID = "video_id"

        const val PARENT_COMPONENT_TRACKING_NAME = "parent_component_tracking_name"
        const val PERSONA_LOOKUP_KEY = "persona_lookup_key"
        const val UTM_CAMPAIGN = "utm_campaign"
        const val UTM_SOURCE = "utm_source"
        const val UTM_MEDIUM = "utm_medium"
        const val UTM_CONTENT = "utm_content"
        const val UTM_TERM = "utm_term"

        const val SHOW_BROWSER_BAR = "show_browser_bar"
        const val SHOW_MODAL = "show_in_modal"
        const val FORCE_CLICKS_OUT_OF_APP = "force_clicks_out_of_app"
        const val IS_DETAIL = "is_detail"
        const val VENUE_ID = "venue_id"
        const val CLICK_TRACKING_LABELS = "click_tracking_labels"
    }

    /**
     * Boolean flags are given as the strings true and false rather than as Boolean values.
     */
    object Values {
        const val FALSE = "false"
        const val TRUE = "true"
        const val EMPTY = ""
    }

    object Keys {
        const val SINGLE_PANE = "single_pane"
    }

    object Bundle {
        const val PERSONA_FILTER_BY = "persona_filter_by"
        const val PERSONA_FILTER_VALUE = "persona_filter_value"
        const val ARTICLE_FILTER_TYPE = "article_filter_type"
        const val POSITION = "position"
        const val TRACKING_NAME = "name"
        const val FORCE_DEEPLINK = "force_initial_deeplink"
        const val PHOTO_ID = "photo_id"

        const val MEDIA_ID = "media_id"
        const val MENU_INFO = "menu_tab_info"
        /**
         * The name and the string differ: the stored key is billing_offer_id.
         */
        const val PURCHASE_RECEIPT = "billing_offer_id"
        const val COMPONENT_ACTIVITY_KEY = "component_key"
        /**
         * This is distinct from COMPONENT_LOOKUP_KEY on the next line because its string contains
         * uri, so the two keys do not collide.
         */
        const val COMPONENT_URI_LOOKUP_KEY = "component_uri_lookup_key"
        /**
         * This holds the same string as QueryParams.COMPONENT_LOOKUP_KEY, so changing only one of
         * them makes the two keys stop matching.
         */
        const val COMPONENT_LOOKUP_KEY = "component_lookup_key"
        const val GALLERY_ID = "gallery_id"
        const val ROUTE_URL = "route_url"
        const val WEBVIEW_TYPE = "webview_type"
        const val TM_DETAIL_TYPE = "tm_detail_type"
        const val SCHEDULE_TYPE = "schedule_type"
        /**
         * HOST and URI both carry a data_ prefix in their strings.
         */
        const val HOST = "data_host"
        const val CONFIGURATION_LOOKUP_KEY = "configuration_lookup_key"
        const val DESTINATION_URL = "destination_url"

        const val URI = "data_uri"
        const val SELECT = "select"
        const val CAME_FROM_APP_INTRO = "came_from_app_intro"
        const val HAS_UP_BUTTON = "has_up_button"
        const val GROUP_UUID = "group_uuid"
        const val IS_AUDIO_STREAM = "is_audio_stream"
        const val IS_AUDIO_RESUME = "is_resume"
        const val IS_CHEERLEADER_MEDIA = "is_cheerleader_media"
        const val FORCE_INTENT = "force_intent"
        const val FORCE_RESTART_ACTIVITY = "force_restart_activity"
    }
}
