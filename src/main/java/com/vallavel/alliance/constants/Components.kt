/*
 * Declares constant keys and labels, grouped by nested objects: names the code reads from
 * configuration, lookup keys, deeplink names, stored-preference keys, analytics tags and logging
 * labels. It holds no state and runs no logic; every member is a const val string except the three
 * integers under Privacy.ConsentStatus. Each const val is inlined into the code that reads it, so
 * changing a value only takes effect in modules recompiled against the new one. Many strings are
 * repeated word for word across groups, such as url, on_tap_deeplink and available_ad_slots, so
 * equal constants in different objects match each other in any string comparison.
 */
package com.vallavel.alliance.constants

/**
 * Serves only as a namespace. Each nested object is a singleton with no fields beyond its
 * constants, reached by a qualified path such as Components.AppConfig.Values.NONE. Since every
 * member is a compile-time constant, it can be used in annotations and as a when-branch label, and
 * string matching against it is exact and case-sensitive.
 */
object Components {

    /**
     * NAME is a display label with capitals, while LOOKUP_KEY and DEEPLINK are lowercase
     * snake_case. USER_DATA_KEY holds exactly the same string as the matching entry in
     * AppConfig.Values, so a value stored under one of them is found under the other.
     */
    object AXS {
        const val NAME = "AXS"
        const val LOOKUP_KEY = "axs_config"
        const val DEEPLINK = "axs_launch"
        const val USER_DATA_KEY = "axs"

        /**
         * Only the two gradient keys carry this group's own prefix. The rest are generic, so
         * client_id here is the same string as the CLIENT_ID key declared in a later group. A
         * single configuration map holding both groups' fields could not keep the two values
         * apart.
         */
        object Configurations {
            const val BACKGROUND_GRADIENT_COLOR_BEGIN = "axs_background_gradient_color_begin"
            const val BACKGROUND_GRADIENT_COLOR_END = "axs_background_gradient_color_end"
            const val HELP_AND_SUPPORT_ENABLED = "help_and_support_enabled"
            const val MARKET_ENABLED = "mobile_id_market_place_enabled"
            const val OFFLINE_ID = "show_offline_mobile_id"
            const val CLIENT_ID = "client_id"
            const val CLIENT_SECRET = "client_secret"
            const val WEB_LOGIN = "force_web_login"
            const val LOGIN_CLIENT_ID = "login_client_id"
            const val DAY_OF_EVENT_PUSH = "day_of_event_push"
        }

        /**
         * ACCOUNT's value is accountinfo with no separator, so a comparison has to use that exact
         * spelling. The ACTION value, action, is also declared under the Actions object of a later
         * group, so the two constants are interchangeable.
         */
        object Actions {
            const val ACTION = "action"
            const val BARCODE = "barcode"
            const val MANAGE = "manage"
            const val SIGNIN = "signin"
            const val SIGNUP = "signup"
            const val ACCOUNT = "accountinfo"
        }

        object Logging {
            object Values {
                const val SERVICE = "AXS"
            }

            /**
             * camelCase labels, each named after one of the help, market and offline configuration
             * keys above. They differ in spelling from those snake_case keys, so a configuration
             * key cannot be reused as its logging label.
             */
            object Params {
                const val CONFIGS = "configurations"
                const val HELP = "isHelpAndSupportEnabled"
                const val MARKET = "isAXSMobileIdMarketPlaceEnabled"
                const val OFFLINE = "isShowOfflineMobileId"
            }
        }
    }


    object AccountCenter {
        const val LOOKUP_KEY = "account_center_config"

        object Configurations {

            /**
             * The top line has three message states: a default for no authentication, logged out,
             * and logged in. The logged-in message is split into PART1 and PART2 with a separate
             * DELIMITER key between them, while the bottom line below uses a single logged-in key.
             */
            const val LINE1_NOAUTH_MESSAGE = "top_line_default_message"

            const val LINE1_LOGGED_OUT_MESSAGE = "top_line_logged_out_message"

            const val LINE1_LOGGED_IN_MESSAGE_PART1 = "top_line_logged_in_message_part_1"
            const val LINE1_LOGGED_IN_MESSAGE_PART2 = "top_line_logged_in_message_part_2"
            const val LINE1_LOGGED_IN_DELIMITER = "top_line_logged_in_delimiter"

            const val LINE2_NOAUTH_MESSAGE = "bottom_line_default_message"

            const val LINE2_LOGGED_OUT_MESSAGE = "bottom_line_logged_out_message"

            const val LINE2_LOGGED_IN_MESSAGE = "bottom_line_logged_in_message"

            /**
             * The value is on_tap_deep_link, with an underscore inside deep_link. The Content and
             * Person groups use on_tap_deeplink, so these spellings never match each other.
             */
            const val DEEPLINK = "on_tap_deep_link"
        }
    }

    object Adobe {
        const val LOOKUP_KEY = "adobe_marketing_suite_init"
        const val ASSURANCE_DEEPLINK = "adobe_assurance"
        const val CHECKER_DEEPLINK = "adobe_checker"
        const val EVAR_MAPPING = "evar_mapping"

        object Configurations {
            const val URL_KEY = "campaign_url_key"
        }

        /**
         * PARTNER_TAG is the same lowercase string as this group's entries in AppConfig.Values and
         * Privacy.SDKKeys, so the same tag matches in all three places.
         */
        object Tracking {
            const val PARTNER_TAG = "adobe"
            const val PUSH_MESSAGE_KEY = "adb_title"
        }

        object Logging {

            object Services {
                const val ADOBE = "Adobe"
                const val ADOBE_ANALYTICS = "Adobe_Analytics"
                const val ADOBE_IN_APP_MESSAGE = "Adobe_In_App_Message"
                const val ADOBE_NOTIFICATION = "Adobe_Notification"
                const val ADOBE_PROVIDER = "AEP_SDK_PROVIDER"
                const val ADOBE_PUSH_NOTIFICATION = "Adobe_Push_Notification"
            }

            /**
             * Holds the same user_attributes string as the ATTRIBUTES param under a later group's
             * Logging.Params.
             */
            object Params {
                const val ATTRIBUTES = "user_attributes"
            }

            /**
             * FILE_ANALYTICS carries a .kt suffix, as some file labels in other groups do, while
             * others, such as those ending in Provider, have none. A log filter that matches on
             * file labels has to use each label exactly as written.
             */
            object Values {
                const val FILE_ANALYTICS = "AdobeAnalyticsProvider.kt"
                const val CONSENT_STATUS = "Consent Status"
            }
        }
    }

    object AdvancedWebView {
        const val LOOKUP_KEY = "advanced_webview"

        object Configurations {
            /**
             * url is used as the key in several Configurations objects throughout Components. The
             * constants name a field inside a given component's configuration, not a key that is
             * unique across the whole app.
             */
            const val URL = "url"
            const val DISABLE_PULL_TO_REFRESH = "disable_pull_to_refresh"
            const val SHOW_BROWSER_BAR = "show_browser_bar"
            const val FORCE_CLICKS = "force_clicks_out_of_app"
            /**
             * HEADER_PARAMS names one configuration field. Its value is not described here, so
             * nothing in this object fixes whether it holds a map, a list or a string.
             */
            const val HEADER_PARAMS = "header_params"
            const val SHOW_IN_MODAL = "show_in_modal"
        }
    }

    object AdConfig {
        const val LOOKUP_KEY = "ad_config"

        /**
         * AVAILABLE_AD_SLOTS is available_ad_slots, the same string as AD_SLOTS under LiveAudio
         * and Media.Audio.
         */
        object Configurations {
            const val AD_UNIT_PATH = "ad_unit_path"
            const val SHOW_INLINE_ADS = "show_inline_ads"
            const val SHOW_INTERSTITIAL = "show_interstitial"
            const val BANNER_SIZE = "banner_size"
            const val AVAILABLE_AD_SLOTS = "available_ad_slots"
        }

        object Values {
            /**
             * The single pipe character separates ad entries. Kotlin's String.split with a String
             * argument treats it literally, so "a|b".split(AD_DELIMITER) yields a and b. A
             * regex-based split would instead read a bare pipe as alternation that matches the
             * empty string.
             */
            const val AD_DELIMITER = "|"
        }
    }

    object AllianceWebView {
        /**
         * open_alliance_webview differs from PartnerWebView's open_webview, so the two lookup keys
         * select different entries.
         */
        const val LOOKUP_KEY = "open_alliance_webview"

        object Configurations {
            const val WEB_LINK = "web_link"
            const val ID = "id"
            const val MODEL_TYPE = "model_type"
        }
    }

    object AppConfig {
        const val LOOKUP_KEY = "app_config"

        /**
         * ONBOARD_FLOW is onboarding_flow, the same value as Pitch.ONBOARD_FLOW, so either
         * constant reads the same configuration field.
         */
        object Configurations {
            const val ANIMATION_SPLASH_JSON = "animation_splash_json"
            const val ANIMATION_BG_COLOR = "animation_splash_background_color"
            const val MAIN_MENU_TYPE = "main_menu_type"
            const val AUTH_PROVIDER = "auth_provider"
            const val PUSH_PROVIDER = "push_provider"
            const val ONBOARD_FLOW = "onboarding_flow"
            const val ANIMATION_SPLASH_ANALYTICS_LABEL = "animation_splash_analytics_label"
        }

        /**
         * Most keys here start with preference_app_, but the publishing, checksum, persona and
         * reload keys do not. Any code that lists or clears preferences by prefix would therefore
         * miss them. PREVIOUS_LAST_PUBLISHED_AT and LAST_PUBLISHED_AT are separate keys, so both
         * values can be stored side by side.
         */
        object Preferences {
            const val LANGUAGE = "preference_app_language"
            const val PUSH_PROVIDER_LANGUAGE = "preference_app_push_provider_language"
            const val PREVIOUS_LAST_PUBLISHED_AT = "app_release_previous_published_at"
            const val LAST_PUBLISHED_AT = "app_release_published_at"
            const val CHECKSUM = "app_info_checksums"

            //  Debugging info
            const val ENABLE_DEBUG_TIMESTAMP = "preference_app_enable_debug_timestamp"
            const val ENABLE_DEBUG = "preference_app_enable_debug"
            const val DEBUG_LOGGING_VERBOSITY = "preference_app_debug_verbosity"

            /**
             * CURRENT_PERSONA and FAVORITE_PERSONA are separate keys, so the selected persona and
             * the favourite persona are stored independently. FavoritePersona.Preferences holds a
             * third, related flag.
             */
            const val CURRENT_PERSONA = "selected_persona_id"
            const val FAVORITE_PERSONA = "favorite_persona_id"

            const val FORCE_RELOAD = "force_reload_bad_data"
            const val FORCE_RELOAD_LANGUAGE = "force_reload_language_data"
        }

        /**
         * All values are lowercase. Several equal other groups' USER_DATA_KEY, PARTNER_TAG or
         * Privacy.SDKKeys strings character for character, so those constants can be compared with
         * these directly. NONE is none, the same value as Schedule.ConfigurationValue.NONE.
         */
        object Values {
            const val LAVA = "lava"
            const val ROVER = "rover"
            const val FIREBASE = "firebase"
            const val ADOBE = "adobe"
            const val SFMC = "sfmc"
            const val FOOTER = "footer"
            const val AXS = "axs"
            const val GIGYA = "gigya"
            const val CLEENG = "cleeng"
            const val TICKETMASTER = "ticketmaster"
            const val SEATGEEK = "seatgeek"
            const val NONE = "none"
        }
    }

    /**
     * Inside Components, an unqualified BuildConfig resolves to this nested object, so code in
     * here that means any other BuildConfig class must qualify it with its package.
     */
    object BuildConfig {
        const val LOOKUP_KEY = "build_config"

        object Configurations {
            /**
             * Unlike the lowercase keys elsewhere, this key is upper-case and identical to its
             * constant name.
             */
            const val SCREEN_BUILDER_SERVER_HOST = "SCREEN_BUILDER_SERVER_HOST"
        }
    }

    object CueAudio {
        const val LOOKUP_KEY = "cue_audio_init"
        const val NAME = "Cue Audio"
        const val DEEPLINK = "cue_audio_launcher"
    }

    object Event {
        const val EVENT_DETAIL = "event_detail"
    }

    object FavoritePersona {
        const val LOOKUP_KEY = "favorite_persona_selector"

        object Configurations {
            const val GROUPINGS = "persona_grouping_json"
            const val MESSAGE = "message"
        }

        object Preferences {
            /**
             * This flag is stored apart from AppConfig.Preferences.FAVORITE_PERSONA, which holds
             * the chosen persona id rather than whether a choice has been made.
             */
            const val USER_CHOSE_FAVORITE = "has_user_chosen_favorite_persona"
        }
    }

    /**
     * Each LOOKUP_KEY here is snake_case, while the DEBUG_LOOKUP_KEY values are camelCase.
     * RemoteConfig declares only a debug key. Matching is case-sensitive, so these must be used as
     * written.
     */
    object Firebase {
        object Auth {
            const val LOOKUP_KEY = "firebase_init"
            const val DEBUG_LOOKUP_KEY = "firestoreInfo"
        }

        object RemoteConfig {
            const val DEBUG_LOOKUP_KEY = "remoteConfigInfo"
        }

        object Crashlytics {
            /**
             * The custom key names are plain lowercase snake_case, and neither value repeats any
             * other constant in this object.
             */
            object CustomKeys {
                const val LAST_DEEPLINK = "last_deeplink"
                const val RELEASE = "release_id"
            }
        }

        object Logging {
            object Services {
                const val FIREBASE_ANALYTICS = "Firebase_Analytics"
                const val FIREBASE_AUTH = "Firebase_Auth"
                const val FIREBASE_CRASHLYTICS = "Firebase_Crashlytics"
                const val FIREBASE_FIRESTORE = "Firebase_Firestore"
                const val FIREBASE_REMOTE_CONFIG = "Firebase_Remote_Config"
            }
        }
    }

    object Content {
        object Configurations {
            /**
             * MAX_ROWS is the same max_rows string as Media.Configurations.MAX_ROWS. DEEPLINK is
             * on_tap_deeplink, the same as Person.Configurations.DEEPLINK.
             */
            const val MAX_ROWS = "max_rows"
            const val DEEPLINK = "on_tap_deeplink"
        }
    }

    object FirebaseMessaging {
        const val NAME = "Firebase Messaging"
        const val DEEPLINK = "messaging_inbox"
        const val DEBUG = "fcm_testing"

        object Params {
            /**
             * deeplink, with no separator, differs from the deep_link key in a later group's
             * Configurations and from the on_tap_deeplink keys.
             */
            const val DEEPLINK = "deeplink"
        }
    }

    object Gigya {
        const val NAME = "Gigya"
        const val LOOKUP_KEY = "gigya_config"
        const val USER_DATA_KEY = "gigya"

        /**
         * Every lookup key shares one lowercase prefix. LOADACCOUNT has no underscore in its name,
         * although its value does.
         */
        object LookupKeys {
            const val LOGIN = "gigya_login"
            const val SIGNUP = "gigya_sign_up"
            const val ACCOUNT = "gigya_your_account"
            const val LOADACCOUNT = "gigya_load_account"
            const val DELETE_ACCOUNT = "gigya_delete_account"
        }

        object Configurations {
            /**
             * URL is the shared url key string. The three API keys are distinct and carry the api_
             * prefix.
             */
            const val URL = "url"
            const val API_KEY = "api_key"
            const val API_DOMAIN = "api_domain"
            const val API_CNAME = "api_cname"
        }

        object Logging {
            object Values {
                const val FILE = "GigyaProvider"
            }
        }

    }

    object FanCatch {
        const val DEEPLINK = "fancatch"

        /**
         * TOKEN is token, the same value as SharedValues.Logging.Params.TOKEN. The logging params
         * below use prefixed forms instead.
         */
        object Params {
            const val TOKEN = "token"
        }

        object Logging {
            object Params {
                const val LINK = "fancatch_link"
                const val TOKEN = "fancatch_token"
                /**
                 * The value contains a space, so it reads as a logged text value rather than a
                 * key.
                 */
                const val UTM_NOT_FOUND = "not found"
            }

            object Values {
                const val PROVIDER = "FanCatchProvider.kt"
                const val ROUTING_ACTIVITY = "FanCatchRoutingActivity.kt"
                const val TAG = "Fancatch"
                const val UURL_TAG = "UURL"
                /**
                 * This Services object sits inside Values rather than beside it, so its path is
                 * Components.FanCatch.Logging.Values.Services. Its member names are mixed case,
                 * unlike the upper-case constants elsewhere.
                 */
                object Services {
                    const val Fancatch = "Fancatch"
                    const val UURL = "UURL"
                }
            }
        }
    }

    object FanMaker {
        const val NAME = "FanMaker"
        const val LOOKUP_KEY = "fanmaker_config"
        const val DEEPLINK = "fanmaker_launch"

        object Configurations {
            const val KEY = "sdk_key"
            /**
             * background_color also appears as a key under Pitch, ReactNative.Values and another
             * group's Configurations, so these constants all read the same field name.
             */
            const val COLOR = "background_color"
        }

        object Logging {
            object Values {
                const val FILE = "FanMakerProvider"
            }
        }
    }

    /**
     * The file label ends in .kt and the service label is all lowercase, while most service labels
     * elsewhere are capitalised.
     */
    object HiveMind {
        object Logging {
            object Values {
                const val FILE_HIVEMIND = "HiveMind.kt"
            }
            object Services {
                const val HIVEMIND = "hivemind"
            }
        }
    }

    object HlsrCarnival {
        const val NAME = "HLSR Carnival"
        const val LOOKUP_KEY = "hlsr_carnival_config"
        const val DEEPLINK = "hlsr_carnival_launch"
    }

    object IGotIt {
        const val NAME = "I Got It"
        const val LOOKUP_KEY = "i_got_it_init"
        const val DEEPLINK = "i_got_it_launch"

        /**
         * igi is the same string as Privacy.SDKKeys.IGI, so this identifier and the privacy key
         * match directly.
         */
        const val ANALYTICS_IDENTIFIER = "igi"

        object Tracking {
            const val PARTNER_TAG = "i_got_it"
            /**
             * The push message key here is item_type, whereas several other Tracking groups use
             * title.
             */
            const val PUSH_MESSAGE_KEY = "item_type"
        }

        object Logging {
            object Services {
                /**
                 * The service label is identical to NAME above, spaces included.
                 */
                const val IGI = "I Got It"
            }
        }
    }

    object Inbox {
        const val LOOKUP_KEY = "inbox"
    }

    object Lava {
        const val NAME = "Lava SDK"
        const val LOOKUP_KEY = "lava_config"
        /**
         * This group declares two deeplink names, one for an inbox and one for a pass, rather than
         * the single DEEPLINK of most groups.
         */
        const val INBOX_DEEPLINK = "lava_inbox"
        const val PASS_DEEPLINK = "lava_pass_launch"

        object Configurations {
            const val URL = "url"
        }

        object Logging {
            object Services {
                const val LAVA = "Lava"
                const val LAVA_ANALYTICS = "Lava_Analytics"
            }
        }

        /**
         * PUSH_MESSAGE_KEY title and INBOX Inbox are repeated word for word in two other Tracking
         * groups. INBOX is capitalised, unlike the lowercase PARTNER_TAG.
         */
        object Tracking {
            const val PARTNER_TAG = "lava"
            const val PUSH_MESSAGE_KEY = "title"
            const val INBOX = "Inbox"
        }
    }

    object LiquidTest {
        const val LOOKUP_KEY = "liquid_test"

        object Configurations {
            const val JSON_TEXT = "json_test"
        }
    }

    object LiveAudio {
        const val LOOKUP_KEY = "live_audio_player"

        /**
         * IMAGE_URL reads the key default_image, and AD_SLOTS shares the available_ad_slots string
         * with AdConfig and Media.Audio.
         */
        object Configurations {
            const val TITLE = "audio_stream_title"
            const val AUDIO_STREAM_URL = "audio_stream_url"
            const val IMAGE_URL = "default_image"
            const val AD_SLOTS = "available_ad_slots"
        }
    }

    object LottieAnimation {
        const val LOOKUP_KEY = "lottie_repeatable_screen"

        object Configurations {
            const val ANIMATION_JSON = "animation_json"
            const val BACKGROUND_COLOR = "animation_background_color"
            const val DEEPLINK = "animation_continuation_deeplink"
        }
    }

    /**
     * Media holds four sub-groups plus its own Configurations, which sits beside them. That makes
     * Media.Configurations.MAX_ROWS and Media.Audio.Configurations different paths.
     */
    object Media {
        object Audio {
            const val AUDIO_DETAIL = "audio_detail"
            const val AUDIO_LISTING = "audio_listing"

            object Configurations {
                /**
                 * on_share_deeplink is also Share.Configurations.DEEPLINK, so both constants
                 * address the same field.
                 */
                const val SHARE_DEEPLINK = "on_share_deeplink"
                const val AD_SLOTS = "available_ad_slots"
            }
        }

        object GalleryPhotoDetail {
            const val PHOTO_DETAIL = "gallery_photo_detail"
        }

        object PersonaHome {
            const val LOOKUP_KEY = "persona_home"
        }

        object Video {
            const val VIDEO_DETAIL = "video_detail"

            object Configurations {
                /**
                 * The stored key is disable_dvr, with the verb first, even though the constant is
                 * named DVR_DISABLED.
                 */
                const val DVR_DISABLED = "disable_dvr"
                const val CAST_ENABLED = "enable_chromecast"
            }
        }

        object Configurations {
            /**
             * This key ends in _v2, as SharedConfigurations.ADOBE_TRACK_JSON does, but the two
             * strings differ in their middle word, so they name separate fields.
             */
            const val MEDIA_JSON = "adobe_media_tracking_json_v2"
            const val FILTER_BY_KEY = "media_tag"
            const val MAX_ROWS = "max_rows"
        }
    }

    object Menu {
        /**
         * persona_menu equals Settings.FeedKeys.PERSONA_MENU, so the menu lookup and the feed key
         * share one string.
         */
        const val LOOKUP_KEY = "persona_menu"

        object Configurations {
            const val MENU_TEXT_COLOR = "list_text_color"
            /**
             * HIGHLIGHT_COLOR's key carries the account_center_ prefix even though its name does
             * not.
             */
            const val HIGHLIGHT_COLOR = "account_center_highlight_color"
            const val ACCOUNT_CENTER_BACKGROUND_COLOR = "account_center_background"
            const val ACCOUNT_CENTER_HEADING_FIRST = "account_center_heading_first"
            const val ACCOUNT_CENTER_HEADING_SECOND = "account_center_heading_second"
            const val ACCOUNT_CENTER_IMAGE_URL = "account_center_image_url"
            const val FOOTER_DEEPLINK = "footer_deep_link"
            const val FOOTER_IMAGE = "footer_image_url"
        }
    }

    object OneTrust {
        const val NAME = "OneTrust"
        const val LOOKUP_KEY = "onetrust_config"

        object Configurations {
            const val CONSENT_DOMAIN_LIST = "consent_domain_list"
        }

        /**
         * These lookup keys are lowercase snake_case, while Configurations holds a single list
         * key.
         */
        object LookupKeys {
            const val ONETRUST_SETTINGS = "onetrust_preferences"
            const val ONETRUST_DEBUG = "onetrust_debug"
        }
    }

    object OTT {
        const val NAME = "Cleeng SDK"
        const val LOOKUP_KEY = "cleeng_config"
        const val USER_DATA_KEY = "cleeng"

        object Preferences {
            const val UPDATE_TAGS_AT = "update_tags_at"
        }

        /**
         * DEBUG uses a hyphen where the other keys use underscores, and LOGOUT has no prefix.
         * SUBSCRIBE_PITCH holds the same subscribe_pitch string as Pitch.LookupKeys.OTT_PITCH.
         */
        object LookupKeys {
            const val LOGIN = "cleeng_login"
            const val SIGNUP = "cleeng_sign_up"
            const val FORGOT_PASSWORD = "cleeng_reset_password"
            const val ACCOUNT = "cleeng_your_account"
            const val SUBSCRIBE_PITCH = "subscribe_pitch"
            const val SUBSCRIPTIONS = "cleeng_your_subscriptions"
            const val LOGOUT = "logout"
            const val DEBUG = "cleeng-info"
            const val CHECK_ENTITLED = "check_contents_entitled"
            const val RECOVERY = "disaster_recovery"
            const val PURCHASE_HANDSHAKE = "purchase_handshake"
        }

        object Configurations {
            const val SUPPORT_DEEPLINK = "contact_support_deeplink"
            /**
             * primary_button_text is what Pitch's PRIMARY_BUTTON_PREFIX, an underscore and
             * BUTTON_TEXT_POSTFIX spell when joined.
             */
            const val PRIMARY_BUTTON_TEXT = "primary_button_text"
            const val RECEIPT_ADDITIONAL_PARAM = "capi_send_reciept_additional_query_param"
        }

        object Logging {
            object Tags {
                const val CLEENG = "Cleeng"
            }

            object Services
            /**
             * Two parameter labels, both lowercase snake_case. The sibling Services object
             * declares no members.
             */
            object Params {
                const val SUBSCRIBER_ID = "subscriber_id"
                const val INSTALLATION_ID = "installation_id"
            }
        }

        object Values {
            const val LANGUAGE_CODE = "language_code"
        }
    }

    object PartnerWebView {
        const val LOOKUP_KEY = "open_webview"
    }

    object Pitch {
        /**
         * The same onboarding_flow string as AppConfig.Configurations.ONBOARD_FLOW.
         */
        const val ONBOARD_FLOW = "onboarding_flow"

        object LookupKeys {
            /**
             * All keys are lowercase snake_case. OTT_PITCH is subscribe_pitch, also declared under
             * the OTT lookup keys.
             */
            const val GET_STARTED_ONETRUST = "get_started_setup_one_trust"
            const val NOTIFICATIONS_SETUP = "notification_setup"
            const val NOTIFICATION_TOPICS_SETUP = "notification_setup_topic"
            const val LOCATION_SETUP = "location_setup"
            const val TERMS = "onboarding_terms"
            const val OTT_PITCH = "subscribe_pitch"
            const val ONBOARDING_PITCH = "onboarding_pitch"
            const val OTT_ONBOARDING_PITCH = "onboarding_ott"
            const val SSO_PITCH = "sso_pitch"
        }

        object Configurations {
            const val SHOW_CLOSE_BUTTON = "show_close_button"
            const val BUTTON_BORDER_COLOR = "button_border_color"
            const val FAILURE_TEXT = "failure_text"
            const val FOREGROUND_TEXT_COLOR = "foreground_text_color"

            /**
             * TERMS_DEEPLINK and TERMS_OF_SERVICE_DEEPLINK, declared further down, are different
             * keys: terms_of_service_on_tap_deeplink and link_to_terms_of_service. Each reads its
             * own field.
             */
            const val TERMS_TEXT = "terms_of_service_text"
            const val TERMS_LINK_TEXT = "terms_of_service_link_text"
            const val TERMS_DEEPLINK = "terms_of_service_on_tap_deeplink"
            const val PRIVACY_POLICY_DEEPLINK = "privacy_policy_on_tap_deeplink"
            const val RESTORE_LINK_TEXT = "restore_link_text"
            const val RESTORE_LINK_DEEPLINK = "restore_link_deep_link"

            const val SKIP_BUTTON_TEXT = "skip_button_text"
            const val TERMS_OF_SERVICE_DEEPLINK = "link_to_terms_of_service"
            const val VERSION = "version"
            const val MESSAGE = "message"
            const val PRIMARY_BUTTON_COLOR = "primary_button_color"
            /**
             * The prefix and postfix constants line up with the full keys declared here. For
             * example, primary_button joined by an underscore to color gives primary_button_color,
             * the value of PRIMARY_BUTTON_COLOR. skip_button joined to text gives
             * skip_button_text, the value of SKIP_BUTTON_TEXT.
             */
            const val DEFAULT_BUTTON_PREFIX = "default_button"
            const val MESSAGE_TEXT_COLOR = "message_text_color"
            const val BACKGROUND_COLOR = "background_color"
            const val LINE_COLOR = "horizontal_line_color"
            const val TOGGLE_COLOR = "toggle_color"
            const val BACKGROUND_IMAGE = "background"
            const val PERSONA_OVERRIDE = "marketing_campaign_persona_lookup_key_override"
            const val FOREGROUND_IMAGE = "foreground"
            /**
             * The text-colour postfix is border_text_color. Joined to a prefix with an underscore,
             * it gives keys such as secondary_button_border_text_color, a full key this object
             * does not declare by name.
             */
            const val BUTTON_TEXT_COLOR_POSTFIX = "border_text_color"
            const val BUTTON_COLOR_POSTFIX = "color"
            const val BUTTON_TEXT_POSTFIX = "text"
            const val SKIP_BUTTON_PREFIX = "skip_button"
            const val PRIMARY_BUTTON_PREFIX = "primary_button"
            const val SECONDARY_BUTTON_PREFIX = "secondary_button"
            /**
             * The deeplink keys end in _deep_link, a suffix not declared as a postfix constant, so
             * they cannot be built from BUTTON_*_POSTFIX values.
             */
            const val PRIMARY_BUTTON_DEEPLINK = "primary_button_deep_link"
            const val SECONDARY_BUTTON_DEEPLINK = "secondary_button_deep_link"
        }

        object Preferences {
            /**
             * Two separate flags, one for intro screens and one for the app intro, so each can be
             * set without the other.
             */
            const val SEEN_INTRO_SCREENS = "user_seen_intro_screens"
            const val SEEN_APP_INTRO = "has_user_seen_appintro"
        }
    }

    object Person {
        object Configurations {
            const val PERSON_TYPE = "person_type"
            /**
             * on_tap_deeplink, shared with Content.Configurations.DEEPLINK.
             */
            const val DEEPLINK = "on_tap_deeplink"
        }
    }

    object Privacy {
        /**
         * Category codes are strings with leading zeros, so they must be compared as strings. An
         * integer or a differently padded string would not match.
         */
        object Categories {
            const val STRICTLY_NECESSARY = "C0001"
            const val PERFORMANCE = "C0002"
            const val FUNCTIONAL = "C0003"
            const val TARGETING = "C0004"
            const val SOCIAL = "C0005"
        }

        /**
         * All lowercase. Several entries, such as lava, rover, adobe and igi, equal strings
         * declared in AppConfig.Values or other groups' identifiers.
         */
        object SDKKeys {
            const val FIREBASE_ANALYTICS = "firebase_analytics"
            const val FIREBASE_AUTH = "firebase_auth"
            const val FIRESTORE = "firestore"
            const val GOOGLE_ADS = "google_ads"
            const val CYNETOR = "cynetor"
            const val CUE = "cue"
            const val LAVA = "lava"
            const val ROVER = "rover"
            const val STORYTELLER = "storyteller"
            const val ADOBE = "adobe"
            const val IGI = "igi"
            const val FANMAKER = "fanmaker"
            const val VELVARO = "velvaro"
            const val XENIAL = "xenial"
            const val FANREACH_TARGETING = "fanreach_targeting"
        }

        /**
         * The three integers are ordered: NOT_COLLECTED at -1 is below REVOKED at 0, which is
         * below CONSENTED at 1. A test such as status > REVOKED is true only for CONSENTED, and
         * status >= REVOKED excludes only NOT_COLLECTED.
         */
        object ConsentStatus {
            const val CONSENTED = 1
            const val REVOKED = 0
            const val NOT_COLLECTED = -1
        }

        object Logging {
            object Params {
                const val SDK_KEY = "sdk_key"
                const val GUID = "guid"
            }

            /**
             * Mixes file labels that carry a .kt suffix with readable status phrases that contain
             * spaces.
             */
            object Values {
                const val PRIVACY_FILE = "AlliancePrivacyUtil.kt"
                const val ONETRUST_FILE = "OneTrustProvider.kt"
                const val ONETRUST_SERVICE = "OneTrust"
                const val CONSENT_UPDATED = "Consent Updated"
                const val CONSENT_UPDATE_FAILED = "Consent Update Failed"

            }
        }
    }

    object ReactNative {
        const val LOOKUP_KEY = "simple_rn"

        /**
         * Two lookup keys with a shared block_container_ prefix.
         */
        object LookupKeys {
            const val BLOCK_PREVIEW = "block_container_preview"
            const val BLOCK_SCREEN = "block_container_screen"
        }

        /**
         * Field names, all lowercase snake_case. SCHEDULES and RULES equal
         * Settings.FeedKeys.SCHEDULES and RULES, and DEBUG equals Settings.DEBUG_LOOKUP_KEY.
         */
        object Values {
            const val PERSONA_LOOKUP_KEY = "persona_lookup_key"
            const val DEBUG = "debug"
            const val USER_DATA = "user_data"
            const val URL_SCHEME = "url_scheme"
            const val APP_LOOKUP_KEY = "app_lookup_key"
            const val LANGUAGE = "language"

            const val BACKGROUND_COLOR = "background_color"
            const val PACIFIER_IMAGE = "pacifier_image"

            const val ID = "id"

            const val HOST = "host"

            const val COMPONENT_NAME = "component_name"
            const val CORRELATION_ID = "correlation_id"

            const val SCHEDULES = "schedules"
            const val RULES = "rules"
        }

        object Logging {
            object Values {
                const val CONTEXT_TAG = "React Native Log"
                const val PERSONALIZER_CONTEXT_TAG = "Personalization Log"
            }

            object Services {
                const val REACT_NATIVE_LOGGER = "React Native Logger"
                const val PERSONALIZER_LOGGER = "Personalization Logger"
            }

            object Files {
                const val PROVIDER = "RNProvider"
                const val PERSONALIZATION_MODULE = "RNPersonalizationModule"
            }

            /**
             * LEVEL and LEVEL_CODE are separate labels, level and levelCode, so each names its own
             * field. levelCode is camelCase, unlike the rest.
             */
            object Params {
                const val LEVEL = "level"
                const val LEVEL_CODE = "levelCode"
                const val PARAMS = "params"
                const val MESSAGE = "message"
            }
        }
    }

    object SecureWebView {
        const val LOOKUP_KEY = "secure_webview"

        object Configurations {
            const val URL = "url"
        }
    }

    object Review {
        const val LOOKUP_KEY = "review"
    }

    object Roster {
        /**
         * Each value is a snake_case field name. NAME is name, distinct from the separate
         * first_name and last_name options.
         */
        object Sort {
            const val JERSEY = "jersey_number"
            const val NAME = "name"
            const val POSITION = "position"
            const val LAST_NAME = "last_name"
            const val FIRST_NAME = "first_name"
        }

        object Configurations {
            /**
             * The group key is plural, group_by_keys, while the sort key is singular, sort_by_key.
             */
            const val SORT_BY = "sort_by_key"
            const val GROUP_BY = "group_by_keys"
        }
    }

    object Rover {
        const val NAME = "Rover SDK"
        /**
         * LOOKUP_KEY uses an _init suffix, and the group declares several deeplink names.
         * ROVER_DEBUG uses hyphens where the others use underscores.
         */
        const val LOOKUP_KEY = "rover_init"
        const val DEEPLINK = "rover_inbox"
        const val JUDO_DEEPLINK = "rover_clips"
        const val ROVER_MODAL_DEEPLINK = "rover_modal"
        const val ROVER_DEEPLINK = "rover_deeplink_launcher"
        const val JUDO_SCREEN = "judo_repeatable_screen"
        const val USER_DATA_KEY = "rover"
        const val ROVER_DEBUG = "rover-judo-debug"

        /**
         * INBOX is the capitalised Inbox shared with two other Tracking groups. SITE_SECTION
         * contains a hyphen.
         */
        object Tracking {
            const val PARTNER_TAG = "rover"
            const val INBOX = "Inbox"
            const val SITE_SECTION = "judo-rover"
            const val EXPERIENCE = "experience"
            const val SCREEN = "screen"
        }

        object Logging {
            object Values {
                const val FILE_USER_ATTRIBUTES = "RoverUserAttributesProvider"
            }

            object Services {
                const val ROVER = "Rover"
                const val ROVER_ANALYTICS = "Rover_Analytics"
                const val ROVER_ATTRIBUTES = "Rover User Attributes"
                const val JUDO = "Judo"
            }


        }

        object Configurations {
            /**
             * deep_link, with an underscore, differs from the deeplink and on_tap_deeplink keys
             * used elsewhere.
             */
            const val DEEPLINK = "deep_link"
            const val URL = "url"
        }
    }

    object SeatGeek {
        const val NAME = "SeakGeek"
        const val LOOKUP_KEY = "seatgeek_config"
        const val DEEPLINK = "seatgeek_launcher"

        const val USER_DATA_KEY = "seatgeek"

        object Configurations {
            const val INSTANCE_NAME = "instance_name"
            /**
             * client_id is the same key string as CLIENT_ID in the first group's Configurations.
             */
            const val CLIENT_ID = "client_id"
            const val REDIRECT_URI = "redirect_uri"
        }
    }

    object Schedule {
        object LookupKeys {
            /**
             * Two lookup keys, one for a league schedule and one for a team schedule.
             */
            const val LEAGUE_SCHEDULE = "league_schedule"
            const val TEAM_SCHEDULE = "team_schedule"
        }

        object Configurations {
            /**
             * Header colours come in default, live, away and home variants, each split into a
             * background key and a text key. HOUR_OFFSET and KEY_GAME_HANDLING share the key_game_
             * prefix.
             */
            const val DEFAULT_HEADER_BG = "default_header_background_color"
            const val DEFAULT_HEADER_TEXT = "default_header_text_color"
            const val LAST_GAME_TEXT = "last_game_text"
            const val NEXT_GAME_TEXT = "next_up_text"
            const val LIVE_GAME_TEXT = "live_game_text"
            const val KEY_GAME_HANDLING = "key_game_handling"
            const val LIVE_HEADER_BG = "next_live_header_background_color"
            const val LIVE_HEADER_TEXT = "next_live_header_text_color"
            const val AWAY_HEADER_BG = "label_away_background_color"
            const val AWAY_HEADER_TEXT = "label_away_text_color"
            const val HOME_HEADER_BG = "label_home_background_color"
            const val HOME_HEADER_TEXT = "label_home_text_color"
            const val ACTION_ICON = "action_icon_android"
            const val SHOW_AWAY_TICKETS = "show_away_buy_tickets_icon"
            const val LABEL = "label"
            const val SECONDARY_LABEL = "secondary_label"
            const val HIDE_PRE_SEASON = "hide_pre_season"
            const val SHOW_LOCATION_LABEL = "show_location_label"
            const val GROUP_BY = "group_games_by"
            const val FILTER_BY = "filter_games_by"
            const val TAB_BY = "tab_by"
            const val LABEL_PAST = "post_game_label"
            const val HOUR_OFFSET = "key_game_hour_offset"
            const val TICKETS_DEEPLINK = "on_tap_ticket_deeplink"
        }

        /**
         * These option values are lowercase. NONE equals AppConfig.Values.NONE.
         */
        object ConfigurationValue {
            const val PIN_TO_TOP = "pin_to_top"
            const val DAY = "day"
            const val LEAGUE = "league"
            const val TEAM = "team"
            const val TICKETS = "tickets"
            const val PRESEASON = "pre_season"
            const val NONE = "none"

            const val SCROLL_TO_GAME = "scroll_to_game"
            const val WEEK = "week"
            const val MONTH = "month"
        }

        /**
         * These camelCase keys are distinct from the snake_case configuration keys. Live colours
         * have separate home and away keys here, four in all, while Configurations has just one
         * live background key and one live text key.
         */
        object ColorMapKey {
            const val LIVE_BG_HOME = "nextLiveBgHome"
            const val LIVE_BG_AWAY = "nextLiveBgAway"
            const val LIVE_TEXT_HOME = "nextLiveTextHome"
            const val LIVE_TEXT_AWAY = "nextLiveTextAway"

            const val DEFAULT_BG = "defaultBg"
            const val DEFAULT_TEXT = "defaultText"
            const val HOME_BG = "homeBg"
            const val HOME_TEXT = "homeText"
            const val AWAY_BG = "awayBg"
            const val AWAY_TEXT = "awayText"
        }
    }

    object SFMC {
        const val NAME = "Sales Force Marketing Cloud"
        const val LOOKUP_KEY = "sales_force_marketing_cloud"
        const val DEEPLINK = "sfmc_inbox"
        const val DEBUG = "sfmc_info"

        /**
         * PARTNER_TAG is lowercase, while PUSH_MESSAGE_KEY title and INBOX Inbox are repeated in
         * other Tracking groups.
         */
        object Tracking {
            const val PARTNER_TAG = "sfmc"
            const val PUSH_MESSAGE_KEY = "title"
            const val INBOX = "Inbox"
        }

        object Logging {
            object Services {
                const val SFMC = "SFMC"
                const val SFMC_ANALYTICS = "SFMC_Analytics"
                const val SFMC_IN_APP_MESSAGE = "SFMC_In_App_Message"
                const val SFMC_NOTIFICATION = "SFMC_Notification"
                const val SFMC_PUSH_NOTIFICATION = "SFMC_Push_Notification"
            }

            object Values {
                const val FILE_ANALYTICS = "SFMCAnalyticsProvider"
            }
        }
    }

    object Settings {
        /**
         * Keys use mixed separators: underscores in debug_tools, hyphens in advanced-settings and
         * the admin, logging and hivemind keys, and camelCase in userDataMapsDebug and sdkInfo.
         * Each must be matched exactly.
         */
        const val LOOKUP_KEY = "settings"
        const val ADVANCED_LOOKUP_KEY = "advanced-settings"
        const val ADMIN_FEED_VIEW = "admin-feed-view"
        const val ADMIN_FEED_DETAIL = "admin-feed-detail"

        const val DEBUG_LOOKUP_KEY = "debug"
        const val DEBUG_TOOLS = "debug_tools"
        const val DEBUG_INFO = "_"

        const val LOGGING_DEBUG = "logging-debug"
        const val USER_MAP_LOOKUP_KEY = "userDataMapsDebug"
        const val HIVEMIND_DEBUG = "hivemind-debug"
        const val SDK_INFO_LOOKUP_KEY = "sdkInfo"

        object Configurations {
            const val TOP_NAV_SUB_HEADER_TEXT = "top_nav_sub_header_text"
            const val BOTTOM_NAV_SUB_HEADER_TEXT = "bottom_nav_sub_header_text"
            /**
             * The key names the user's notification channel groups. Its format is not fixed here.
             */
            const val NOTIFICATION_CHANNEL_GROUPS = "user_notification_channel_groups"
        }

        /**
         * SCHEDULES and RULES equal ReactNative.Values entries. MANIFEST is manifest, which
         * differs from Values.MODE_MANIFEST, manifest_items.
         */
        object FeedKeys {
            const val APP_PERSONAS = "app_personas"
            const val PERSONA_INFO = "persona_info"
            const val PERSONA_MENU = "persona_menu"
            const val APP_COMPONENTS = "app_components"
            const val PERSONA_COMPONENTS = "persona_components"
            const val MANIFEST = "manifest"
            const val SCHEDULES = "schedules"
            const val RULES = "rules"
        }

        object Values {
            const val ADVANCED_PASSWORD = "<advanced-password>"
            const val BASIC_PASSWORD = "<basic-password>"
            /**
             * Although it sits in Values, this string has the same preference_ prefix as the keys
             * under Preferences.
             */
            const val NOTIFICATION_FILTER = "preference_notification_channel"
            const val MODE_FEEDS = "feeds"
            const val MODE_MANIFEST = "manifest_items"
        }

        object Preferences {
            /**
             * Both development-mode flags are separate keys, so one can be on while the other is
             * off.
             */
            const val ADVANCED_DEVELOPMENT_MODE = "preference_advanced_development_mode"
            const val DEVELOPMENT_MODE = "preference_development_mode"
            const val NOTIFICATIONS_ENABLED = "preference_notifications_enabled"
            const val LOGGING_ENABLED = "preference_logging_enabled"
        }
    }

    object SharedConfigurations {
        /**
         * Keys shared across components. PARTNER_TAG here is the field name partner_tag, not a tag
         * value like the PARTNER_TAG constants inside each Tracking group.
         */
        const val INBOUND_ANALYTICS_MAPPING = "inbound_analytics_mapping"
        const val OUTBOUND_ANALYTICS_MAPPING = "outbound_analytics_mapping"
        const val OUTBOUND_USER_PROPERTIES_MAPPING = "outbound_user_properties_mapping"
        /**
         * story_teller_category_id, with an underscore inside story_teller, is a different string
         * from a later group's CATEGORY_ID, category_id.
         */
        const val STORYTELLER_CATEGORY = "story_teller_category_id"
        const val PARTNER_TAG = "partner_tag"

        const val SET_USER_ID = "set_user_id"
        const val AD_UNIT_ID = "ad_unit_id"

        const val ADOBE_TRACK_JSON = "adobe_tracking_json_v2"
    }

    object SharedValues {
        const val EMPTY = ""
        /**
         * Field names topic and value, which name the parts of a notification channel entry.
         */
        const val NOTIFICATION_CHANNEL_TOPIC = "topic"
        const val NOTIFICATION_CHANNEL_VALUE = "value"

        object Logging {
            /**
             * ROUTING appears in Files as RoutingProvider and in Services as Routing. The two
             * constants have different values despite the same name.
             */
            object Files {
                const val UTIL_PACKAGE = "PackageUtils"
                const val ROUTING = "RoutingProvider"
            }

            object Services {
                const val TRACKABLE = "Trackable"
                const val ROUTING = "Routing"
                const val MAP_EXTENSIONS = "Map Extensions"
                const val APP_SHARED = "App"
            }

            object Params {
                const val ERROR = "error"
                const val RESPONSE = "response"
                const val PARAMS = "params"
                const val EVENT_PARAMETERS = "event_parameters"
                const val ENDPOINT_URL = "endpoint_url"
                const val NAME = "name"
                const val LINK = "link"
                const val TOKEN = "token"
                const val ROUTE = "deeplink_route"
            }

            object Values {
                const val ANALYTICS = "Analytics"
                /**
                 * CREATE, RESUME and PAUSE equal the names of Android's Activity lifecycle
                 * callbacks. OPEN contains a space.
                 */
                const val CREATE = "onCreate"
                const val RESUME = "onResume"
                const val PAUSE = "onPause"
                const val INIT = "Init"
                const val IN_APP_MESSAGE = "In_App_Message"
                const val NOTIFICATION = "Notification"
                const val PUSH_NOTIFICATION = "Push_Notification"
                const val USER_ATTRIBUTES = "User_Attributes"
                const val OPEN = "App Open"
            }
        }

        object Tracking {
            /**
             * A single asterisk character, compared as a string.
             */
            const val EVENT_WILDCARD = "*"
        }
    }

    object SimpleScreen {
        const val LOOKUP_KEY = "simple_screen"

        object Configurations {
            /**
             * HEADER reads hero_image, and ANALYTICS_LABEL ends with a digit, analytics_label1.
             */
            const val HEADER = "hero_image"
            const val HEADING = "heading"
            const val SUBHEADING = "sub_heading"
            const val MESSAGE = "message"
            const val ANALYTICS_LABEL = "analytics_label1"

            /**
             * Buttons one to three each have a label key and a link key, named with number words
             * rather than digits.
             */
            const val B1_LABEL = "button_one_label"
            const val B1_LINK = "button_one_link"

            const val B2_LABEL = "button_two_label"
            const val B2_LINK = "button_two_link"

            const val B3_LABEL = "button_three_label"
            const val B3_LINK = "button_three_link"
        }
    }

    object Storyteller {
        const val NAME = "StoryTeller"
        /**
         * LOOKUP_KEY and the Configurations keys spell story_teller with an underscore, while
         * DEEPLINK and the lookup keys use storyteller as one word, so the two forms are not
         * interchangeable.
         */
        const val LOOKUP_KEY = "story_teller_init"
        const val DEEPLINK = "storyteller_launch"

        object Tracking {
            const val PARTNER_TAG = "Storyteller"
        }

        object LookupKeys {
            /**
             * Lookup keys come as single modal forms and embedded forms, and all start with
             * storyteller_.
             */
            const val STORY = "storyteller_single_story_modal"
            const val EMBEDDED_STORY = "storyteller_repeatable_story"

            const val CLIP = "storyteller_single_clip_modal"
            const val EMBEDDED_CLIPS = "storyteller_embedded_clips"

            const val CATEGORY = "storyteller_category_modal"
            const val COLLECTION = "storyteller_clip_collection_modal"
            const val EMBEDDED_SCREEN = "storyteller_embedded_screen"
        }

        object Configurations {
            const val KEY = "story_teller_api_key"
            const val DOMAIN = "story_teller_associated_domain"
            const val CATEGORY_ID = "category_id"
            const val CLIP_ID = "clip_id"
            const val COLLECTION_ID = "collection_id"
            const val STORY_ID = "story_id"
            const val SCREEN_KEY = "screen_key"
            const val BACKGROUND_COLOR = "background_color"
            const val TEXT_COLOR = "text_color"
            const val CIRCLE_COLOR = "circle_color"
            const val ENABLE_VIEW_ANALYTICS = "enable_viewing_analytics"
            const val ENABLE_VIDEO_ANALYTICS = "enable_user_video_analytics"
        }

        object Views {
            /**
             * View names, separate from the lookup keys even though they share the prefix.
             */
            const val ROW = "storyteller_row"
            const val CLIP = "storyteller_clip"
        }

        object Logging {
            object Values {
                const val SERVICE = "Storyteller"
            }

            object Params {
                const val ATTRIBUTES = "user_attributes"
            }
        }
    }

    object StyleConfig {
        const val LOOKUP_KEY = "style_config"

        object Configurations {
            /**
             * Button text, background and border each have a _default key and an _override key.
             * Text and screen background have only an override.
             */
            const val TEXT_COLOR_OVERRIDE = "text_color_override"
            const val SCREEN_BACKGROUND_COLOR_OVERRIDE = "screen_background_color_override"

            const val BUTTON_TEXT_COLOR = "button_text_color_default"
            const val BUTTON_TEXT_COLOR_OVERRIDE = "button_text_color_override"

            const val BUTTON_BACKGROUND_COLOR = "button_background_color_default"
            const val BUTTON_BACKGROUND_COLOR_OVERRIDE = "button_background_color_override"

            const val BUTTON_BORDER_COLOR = "button_border_color_default"
            const val BUTTON_BORDER_COLOR_OVERRIDE = "button_border_color_override"

            const val TOP_BAR_ICON = "top_bar_icon"
        }
    }

    object Share {
        const val MEDIA_SHARE = "media_share"

        object Configurations {
            const val DEEPLINK = "on_share_deeplink"
        }

        object PhotoDetail {
            /**
             * The template's scheme is followed by photo_share, the value of SHARE_HOST. Its
             * braced tokens include {Photo.imageUrl}, which appears twice. The template as a whole
             * is one constant.
             */
            const val SHARE_URL =
                "alliance-new-sandbox://photo_share?content_type=photo&analytics_title={Photo.analytics_title}&analytics_id={Photo.analytics_id}&share_url={Photo.imageUrl}&image_url={Photo.imageUrl}&click_tracking_name=Share"
            const val SHARE_HOST = "photo_share"
        }
    }

    object Ticketmaster {
        /**
         * The two config lookup keys share the ticketmaster_ignite_ prefix. USER_DATA_KEY,
         * ANALYTICS_IDENTIFIER and Logging.Values.PARTNER_TAG all hold the same lowercase string.
         */
        const val LOOKUP_KEY = "ticketmaster_ignite_config"
        const val PERSONA_CONFIG_LOOKUP_KEY = "ticketmaster_ignite_persona_config"
        const val USER_DATA_KEY = "ticketmaster"
        const val ANALYTICS_IDENTIFIER = "ticketmaster"
        object LookupKeys {
            /**
             * The two legacy keys have no ignite segment, while MANAGE and the detail keys do, so
             * the legacy and newer keys select different entries.
             */
            const val PURCHASE_LEGACY = "ticketmaster_purchase_tickets"
            const val MANAGE_LEGACY = "ticketmaster_manage_tickets"

            const val DEBUG = "tm-ignite-debug"
            const val MANAGE = "ticketmaster_ignite_manage_tickets"

            const val EVENT_DETAIL = "ticketmaster_ignite_event_detail"
            const val VENUE_DETAIL = "ticketmaster_ignite_venue_detail"
            const val ATTRACTION_DETAIL = "ticketmaster_ignite_attraction_detail"
            const val TICKET_DETAIL = "ticketmaster_ignite_ticket_detail"

            const val TICKET_MODULES = "tm_my_tickets"
        }

        object Configurations {
            const val KEY = "consumer_api_key"
            const val API_ENDPOINT = "api_endpoint"
            const val MARKET_DOMAIN = "market_domain"
            const val SHOW_NFL_BRANDING = "show_nfl_branding"
            const val EVENT_ID = "event_id"
            const val ATTRACTION_ID = "attraction_id"
            const val VENUE_ID = "venue_id"
            const val ENABLE_MODULES = "enable_modules"
            /**
             * MODULES names the field that lists prebuilt ticket modules, whose entries are given
             * in Modules below. ENABLE_MODULES is a separate field.
             */
            const val MODULES = "pre_built_ticket_modules"
            const val CAME_FROM = "came_from"

            const val SHOW_CALENDAR = "show_calendar_toolbar_button"
            const val PRIMARY_COLOR = "branding_color"

            const val SHOW_RESALE_BANNER = "show_resale_message_banner"
            const val SHOW_RESALE_SOFT = "show_resale_soft_landing"

            const val SHOW_SHARE = "show_share_toolbar_button"
            const val SHOW_INFO = "show_info_toolbar_button"

            const val NAME = "display_name"

            /**
             * The two deeplink keys use the single-word deeplink spelling.
             */
            const val CONCESSION_DEEPLINK = "concession_deeplink"
            const val WALLET_DEEPLINK = "wallet_deeplink"
        }

        object Logging {
            object Params {
            }

            object Values {
                const val SERVICE = "Ticketmaster"
                const val PROVIDER = "TicketmasterProvider"
                const val PARTNER_TAG = "ticketmaster"
            }
        }

        object Modules {
            /**
             * Every module value starts with tm_, as LookupKeys.TICKET_MODULES does.
             */
            const val INVOICES = "tm_invoice"
            const val CONCESSIONS = "tm_venue_concessions"
            const val DIRECTIONS = "tm_venue_directions"
            const val SEAT_UPGRADES = "tm_seat_upgrades"
            const val MORE_TICKETS = "tm_more_ticket_actions"
        }

        object Preferences {
            /**
             * This key uses mixed-case words separated by underscores, unlike the lowercase
             * preference keys elsewhere.
             */
            const val INSTANCE_PREF = "Shared_Pref_Psdk_Saved_Instance"
        }
    }

    object TopTabContainer {
        const val LOOKUP_KEY = "top_tab_container"
    }

    object CyneTor {
        const val NAME = "CyneTor SDK"
        /**
         * The lookup key's words do not follow the object name, and DEEPLINK_VN is the short value
         * vn.
         */
        const val LOOKUP_KEY = "venue_next_config"
        const val DEEPLINK_VN = "vn"
        const val DEEPLINK_SCREEN = "venue_next_screen"


        object BundleParams {
            const val VN_HOST = "vn_use_new_routing"
        }

        object Actions {
            /**
             * ACTION is action, the same value as the first group's Actions.ACTION. QR is qrcode
             * and SCAN is scanandpay, written without separators.
             */
            const val QR = "qrcode"
            const val ACTION = "action"

            const val WALLET = "wallet"
            const val DRINKS = "drinks"
            const val FNB = "fnb"
            const val MERCHANDISE = "merchandise"
            const val SCAN = "scanandpay"

            const val ORDERS = "orders"
            const val EXPERIENCE = "experience"

        }

        object Configurations {
            /**
             * KEY and ENCODED_KEY are separate fields, initialize_key and encoded_key.
             */
            const val KEY = "initialize_key"
            const val ENCODED_KEY = "encoded_key"
            const val LOGIN_PROVIDER = "login_provider"
            const val ORGANIZATION = "organization_key"
            const val SCREEN = "screen"
        }
    }

    object Xenial {
        const val DEEPLINK = "xenial_feature"
        const val NAME = "Xenial"
        const val LOOKUP_KEY = "xenial_config"

        object Configurations {
            /**
             * Every key carries the xenial_ prefix, so client_id and similar names here never
             * collide with the unprefixed keys of other groups.
             */
            const val API_URL = "xenial_api_url"
            const val AUTH_URL = "xenial_auth_url"
            const val CLIENT_ID = "xenial_client_id"
            const val CLIENT_SECRET = "xenial_client_secret"
            const val BASE_URL = "xenial_base_url"
            const val GRANT_TYPE = "xenial_grant_type"
        }
    }

    object Velvaro {
        const val NAME = "Velvaro"
        const val LOOKUP_KEY = "velvaro_init"
        const val DEEPLINK = "velvaro_launch"

        object Configurations {
            /**
             * experience_id differs from LookupKeys.EXPERIENCE, a prefixed lookup key.
             */
            const val EXPERIENCE_ID = "experience_id"
        }

        object LookupKeys {
            const val EXPERIENCE = "velvaro_experience"
        }

        object Tracking {
            const val PARTNER_TAG = "velvaro"
        }

        object Logging {
            object Values {
                /**
                 * Mixes a listener label, a .kt file label and the field name json.
                 */
                const val ANALYTICS_LISTENER = "Analytics_Listener"
                const val ANALYTICS_FILE = "VelvaroAnalyticsBroadcastReceiver.kt"
                const val ANALYTICS_JSON = "json"
            }

            object Services {
                const val VELVARO_ANALYTICS = "Velvaro_Analytics"
            }
        }
    }
}
