/*
 * Base for the debug screens' view models: a screen observes mDebugData, and a subclass fills it
 * in loadData. The base loadData sets nothing, so the list stays without a value.
 */
package com.vallavel.alliance.sys.debug.base.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vallavel.alliance.sys.debug.base.data.DebugInfoKVPair
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.DebugListing

/** Holds the rows of a debug list; subclasses fill mDebugData in loadData. */
open class DebugViewModel : ViewModel() {
    val mDebugData = MutableLiveData<List<DebugListing>>()

    open fun loadData() {
        // default impl
    }

    /** One copyable key/value row per map entry, in the map's order. */
    fun convertMapToList(map: Map<String, Any?>): List<DebugListing> =
        map.map { (key, value) -> DebugInfoKVPair(key, value?.toString(), pressAction = DebugInfoPressAction.CLIPBOARD) }
}
