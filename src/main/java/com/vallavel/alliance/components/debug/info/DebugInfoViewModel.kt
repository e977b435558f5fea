/*
 * Builds the rows of the debug info screen and posts them as one list to mDebugData for the
 * fragment to observe. The first row is a debug-mode switch, followed by key-value rows of build,
 * user, tag, locale and provider details. The switch tile is created once with the view model and
 * reused on every loadData, so its checked LiveData keeps its state across reloads. Toggling the
 * switch flips debug mode, stores the new state and logging verbosity in preferences, and forwards
 * the level.
 */
package com.vallavel.alliance.components.debug.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.data.DebugInfoKVPair
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.DebugInfoSwitch
import com.vallavel.alliance.sys.debug.base.data.DebugInfoSwitchOnToggle
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import com.vallavel.alliance.sys.logging.LoggingVerbosity
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.DebugUtil
import com.vallavel.alliance.sys.util.PreferenceUtil
import java.util.Locale
import kotlinx.coroutines.launch
import timber.log.Timber

class DebugInfoViewModel : DebugViewModel() {
    private val debugModePreference = "preference_enable_debug_mode"
    /**
     * This must be declared after debugModePreference, because getDebugSwitch reads that key while
     * the object is being built.
     */
    private val debugSwitchTile = getDebugSwitch("Debug Mode")
    /**
     * Tag lists are joined with this separator, so ["a", "b"] shows as "a,b". An empty list gives
     * an empty string, not "NOT SET".
     */
    private val segmentSplit = ","

    override fun loadData() {
        viewModelScope.launch {
            // Rows are gathered in a coroutine on viewModelScope, so the load is cancelled if the
            // view model is cleared.
            val buildParams = CoreModule.env.buildParameters
            val debugList = arrayListOf<DebugListing>()
            debugList.add(debugSwitchTile)
            debugList.addAll(listOf(
                getKVPair("Version", "${buildParams.version} (${buildParams.versionCode})"),
                getKVPair("Release ID", buildParams.releaseId),
                getKVPair("Firebase User ID", UserProvider.getFirebaseId()),
                getKVPair("Installation ID", UserProvider.getInstallationId()),
                getKVPair("Ticketing ID", UserProvider.getTicketingId()),
                getKVPair("Imported Segments Tags", UserProvider.getImportedSegmentsTags().joinToString(segmentSplit)),
                getKVPair("HiveMind Tags", UserProvider.getHivemindTags().joinToString(segmentSplit)),
                getKVPair("Audience Tags", UserProvider.getFirebaseTags().joinToString(segmentSplit)),
                getKVPair("Audiences", UserProvider.getAudiences().joinToString(segmentSplit)),
                getKVPair("Access Tags", UserProvider.getAccessTags().joinToString(segmentSplit))
            ))


            // The Adobe Campaign row appears only when the environment includes Adobe, between the
            // tag rows and the locale rows.
            if (CoreModule.env.includes.adobe) {
                debugList.add(getKVPair("Adobe Campaign", UserProvider.getCampaign()))
            }

            debugList.addAll(listOf(
                getKVPair("Device Locale", Locale.getDefault().toString()),
                getKVPair("App Language", LanguageProvider.currentLanguage),
                getKVPair("Push Provider", CoreModule.env.appParameters.pushProvider),
                getKVPair("Auth Provider", CoreModule.env.appParameters.authProvider)
            ))

            // postValue hands the whole list to observers in one update, so they never see a
            // partly built list.
            mDebugData.postValue(debugList)
        }
    }

    /**
     * A null value is shown as "NOT SET", and every row gets the CLIPBOARD press action.
     */
    private fun getKVPair(title: String, value: String?) = DebugInfoKVPair(
        title, value ?: "NOT SET",
        pressAction = DebugInfoPressAction.CLIPBOARD)

    private fun getDebugSwitch(title: String) : DebugInfoSwitch {
        // The initial checked state is read from DebugUtil.isDebug only once, when the view model
        // is constructed.
        val isChecked = DebugUtil.isDebug()
        return DebugInfoSwitch(title = title, sharedPrefKey = debugModePreference, checked = MutableLiveData<Boolean>(isChecked), toggle = object: DebugInfoSwitchOnToggle{
            /**
             * Invoked when the [DebugInfoSwitch.checked] is manually toggled
             */
            override fun onToggle() {
                DebugUtil.toggle()
                // The branch follows the switch's LiveData value, not DebugUtil's state. A null or
                // false value takes the enabling branch.
                if (debugSwitchTile.checked.value == true) {
                    debugSwitchTile.checked.postValue(false)
                    PreferenceUtil.put(debugModePreference, false)
                    // Disabling stores ERROR verbosity and sends it on through
                    // updateLoggingVerbosityIfNeededToFirestore. Enabling does the same with
                    // VERBOSE.
                    PreferenceUtil.put("preference_app_debug_verbosity", LoggingVerbosity.ERROR.level)
                    DebugUtil.updateLoggingVerbosityIfNeededToFirestore(LoggingVerbosity.ERROR.level)
                    Timber.v("Debug mode now disabled")
                } else {
                    debugSwitchTile.checked.postValue(true)
                    PreferenceUtil.put(debugModePreference, true)
                    PreferenceUtil.put("preference_app_debug_verbosity", LoggingVerbosity.VERBOSE.level)
                    DebugUtil.updateLoggingVerbosityIfNeededToFirestore(LoggingVerbosity.VERBOSE.level)
                    Timber.v("Debug mode now enabled")
                }
            }
        })
    }
}
