package com.vallavel.alliance.reactui

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.RNViewProvider
import com.brentvatne.react.ReactVideoPackage
import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.facebook.react.uimanager.ViewManager
import com.horcrux.svg.SvgPackage

/**
 * Combines the modules and view managers of the RNViewProvider with the SVG and ReactVideo packages.
 */
class RNViewPackage : BaseReactPackage() {
    // Packages for SVG and ReactVideo.
    private val svgPackage = SvgPackage()
    private val videoPackage = ReactVideoPackage()

    /**
     * Finds a native module by name from the CoreModule RNViewProvider or from the SVG package.
     */
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
        // Provider modules are checked before SVG modules, so a name present in both resolves to
        // the provider's module. No other package is searched.
        CoreModule.rnViewProvider?.modules?.find { it.name == name }?.let { return it }
        svgPackage.getModule(name, reactContext)?.let { return it }
        return null
    }

    /**
     * Provides metadata about the modules in the package.
     */
    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider = ReactModuleInfoProvider {
        // Only RNViewProvider modules are described here. With no provider the map stays empty.
        val infos = mutableMapOf<String, ReactModuleInfo>()

        CoreModule.rnViewProvider?.apply {
            modules.forEach { module ->
                infos[module.name] = ReactModuleInfo(
                    module.name,
                    module::class.java.name,
                    false,
                    false,
                    false,
                    true
                )
            }
        }
        return@ReactModuleInfoProvider infos
    }

    /**
     * Creates the list of native modules from the RNViewProvider in CoreModule.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val modules = ArrayList<NativeModule>()
        // Yields an empty list when CoreModule has no RNViewProvider.
        CoreModule.rnViewProvider?.let { provider ->
            modules.addAll(provider.modules)
        }
        return modules
    }

    /**
     * Creates the list of view managers from the RNViewProvider in CoreModule,
     * and also adds view managers from the SVG and react video packages.
     */
    override fun createViewManagers(
        reactContext: ReactApplicationContext
    ): List<ViewManager<*, *>> {
        val viewManagers = ArrayList<ViewManager<*, *>>()
        CoreModule.rnViewProvider?.let { provider ->
            viewManagers.addAll(provider.viewManagers)
        }
        // SVG and video view managers are always added after the provider's, even when there is no
        // provider.
        viewManagers.addAll(svgPackage.createViewManagers(reactContext))
        viewManagers.addAll(videoPackage.createViewManagers(reactContext))
        return viewManagers
    }
}
