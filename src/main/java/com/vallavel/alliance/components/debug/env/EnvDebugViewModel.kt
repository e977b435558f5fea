/*
 * Builds the debug list by reflection: each field of the environment object becomes a header, and
 * each field of that field's value becomes a row. The list is posted when the coroutine finishes.
 */
package com.vallavel.alliance.components.debug.env

import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.data.DebugHeader
import com.vallavel.alliance.sys.debug.base.data.DebugInfoKVPair
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import java.lang.reflect.Modifier
import kotlinx.coroutines.launch

/**
 * Lists the app's environment: one header per parameter group of [CoreModule.env], then each of
 * its values (tap to copy).
 */
class EnvDebugViewModel : DebugViewModel() {

    override fun loadData() {
        viewModelScope.launch {
            val data = mutableListOf<DebugListing>()
            // A null group still gets its header, just with no rows beneath it.
            fieldsOf(CoreModule.env).forEach { (groupName, group) ->
                data.add(DebugHeader(groupName))
                group?.let {
                    // The row value is toString() of the field, so nested objects show as whatever
                    // their toString gives.
                    fieldsOf(it).forEach { (name, value) ->
                        data.add(DebugInfoKVPair(name, value?.toString() ?: "NOT SET", pressAction = DebugInfoPressAction.CLIPBOARD))
                    }
                }
            }
            mDebugData.postValue(data)
        }
    }

    /**
     * Keeps only non-static, non-synthetic fields declared on the object's own class, so inherited
     * fields are not listed; isAccessible lets private fields be read.
     */
    private fun fieldsOf(obj: Any): List<Pair<String, Any?>> =
        obj.javaClass.declaredFields
            .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
            .map { field ->
                field.isAccessible = true
                field.name to field.get(obj)
            }
}
