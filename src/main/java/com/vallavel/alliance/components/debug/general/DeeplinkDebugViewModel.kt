/*
 * Reads one string setting of the debug_tools component, parses it as JSON and turns it into
 * tappable deep-link rows under a header that names the key. Entries that are not strings are
 * skipped. Invalid or missing JSON leaves only the header.
 */
package com.vallavel.alliance.components.debug.general

import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.sys.debug.base.data.DebugHeader
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.DebugInfoText
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ReflectionUtil
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import timber.log.Timber

/**
 * Lists the deep links that the debug_tools component configures under [jsonConfigurationKey]:
 * a JSON object of title to deep link, or a JSON array of deep links. Tapping a row opens the link with the
 * user's values filled into its {{user...}} placeholders.
 */
class DeeplinkDebugViewModel : DebugViewModel() {

    /**
     * Set by the host before loadData; it picks the setting and also titles the header.
     */
    var jsonConfigurationKey: String = ""

    override fun loadData() {
        viewModelScope.launch {
            val data = mutableListOf<DebugListing>(DebugHeader(jsonConfigurationKey))
            val json = ComponentProvider.component("debug_tools")?.getStringConfigurationOrNull(jsonConfigurationKey)
            val links = try {
                // For example, {"A":"x"} gives a row titled A that opens x, and ["x"] uses x as
                // its own title. A missing setting or a bare primitive falls to else and gives no
                // rows.
                when (val element = json?.let { Json.parseToJsonElement(it) }) {
                    is JsonObject -> element.mapNotNull { (title, link) -> (link as? JsonPrimitive)?.contentOrNull?.let { title to it } }
                    is JsonArray -> element.mapNotNull { (it as? JsonPrimitive)?.contentOrNull?.let { link -> link to link } }
                    else -> emptyList()
                }
            } catch (e: Exception) {
                Timber.w(e, "The debug_tools configuration $jsonConfigurationKey is not valid JSON")
                emptyList()
            }
            links.forEach { (title, link) ->
                val filled = ReflectionUtil.resolveParametersInString(link, mutableMapOf("user" to UserProvider.user))
                data.add(DebugInfoText(title, DebugInfoPressAction.LAUNCH_DEEPLINK, filled))
            }
            mDebugData.postValue(data)
        }
    }
}
