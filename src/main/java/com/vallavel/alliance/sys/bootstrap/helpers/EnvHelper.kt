/*
 * Reads the app's string configuration through ResourceProvider into one AllianceEnv, and can
 * flatten that object back into a key/value map. loadEnvironment first turns the INCLUDE_*
 * strings, plus the presence of a logging token, into an Includes value. It then passes that value
 * to each provider loader, which reads that provider's keys only when its flag is set and
 * otherwise returns the type's no-argument instance. toMap walks the finished AllianceEnv: it
 * always writes the flags, app values and build values, and it adds each provider section only
 * when that provider's flag is true, masking selected values through the private String? extension
 * at the end.
 */
package com.vallavel.alliance.sys.bootstrap.helpers

import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.constants.AdobeParameters
import com.vallavel.alliance.sys.providers.constants.AllianceEnv
import com.vallavel.alliance.sys.providers.constants.AppParameters
import com.vallavel.alliance.sys.providers.constants.BuildParameters
import com.vallavel.alliance.sys.providers.constants.IGIParameters
import com.vallavel.alliance.sys.providers.constants.Includes
import com.vallavel.alliance.sys.providers.constants.LavaParameters
import com.vallavel.alliance.sys.providers.constants.LogzParameters
import com.vallavel.alliance.sys.providers.constants.OneTrustParameters
import com.vallavel.alliance.sys.providers.constants.RoverParameters
import com.vallavel.alliance.sys.providers.constants.SFMCParameters
import com.vallavel.alliance.sys.providers.constants.SeatGeekParameters
import com.vallavel.alliance.sys.providers.constants.StoryTellerParameters
import com.vallavel.alliance.sys.providers.constants.TicketmasterParameters

/**
 * Holds no fields; each call reads ResourceProvider afresh, so calling loadEnvironment twice
 * performs every lookup twice.
 */
object EnvHelper {

    /**
     * Builds the environment in one pass. The flags come first, then the app and build values,
     * which are read unconditionally, then the provider sections, which are gated by those flags.
     */
    fun loadEnvironment(): AllianceEnv {
        // set includes
        val hasTicketmaster = ResourceProvider.getString("INCLUDE_TICKETMASTER_SDK", "false") == "true"
        // A flag is set only when the stored string equals "true" exactly. "TRUE", "1" or a
        // missing key (which falls back to "false") all leave it false.
        val hasSeatgeek = ResourceProvider.getString("INCLUDE_SEATGEEK_SDK", "false") == "true"
        // This flag, like every flag below that has no matching load...Parameters method, only
        // reaches Includes and later toMap. No further keys are read for it.
        val hasAxs = ResourceProvider.getString("INCLUDE_AXS_SDK", "false") == "true"
        val hasAdobe = ResourceProvider.getString("INCLUDE_ADOBE_SDK", "false") == "true"

        val hasRover = ResourceProvider.getString("INCLUDE_ROVER_SDK", "false") == "true"
        val hasLava = ResourceProvider.getString("INCLUDE_LAVA_SDK", "false") == "true"
        val hasGoogleAds = ResourceProvider.getString("INCLUDE_GOOGLE_ADS_SDK", "false") == "true"
        val hasGigya = ResourceProvider.getString("INCLUDE_GIGYA_SDK", "false") == "true"
        val hasFanMaker = ResourceProvider.getString("INCLUDE_FANMAKER_SDK", "false") == "true"
        val hasCueAudio = ResourceProvider.getString("INCLUDE_CUE_AUDIO_SDK", "false") == "true"
        val hasIGI = ResourceProvider.getString("INCLUDE_IGOTIT_SDK", "false") == "true"
        val hasOneTrust = ResourceProvider.getString("INCLUDE_ONETRUST_SDK", "false") == "true"
        val hasCyneTor = ResourceProvider.getString("INCLUDE_CYNETOR_SDK", "false") == "true"
        val hasVelvaro = ResourceProvider.getString("INCLUDE_VELVARO_SDK", "false") == "true"
        // This key has no _SDK suffix, unlike its neighbours. toMap writes the same literal back,
        // so a rename has to change both places together.
        val hasXenial = ResourceProvider.getString("INCLUDE_XENIAL", "false") == "true"
        val hasRushSports = ResourceProvider.getString("INCLUDE_RUSHSPORTS_SDK", "false") == "true"
        val hasHLSRCarnival = ResourceProvider.getString("INCLUDE_HLSR_CARNIVAL_SDK", "false") == "true"
        val hasSFMC = ResourceProvider.getString("INCLUDE_SALES_FORCE_MARKETING_CLOUD", "false") == "true"
        val hasStoryTeller = ResourceProvider.getString("INCLUDE_STORYTELLER_SDK", "false") == "true"
        val hasCleeng = ResourceProvider.getString("INCLUDE_CLEENG_SDK", "false") == "true"
        // logz
        val logzToken = "LOGZ_TOKEN"
        // Logz has no INCLUDE_ flag; it counts as included when LOGZ_TOKEN resolves to a non-blank
        // string. With null as the fallback, a missing key gives null, and a value such as "   "
        // is blank, so both yield false. loadLogzParameters reads the same key again, so the two
        // names must stay identical.
        val hasLogz = ResourceProvider.getString(logzToken, null).isNullOrBlank().not()

        val includes = Includes(
            ticketmaster = hasTicketmaster, axs = hasAxs, seatGeek = hasSeatgeek, adobe = hasAdobe,
            rover = hasRover, lava = hasLava, googleAds = hasGoogleAds, gigya = hasGigya,
            fanMaker = hasFanMaker, cueAudio = hasCueAudio, igi = hasIGI,
            oneTrust = hasOneTrust, cyneTor = hasCyneTor, velvaro = hasVelvaro,
            xenial = hasXenial, rushSports = hasRushSports, hlsrCarnival = hasHLSRCarnival,
            storyteller = hasStoryTeller, sfmc = hasSFMC, logz = hasLogz, cleeng = hasCleeng
        )

        // set app params
        val appParameters = loadAppParameters()

        // Build and app values are read whatever the include flags say.
        val buildParameters = loadBuildParameters()

        // Each loader below receives the same Includes. When a provider's flag is false, the
        // loader returns that type's no-argument instance, so every section slot of AllianceEnv
        // gets an object.
        val roverParameters = loadRoverParameters(includes)

        val adobeParameters = loadAdobeParameters(includes)

        // set up optional env data
        val igiParameters = loadIGIParameters(includes)

        val sfmcParameters = loadSFMCParameters(includes)

        val seatGeekParameters = loadSeatGeekParameters(includes)

        val storyTellerParameters = loadStoryTellerParameters(includes)

        val ticketmasterParameters = loadTicketmasterParameters(includes)

        val lavaParameters = loadLavaParameters(includes)

        val logzParameters = loadLogzParameters(includes)

        val oneTrustParameters = loadOneTrustParameters(includes)

        // Arguments are positional, so their order follows AllianceEnv's constructor, not the
        // order the values were loaded in; logz, for example, sits before adobe here.
        return AllianceEnv(
            includes,
            buildParameters,
            appParameters,
            roverParameters,
            logzParameters,
            adobeParameters,
            igiParameters,
            seatGeekParameters,
            ticketmasterParameters,
            storyTellerParameters,
            lavaParameters,
            sfmcParameters,
            oneTrustParameters
        )
    }

    /**
     * Every key has a fallback through the elvis operator, so no field here ends up null. A
     * missing AUTH_PROVIDER gives "ticketmaster", a missing PUSH_PROVIDER gives "rover", and a
     * missing LINK_BUILDER_UNIVERSAL_URL gives an empty string.
     */
    private fun loadAppParameters(): AppParameters {
        val authProvider = ResourceProvider.getString("AUTH_PROVIDER") ?: "ticketmaster"
        val pushProvider = ResourceProvider.getString("PUSH_PROVIDER") ?: "rover"
        val linkBuilderBaseUrl = ResourceProvider.getString("LINK_BUILDER_UNIVERSAL_URL") ?: ""
        val adminRestApiHost =
            ResourceProvider.getString("ALLIANCE_ADMIN_REST_API_HOST") ?: "https://admin-api.example"
        val supportedLanguages = ResourceProvider.getString("ALLIANCE_CONFIG_LANGUAGES") ?: "en"
        val dynamicLinkHost = ResourceProvider.getString("ALLIANCE_FIREBASE_DYNAMIC_LINK_HOST") ?: "app-links.example"
        val fireStoreCollection = ResourceProvider.getString("ORACLE_FIRESTORE_COLLECTION") ?: "app_users_oracle"
        val internalUrlScheme = ResourceProvider.getString("ALLIANCE_INTERNAL_URL_SCHEME") ?: "alliance-new-sandbox"
        // The first three arguments are positional and must stay in constructor order; the rest
        // are named, so their order is free.
        return AppParameters(
            authProvider,
            pushProvider,
            linkBuilderBaseUrl,
            dynamicLinkHost = dynamicLinkHost,
            fireStoreCollection = fireStoreCollection,
            supportedLanguages = supportedLanguages,
            adminRestHost = adminRestApiHost,
            internalUrlScheme = internalUrlScheme
        )
    }

    /**
     * Unlike the other loaders, this one looks values up by generated resource id from R.string
     * rather than by key name. No fallback is applied, so whatever ResourceProvider returns is
     * passed straight through.
     */
    private fun loadBuildParameters(): BuildParameters {
        val appId = ResourceProvider.getString(R.string.ALLIANCE_APP_ID)
        val releaseId = ResourceProvider.getString(R.string.ALLIANCE_RELEASE_ID)
        val productVersionNumber = ResourceProvider.getString(R.string.ALLIANCE_PRODUCT_VERSION_NUMBER)
        val versionCode = ResourceProvider.getString(R.string.ALLIANCE_VERSION_CODE)
        val androidPackageName = ResourceProvider.getString(R.string.ALLIANCE_ANDROID_PACKAGE_NAME)
        val appDeckName = ResourceProvider.getString(R.string.ALLIANCE_APP_DECK_NAME)
        val appLookupKey = ResourceProvider.getString(R.string.APP_LOOKUP_KEY)

        // appId and releaseId are positional; productVersionNumber is passed as version and
        // androidPackageName as packageName, matching the keys toMap writes back.
        return BuildParameters(
            appId,
            releaseId,
            versionCode = versionCode,
            version = productVersionNumber,
            packageName = androidPackageName,
            appDeckName = appDeckName,
            appLookupKey = appLookupKey
        )
    }

    /**
     * Nothing is read unless the Adobe flag is set. Six values use getStringNotNull. Only the
     * sandbox switch has a fallback, and it follows the same exact-"true" rule as the include
     * flags.
     */
    private fun loadAdobeParameters(includes: Includes): AdobeParameters {
        return if (includes.adobe) {
            AdobeParameters(
                identityDomain = ResourceProvider.getStringNotNull("ADOBE_IDENTITY_DOMAIN"),
                rsid = ResourceProvider.getStringNotNull("ADOBE_RSID"),
                launchCode = ResourceProvider.getStringNotNull("ADOBE_LAUNCH_CODE"),
                teamCode = ResourceProvider.getStringNotNull("ADOBE_TEAM_CODE"),
                dataStreamId = ResourceProvider.getStringNotNull("ADOBE_DATA_STREAM_ID"),
                edgeNetworkDomain = ResourceProvider.getStringNotNull("ADOBE_EDGE_NETWORK_DOMAIN"),
                adobeUseSandbox =  ResourceProvider.getString("ADOBE_USE_SANDBOX", "false") == "true"
            )
        } else {
            // Disabled: no Adobe key is read at all.
            AdobeParameters()
        }
    }

    /**
     * The three StoryTeller values are read only when its flag is set, and toMap writes them back
     * under the same key names.
     */
    private fun loadStoryTellerParameters(includes: Includes): StoryTellerParameters {
        return if (includes.storyteller) {
            StoryTellerParameters(
                associatedDomain = ResourceProvider.getStringNotNull("STORY_TELLER_ASSOCIATED_DOMAIN"),
                sharingAssociatedDomain = ResourceProvider.getStringNotNull("STORY_TELLER_SHARING_ASSOCIATED_DOMAIN"),
                uriScheme = ResourceProvider.getStringNotNull("STORY_TELLER_URI_SCHEME")
            )
        } else {
            StoryTellerParameters()
        }
    }

    /**
     * Four values are read when Rover is enabled. toMap later exports the account token, masked,
     * and the two associated domains.
     */
    private fun loadRoverParameters(includes: Includes): RoverParameters {
        return if (includes.rover) {
            RoverParameters(
                token = ResourceProvider.getStringNotNull("ROVER_ACCOUNT_TOKEN"),
                roverAssociatedDomain = ResourceProvider.getStringNotNull("ROVER_ASSOCIATED_DOMAIN"),
                judoAssociatedDomain = ResourceProvider.getStringNotNull("JUDO_ASSOCIATED_DOMAIN"),
                urlScheme = ResourceProvider.getStringNotNull("ROVER_URL_SCHEME")
            )
        } else {
            RoverParameters()
        }
    }

    /**
     * Both OneTrust values are read only with the flag set. toMap exports them unmasked.
     */
    private fun loadOneTrustParameters(includes: Includes): OneTrustParameters {
        return if (includes.oneTrust) {
            OneTrustParameters(
                storageLocation = ResourceProvider.getStringNotNull("ONETRUST_STORAGE_LOCATION"),
                domainIdentifier = ResourceProvider.getStringNotNull("ONETRUST_DOMAIN_IDENTIFIER")
            )
        } else {
            OneTrustParameters()
        }
    }

    /**
     * Values are passed positionally as app key, then client id. toMap reads them back as
     * lavaAppKey and lavaClientId, so swapping these two lines would swap those fields.
     */
    private fun loadLavaParameters(includes: Includes): LavaParameters {
        return if(includes.lava) {
            LavaParameters(
                ResourceProvider.getStringNotNull("LAVA_APP_KEY"),
                ResourceProvider.getStringNotNull("LAVA_CLIENT_ID")
            )
        } else {
            LavaParameters()
        }
    }

    /**
     * Positional order is instance name, client id, redirect URI and OAuth scheme. toMap reads
     * them back as instanceName, clientId, redirectUri and oauthScheme.
     */
    private fun loadSeatGeekParameters(includes: Includes): SeatGeekParameters {
        return if (includes.seatGeek) {
            SeatGeekParameters(
                ResourceProvider.getStringNotNull("SEATGEEK_INSTANCE_NAME"),
                ResourceProvider.getStringNotNull("SEATGEEK_CLIENT_ID"),
                ResourceProvider.getStringNotNull("SEATGEEK_REDIRECT_URI"),
                ResourceProvider.getStringNotNull("SEATGEEK_OAUTH_SCHEME")
        )
        } else {
            SeatGeekParameters()
        }
    }

    /**
     * Named arguments are used, so the order of the local reads (display name first) does not have
     * to match the constructor.
     */
    private fun loadTicketmasterParameters(includes: Includes): TicketmasterParameters {
        return if (includes.ticketmaster) {
            val displayName = ResourceProvider.getStringNotNull("TICKETMASTER_DISPLAY_NAME")
            val consumerApiKey = ResourceProvider.getStringNotNull("TICKETMASTER_CONSUMER_API_KEY")
            val urlScheme = ResourceProvider.getStringNotNull("TICKETMASTER_URL_SCHEME")
            TicketmasterParameters(consumerApiKey = consumerApiKey, urlScheme = urlScheme, displayName = displayName)
        } else {
            TicketmasterParameters()
        }
    }

    /**
     * includes.logz is true only when loadEnvironment found a non-blank LOGZ_TOKEN, so this branch
     * runs exactly when that key has content.
     */
    private fun loadLogzParameters(includes: Includes): LogzParameters {
        return if (includes.logz) {
            LogzParameters(
                token = ResourceProvider.getStringNotNull("LOGZ_TOKEN")
            )
        } else {
            LogzParameters()
        }
    }

    /**
     * Unlike the other loaders, this one reads the API key and subdomain with plain getString, so
     * either can still be null with the flag set. The subdomain is stored in a field named
     * lookUpKey. Only the sandbox switch gets a fallback.
     */
    private fun loadIGIParameters(includes: Includes): IGIParameters {
        return if (includes.igi) {
            IGIParameters(
                igiUseSandbox = ResourceProvider.getString("I_GOT_IT_USE_SANDBOX", "false") == "true",
                igiApiKey = ResourceProvider.getString("I_GOT_IT_API_KEY"),
                lookUpKey = ResourceProvider.getString("I_GOT_IT_SUBDOMAIN")
            )
        } else {
            IGIParameters()
        }
    }

    /**
     * All five values are required once the flag is set. toMap later masks the access token,
     * account mid and sender id.
     */
    private fun loadSFMCParameters(includes: Includes): SFMCParameters {
        return if (includes.sfmc) {
            SFMCParameters(appId = ResourceProvider.getStringNotNull("SFMC_APP_ID"),
                accessToken = ResourceProvider.getStringNotNull("SFMC_ACCESS_TOKEN"),
                mid = ResourceProvider.getStringNotNull("SFMC_ACCOUNT_MID"),
                appEndpoint = ResourceProvider.getStringNotNull("SFMC_APP_ENDPOINT"),
                fcmSenderId = ResourceProvider.getStringNotNull("SFMC_FCM_SENDER_ID"))
        } else {
            SFMCParameters()
        }
    }
    /**
     * Flattens an AllianceEnv into a map keyed by the same names loadEnvironment reads.
     * mutableMapOf keeps insertion order, so iteration follows the order of the assignments below.
     * Flag values stay Booleans; the rest are strings or null.
     */
    fun toMap(env: AllianceEnv): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()

        // Every include flag is written, true or false, so a reader of the map sees an explicit
        // false for a disabled provider rather than a missing key.
        val includes = env.includes
        map["INCLUDE_TICKETMASTER_SDK"] = includes.ticketmaster
        map["INCLUDE_SEATGEEK_SDK"] = includes.seatGeek
        map["INCLUDE_AXS_SDK"] = includes.axs
        map["INCLUDE_ADOBE_SDK"] = includes.adobe
        map["INCLUDE_ROVER_SDK"] = includes.rover
        map["INCLUDE_LAVA_SDK"] = includes.lava
        map["INCLUDE_GOOGLE_ADS_SDK"] = includes.googleAds
        map["INCLUDE_GIGYA_SDK"] = includes.gigya
        map["INCLUDE_FANMAKER_SDK"] = includes.fanMaker
        map["INCLUDE_CUE_AUDIO_SDK"] = includes.cueAudio
        map["INCLUDE_IGOTIT_SDK"] = includes.igi
        map["INCLUDE_ONETRUST_SDK"] = includes.oneTrust
        map["INCLUDE_CYNETOR_SDK"] = includes.cyneTor
        map["INCLUDE_VELVARO_SDK"] = includes.velvaro
        map["INCLUDE_XENIAL"] = includes.xenial
        map["INCLUDE_RUSHSPORTS_SDK"] = includes.rushSports
        map["INCLUDE_HLSR_CARNIVAL_SDK"] = includes.hlsrCarnival
        map["INCLUDE_SALES_FORCE_MARKETING_CLOUD"] = includes.sfmc
        map["INCLUDE_STORYTELLER_SDK"] = includes.storyteller
        map["INCLUDE_CLEENG_SDK"] = includes.cleeng

        // App values are always present, since loadAppParameters gives each one a fallback.
        val appParameters = env.appParameters
        map["AUTH_PROVIDER"] = appParameters.authProvider
        map["PUSH_PROVIDER"] = appParameters.pushProvider
        map["LINK_BUILDER_UNIVERSAL_URL"] = appParameters.linkBuilderBaseUrl
        map["ALLIANCE_UNIVERSAL_URL_HOST"] = appParameters.universalUrlHost
        map["ALLIANCE_CONFIG_LANGUAGES"] = appParameters.supportedLanguages
        map["ALLIANCE_FIREBASE_DYNAMIC_LINK_HOST"] = appParameters.dynamicLinkHost
        map["ORACLE_FIRESTORE_COLLECTION"] = appParameters.fireStoreCollection
        map["ALLIANCE_INTERNAL_URL_SCHEME"] = appParameters.internalUrlScheme

        // Build values go back under the resource names they were looked up by.
        val buildParameters = env.buildParameters
        map["ALLIANCE_APP_ID"] = buildParameters.appId
        map["ALLIANCE_RELEASE_ID"] = buildParameters.releaseId
        map["ALLIANCE_PRODUCT_VERSION_NUMBER"] = buildParameters.version
        map["ALLIANCE_VERSION_CODE"] = buildParameters.versionCode
        map["ALLIANCE_ANDROID_PACKAGE_NAME"] = buildParameters.packageName
        map["ALLIANCE_APP_DECK_NAME"] = buildParameters.appDeckName
        map["APP_LOOKUP_KEY"] = buildParameters.appLookupKey

        // From here on, each provider section is written only when its flag is true. A disabled
        // provider leaves its keys out of the map entirely instead of mapping them to null.
        env.includes.let {
            if (env.includes.oneTrust) {
                val oneTrust = env.oneTrustParameters
                map["ONETRUST_STORAGE_LOCATION"] = oneTrust.storageLocation
                map["ONETRUST_DOMAIN_IDENTIFIER"] = oneTrust.domainIdentifier
            }
        }


        env.includes.let {
            if (env.includes.rover) {
                val rover = env.roverParameters
                // The account token is masked; the two domains are written as read.
                map["ROVER_ACCOUNT_TOKEN"] = rover.token.obfuscateValue()
                map["ROVER_ASSOCIATED_DOMAIN"] = rover.roverAssociatedDomain
                map["JUDO_ASSOCIATED_DOMAIN"] = rover.judoAssociatedDomain
            }
        }

        env.includes.let {
            if (env.includes.adobe) {
                val adobe = env.adobeParameters
                map["ADOBE_IDENTITY_DOMAIN"] = adobe.identityDomain
                map["ADOBE_RSID"] = adobe.rsid
                map["ADOBE_LAUNCH_CODE"] = adobe.launchCode
                map["ADOBE_TEAM_CODE"] = adobe.teamCode
                map["ADOBE_DATA_STREAM_ID"] = adobe.dataStreamId
                map["ADOBE_EDGE_NETWORK_DOMAIN"] = adobe.edgeNetworkDomain
                map["ADOBE_USE_SANDBOX"] = adobe.adobeUseSandbox
            }
        }

        env.includes.let {
            if (env.includes.igi) {
                val igi = env.igiParameters
                map["I_GOT_IT_USE_SANDBOX"] = igi.igiUseSandbox
                // The API key may be null here. The masking extension returns null for null, so
                // the key is still added, with a null value.
                map["I_GOT_IT_API_KEY"] = igi.igiApiKey.obfuscateValue()
            }
        }

        env.includes.let {
            if (env.includes.lava) {
                val lava = env.lavaParameters
                // Both Lava values are masked.
                map["LAVA_APP_KEY"] = lava.lavaAppKey.obfuscateValue()
                map["LAVA_CLIENT_ID"] = lava.lavaClientId.obfuscateValue()
            }
        }

        env.includes.let {
            if (env.includes.seatGeek) {
                val seatGeek = env.seatgeekParameters
                map["SEATGEEK_INSTANCE_NAME"] = seatGeek.instanceName
                // Only the client id is masked; the instance name, redirect URI and scheme are
                // written as read.
                map["SEATGEEK_CLIENT_ID"] = seatGeek.clientId.obfuscateValue()
                map["SEATGEEK_REDIRECT_URI"] = seatGeek.redirectUri
                map["SEATGEEK_OAUTH_SCHEME"] = seatGeek.oauthScheme
            }
        }

        env.includes.let {
            if (env.includes.sfmc) {
                val sfmc = env.sfmcParameters
                map["SFMC_APP_ID"] = sfmc.appId
                // Masking example: a 20-character token keeps min(6, 10) = 6 leading characters,
                // followed by the fixed run of asterisks.
                map["SFMC_ACCESS_TOKEN"] = sfmc.accessToken.obfuscateValue()
                map["SFMC_ACCOUNT_MID"] = sfmc.mid.obfuscateValue()
                map["SFMC_APP_ENDPOINT"] = sfmc.appEndpoint
                map["SFMC_FCM_SENDER_ID"] = sfmc.fcmSenderId.obfuscateValue()
            }
        }

        env.includes.let {
            if (env.includes.ticketmaster) {
                val ticketmaster = env.ticketmasterParameters
                map["TICKETMASTER_DISPLAY_NAME"] = ticketmaster.displayName
                // Only the consumer API key is masked; the display name and URL scheme stay
                // readable.
                map["TICKETMASTER_CONSUMER_API_KEY"] = ticketmaster.consumerApiKey.obfuscateValue()
                map["TICKETMASTER_URL_SCHEME"] = ticketmaster.urlScheme
            }
        }

        env.includes.let {
            if (env.includes.storyteller) {
                // All three StoryTeller values are written unmasked.
                val stroyTeller = env.storyTellerParameters
                map["STORY_TELLER_ASSOCIATED_DOMAIN"] = stroyTeller.associatedDomain
                map["STORY_TELLER_SHARING_ASSOCIATED_DOMAIN"] = stroyTeller.sharingAssociatedDomain
                map["STORY_TELLER_URI_SCHEME"] = stroyTeller.uriScheme
            }
        }

        env.includes.let {
            if (env.includes.logz) {
                val logz = env.logzParameters
                // Because the logz flag came from this token being non-blank, this entry appears
                // exactly when a token was configured.
                map["LOGZ_TOKEN"] = logz.token.obfuscateValue()
            }
        }

        // The mutable map is returned typed as the read-only Map interface.
        return map
    }

    /**
     * Returns null for a null receiver. Otherwise it returns a short prefix followed by a fixed
     * run of asterisks, so the masked tail does not grow with the value.
     */
    private fun String?.obfuscateValue(): String? {
        // Worked values: "abcdefghij" (10 characters) keeps min(6, 5) = 5 characters, giving
        // "abcde". "abc" keeps min(6, 1) = 1, giving "a". A one-character value keeps 0 because 1
        // / 2 is 0 in integer division, and "" keeps nothing, so both produce only asterisks. take
        // never throws for these counts.
        return if (this != null) {
            // substring(0, 6) needs at least six characters in the receiver; a shorter string
            // makes it throw StringIndexOutOfBoundsException.
            // At most the first 6 characters stay readable, and never more than half of the value.
            this.take(minOf(6, this.length / 2)) + "*******************"
        } else {
            // A null input stays null rather than becoming an asterisk string.
            null
        }
    }
}
