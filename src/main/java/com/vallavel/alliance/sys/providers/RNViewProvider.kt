/*
 * Single process-wide holder for the React Native native modules and view managers that SDK
 * modules register. Entries are deduplicated by name, so the first registration of a name wins and
 * later ones are ignored.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import com.facebook.react.bridge.NativeModule
import com.facebook.react.uimanager.ViewManager
import com.vallavel.alliance.sys.providers.interfaces.IRNViewProvider

/**
 * The native modules and view managers that SDK modules add to the React Native host; the app's
 * React package hands them on.
 */
class RNViewProvider private constructor(context: Context) : IRNViewProvider {
    val modules: MutableList<NativeModule> = mutableListOf()
    val viewManagers: MutableList<ViewManager<*, *>> = mutableListOf()

    fun registerModule(module: NativeModule) {
        if (modules.none { it.name == module.name }) modules.add(module)
    }

    fun registerViewManager(viewManager: ViewManager<*, *>) {
        if (viewManagers.none { it.name == viewManager.name }) viewManagers.add(viewManager)
    }

    companion object {
        private var instance: RNViewProvider? = null

        @JvmStatic
        fun init(context: Context) {
            // Only the first call creates the instance; contexts passed to later calls are
            // ignored.
            if (instance == null) instance = RNViewProvider(context.applicationContext)
        }

        @JvmStatic
        fun get(context: Context): RNViewProvider {
            init(context)
            // Cannot be null here, because init has just run.
            return instance!!
        }
    }
}
