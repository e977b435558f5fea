/*
 * Models of the short-link JSON. appDeeplinkUrl is the only field declared non-null; the UTM and
 * analytics parts may be absent.
 */
package com.vallavel.alliance.sys.fancatch.data

data class FancatchResponseData(
    val utm: FanCatchUtm?,
    val analytics: FanCatchAnalytics?,
    val appDeeplinkUrl: String
)

data class FanCatchUtm(
    val campaign: String?,
    val source: String?,
    val medium: String?,
    val content: String?,
    val term: String?
)

data class FanCatchAnalytics(val name: String?, val params: Map<String, String?>?)

data class FanCatchError(val message: String?)
