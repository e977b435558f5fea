/*
 * Hosts a React Native screen inside a fragment by building a ReactInstanceManager from the
 * bundled JS asset and starting the "AppBundle" application in a ReactRootView placed in a
 * code-built FrameLayout. The initial props come from the fragment arguments, persona, build
 * config, the personalization manifest and the flattened user data. Lifecycle callbacks forward
 * host pause, resume and destroy to the instance, and hasLoaded keeps the first build on the first
 * resume. While resumed, the fragment listens to the store's user state and pushes each change to
 * JS as a "NativeDataEvent". JS can send "RNRefresh" through the RNViewEventEmitter module, which
 * this fragment registers itself, to tear down and rebuild the whole instance.
 */
package com.vallavel.alliance.reactui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.data.admin.AppInfoManifestDataContainer
import com.vallavel.alliance.reactnativebridge.RNCacheModulePackage
import com.vallavel.alliance.reactnativebridge.RNFontManagerModulePackage
import com.vallavel.alliance.reactnativebridge.RNProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.redux.state.UserState
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.DebugUtil
import com.vallavel.alliance.sys.util.RNUtil
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.dylanvann.fastimage.FastImageViewPackage
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.common.LifecycleState
import com.facebook.react.devsupport.interfaces.ErrorType
import com.facebook.react.devsupport.interfaces.RedBoxHandler
import com.facebook.react.devsupport.interfaces.StackFrame
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.shell.MainReactPackage
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.belravel.nfl.texans.R
import org.rekotlin.BlockSubscriber
import timber.log.Timber

class ReactContainerFragment : AllianceFragment() {
    // React Native root view and instance
    private var reactRootView: ReactRootView? = null
    /**
     * Set in getReactView and cleared in loadReactView before a rebuild and in onDestroy; while
     * null, the lifecycle forwarding calls do nothing.
     */
    private var rnInstance: ReactInstanceManager? = null

    private var viewContainer: FrameLayout? = null
    /**
     * Stays false until the first onResume builds the view; after that, onCreateView rebuilds at
     * once whenever the view hierarchy is recreated.
     */
    private var hasLoaded = false

    /**
     * Both maps are read once in onCreate and are only sent to JS as the "rules" and "schedules"
     * initial props, so later manifest changes reach JS only when the instance is rebuilt.
     */
    private var personalizationRulesMap: Map<String, Any?> = mapOf()
    private var personalizationSchedulesMap: Map<String, Any?> = mapOf()

    /**
     * A null user state is ignored; any other state pushes the current flattened user data, not
     * the state object itself, to JS.
     */
    private val userSubscriber = BlockSubscriber<UserState?> { state ->
        if (state != null) {
            updateUserData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to an empty map when the manifest value is not an
        // AppInfoManifestDataContainer or the field is null.
        personalizationRulesMap =
            (AdminDataProvider.getAdminManifestDataContainer().manifestData.value as? AppInfoManifestDataContainer)?.personalizationRules?.toMap() ?: mapOf()

        personalizationSchedulesMap =
            (AdminDataProvider.getAdminManifestDataContainer().manifestData.value as? AppInfoManifestDataContainer)?.personalizationSchedules?.toMap() ?: mapOf()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No layout is inflated; the container shows the persona's logo background color until the
        // React content draws over it.
        viewContainer = FrameLayout(inflater.context)
        viewContainer?.setBackgroundColor(AppPersonaProvider.getCurrentPersona().logoBackgroundColor)

        // Only on API 35 and later are the parent and this container kept from fitting system
        // windows or clipping to padding, so the root view's inset padding below decides the
        // spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Allow RN views to opt into edge-to-edge
            container?.fitsSystemWindows = false
            container?.clipToPadding = false

            viewContainer?.fitsSystemWindows = false
            viewContainer?.clipToPadding = false
        }

        // The base fragment receives the container through mRootViewGroup.
        viewContainer?.let { mRootViewGroup = it }

        // When the view is recreated after onDestroyView, the old root view was unmounted, so a
        // fresh instance and root view are built here instead of waiting for onResume.
        if (hasLoaded) {
            loadReactView()
        }

        return viewContainer
    }

    override fun handleArguments() {
        super.handleArguments()

        // The screen component is looked up by the "group_uuid" argument; if it is missing, both
        // menus receive null.
        mComponent = ComponentProvider.component("block_container_screen", arguments?.getString("group_uuid"))
        setOptionsMenu(mComponent?.navigation("top_bar_links")?.menu)
        setLeftOptionsMenu(mComponent?.navigation("alt_links")?.menu)
    }

    override fun onPause() {
        super.onPause()
        if (hasLoaded) {
            // The instance is told the host paused, and user updates stop until the next resume
            // resubscribes.
            rnInstance?.onHostPause(activity)

            CoreModule.mainStore.unsubscribe(userSubscriber)
        }
    }

    override fun onResume() {
        super.onResume()
        // The React view is first built on the first resume. A recreated view is rebuilt in onCreateView. hasLoaded gates
        // the host pause and destroy calls, so they never reach an instance that was never built.
        if (!hasLoaded) {
            // hasLoaded is set only after the build is scheduled on the UI thread.
            loadReactView()
            hasLoaded = true
        }
        rnInstance?.onHostResume(
            activity
        )

        // select plus skipRepeats means the block runs only when the userState slice actually
        // changes between store updates.
        CoreModule.mainStore.subscribe(userSubscriber) { subscription ->
            subscription.select { state -> state.userState }.skipRepeats()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the React application is unmounted here; the instance lives on until onDestroy or
        // the next rebuild.
        reactRootView?.unmountReactApplication()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (hasLoaded) {
            // The destroy step runs whether or not the view was ever loaded, and clearing the
            // field keeps later calls from reaching a destroyed instance.
            rnInstance?.onHostDestroy(
                activity
            )
        }
        rnInstance?.destroy()
        rnInstance = null
    }

    override fun trackViewed() {

    }

    private fun loadReactView() {
        // ReactMethod calls arrive off the main thread, so reloadView reaches this code from the
        // module; view work is posted to the UI thread, and nothing happens if the fragment has no
        // activity.
        activity?.runOnUiThread {
            // Teardown runs in this order so the old root view leaves the hierarchy and stops its
            // app before its instance is destroyed; the new instance then gets freshly built
            // initial props.
            if (rnInstance != null) {
                viewContainer?.removeView(reactRootView)
                reactRootView?.unmountReactApplication()
                reactRootView = null
                rnInstance?.destroy()
                rnInstance = null
            }
            if (viewContainer != null) {
                viewContainer?.addView(getReactView(requireActivity(), arguments ?: bundleOf()))
            }
        }
    }

    private fun getReactView(context: Activity, params: Bundle): ReactRootView {

        // Each call builds a separate instance that loads "app.android.bundle.js" from assets with
        // this package list; it starts in RESUMED because builds happen in or after onResume.
        rnInstance =
            ReactInstanceManager.builder().setApplication(CoreModule.appContext as Application).setBundleAssetName("app.android.bundle.js").addPackages(
                listOf<ReactPackage>(
                    RNEventEmitterPackage(),
                    RNViewPackage(),
                    MainReactPackage(),
                    RNViewEventEmitterPackage(),
                    RNAnalyticsPackage(),
                    RNCacheModulePackage(),
                    RNFontManagerModulePackage(),
                    FastImageViewPackage()
                )
            ).setCurrentActivity(
                context
            ).setInitialLifecycleState(LifecycleState.RESUMED).setRedBoxHandler(object : RedBoxHandler {
                override fun handleRedbox(
                    title: String?,
                    stack: Array<out StackFrame?>,
                    errorType: ErrorType
                ) {
                    // JS errors show a long toast only in debug builds; otherwise the red box is
                    // ignored.
                    if (DebugUtil.isDebug) {
                        Toast.makeText(
                            context,
                            "Error loading JS bundle: title=$title, errorType=$errorType",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                override fun reportRedbox(
                    context: Context,
                    title: String,
                    stack: Array<out StackFrame?>,
                    sourceUrl: String,
                    reportCompletedListener: RedBoxHandler.ReportCompletedListener
                ) {
                    Timber.i("reportRedBox")
                }

                override fun isReportEnabled(): Boolean {
                    return false;
                }
            }).build()

        val rootView = ReactRootView(context)
        // The props bundle is read at this moment, so any later change reaches JS only through
        // events or a rebuild.
        rootView.startReactApplication(rnInstance, "AppBundle", getInitialBundleArgs())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Allow RN views to opt into edge-to-edge
            rootView.fitsSystemWindows = false
            rootView.clipToPadding = false

            // The bottom padding is the larger of the system bar and keyboard insets, for example
            // a 48px navigation bar with a 900px keyboard open gives 900px of padding, and 48px
            // once the keyboard closes.
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
                val bottomPadding =
                    insets.getInsets(WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.ime()).bottom

                // Apply bottom padding to let RN views know how much space is required at the bottom
                view.setPadding(0, 0, 0, bottomPadding)

                // Returning the insets unconsumed lets child views still see them.
                insets // insets are passed on unconsumed
            }
        }

        reactRootView = rootView

        return rootView
    }

    private fun updateUserData() {
        // Copies are passed because a native map is consumed once it is put into another map or
        // emitted.
        val data = RNUtil.buildWritableMap(UserProvider.getFlattenedUserData())
        val eventData: WritableMap = WritableNativeMap()
        eventData.putString("eventName", "userDataUpdate")
        eventData.putString("functionName", "userDataUpdate")
        eventData.putMap("eventData", data.copy())

        // If the React context is not ready yet, the update is dropped; JS receives the whole
        // event map as a string, not as a map.
        rnInstance?.currentReactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit(
                "NativeDataEvent",
                eventData.copy().toString()
            )
    }

    /**
     * Builds the props for "AppBundle"; every string may be null when its source is absent, for
     * example when there is no "id" argument or no build_config component.
     */
    private fun getInitialBundleArgs(): Bundle {
        val writeableMap: WritableMap = WritableNativeMap()
        writeableMap.putString("id", arguments?.getString("id"))

        writeableMap.putString("app_lookup_key", ResourceProvider.getString(R.string.APP_LOOKUP_KEY))

        writeableMap.putString("persona_lookup_key", AppPersonaProvider.getCurrentPersona().lookupKey)

        //screen builder server host
        val buildConfigComponent = ComponentProvider.releaseComponent("build_config")
        val sbServerHost = buildConfigComponent?.getStringConfigurationNonNull("SCREEN_BUILDER_SERVER_HOST")
        writeableMap.putString("host", sbServerHost)

        writeableMap.putMap("rules", RNProvider.buildWritableMap(personalizationRulesMap))
        writeableMap.putMap("schedules", RNProvider.buildWritableMap(personalizationSchedulesMap))

        writeableMap.putString("language", LanguageProvider.getMediaLanguageCodeFromPersona().rawValue)
        writeableMap.putString("pacifier_image", "content_default_small")
        writeableMap.putString("background_color", AppPersonaProvider.getCurrentPersona().colors.screen_background)

        writeableMap.putString("correlation_id", "")

        writeableMap.putMap("user_data", RNProvider.buildWritableMap(UserProvider.getFlattenedUserData()))

        writeableMap.putString("component_name", "BlockScreen")

        writeableMap.putString("url_scheme", CoreModule.env.appParameters.internalUrlScheme)

        writeableMap.putBoolean("debug", DebugUtil.isDebug)

        // If the conversion yields null, JS receives an empty bundle.
        return Arguments.toBundle(writeableMap) ?: bundleOf()
    }

    /**
     * A refresh from JS reuses the full teardown-and-rebuild path.
     */
    private fun reloadView() {
        loadReactView()
    }

    /**
     * Declared inner so the module can reach the fragment that built it and call reloadView on it;
     * JS finds it by the name "RNViewEventEmitter".
     */
    inner class RNViewEventEmitter (reactContext: ReactApplicationContext) :
        ReactContextBaseJavaModule(reactContext) {
        private val NAME = "RNViewEventEmitter"
        private val mContext: ReactApplicationContext
        private val mAppContext: Application

        override fun getName(): String {
            return NAME
        }

        @ReactMethod
        fun sendEventToNative(eventName: String?, params: ReadableMap?) {
            Timber.i("RNViewEventEmitter $eventName")
            // A null event name is logged and ignored; only "RNRefresh" has an effect, and every
            // other name is just logged.
            if (eventName == null) {
                Timber.v("Received null event from RN")
                return
            }
            when (eventName) {
                "RNRefresh" -> {
                    reloadView()
                }
                else -> {
                    Timber.i("RNViewEventEmitter $eventName")
                }
            }
        }

        init {
            mContext = reactContext
            mAppContext = reactContext.applicationContext as Application
        }
    }

    /**
     * A new package, and so a new module bound to this fragment, is made for each instance build;
     * it adds no view managers.
     */
    inner class RNViewEventEmitterPackage : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            val modules: MutableList<NativeModule> = ArrayList()
            modules.add(RNViewEventEmitter(reactContext))
            return modules
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return listOf()
        }
    }
}
