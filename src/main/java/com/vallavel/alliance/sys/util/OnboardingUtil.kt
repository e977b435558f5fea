/*
 * Tracks which onboarding screens the user has seen and runs the notification-permission and
 * notification-setup steps of onboarding. The screen order comes from the "onboarding_flow" config
 * string split on "|". Seen screens persist in preferences as a "|"-joined string, and
 * remainingScreens is the flow minus the seen list. Notification updates write the enabled
 * preference, update channels through the main provider picked by the PUSH_PROVIDER string, then
 * create the main channel and update the firebase provider for every provider type. One shared
 * instance lives in the companion: get() creates it on first use, while init() replaces it and
 * reloads both lists.
 */
package com.vallavel.alliance.sys.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.vallavel.alliance.components.favoritepersona.PersonaPickerActivity
import com.vallavel.alliance.components.onboarding.NotificationTopicOnboardingActivity
import com.vallavel.alliance.components.onboarding.OnboardingActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.extras.NotificationChannelStatus
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.redux.actions.InitialRoutingReady
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.helpers.UserPropertiesHelper
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.sys.util.android.PermissionUtil
import java.util.LinkedList
import timber.log.Timber

@Suppress("unused")
class OnboardingUtil private constructor() {

    /**
     * Ordered screen ids from config; empty when the component or key is missing.
     */
    private var mFlow: List<String> = LinkedList()
    /**
     * Screens the user has viewed, replaced by loadState during construction; addIfNew keeps new
     * entries unique.
     */
    private var mSeenFlow: MutableList<String>  = LinkedList()

    /**
     * Recomputed on every read and keeps flow order, e.g. flow [welcome, terms, persona] with seen
     * [welcome] gives [terms, persona].
     */
    val remainingScreens
        get() = mFlow
            .filter { !mSeenFlow.contains(it) }
            .filter { it.isNotBlank() }

    init {
        // Blank entries are dropped, so "a||b|" becomes [a, b].
        mFlow = AppPersonaProvider.appStoreRelease
            .component("app_config")
            ?.getStringConfigurationOrNull("onboarding_flow")?.split("|")
            ?.filter { it.isNotBlank() }
            ?.toMutableList() ?: LinkedList()

        // Seen state is read from preferences only here; later changes stay in memory and are
        // written back by saveState.
        loadState()
    }

    /**
     * The checks short-circuit, so shouldShowTerms, which can clear the terms screen from the seen
     * list, only runs when the intro flag is set and no screens remain.
     */
    fun shouldShowOnboarding(): Boolean =
        !PreferenceUtil.getBoolean("has_user_seen_appintro", false)
                || hasRemainingScreens()
                || shouldShowTerms()

    /**
     * A null screen is ignored; otherwise the whole seen list is persisted on each call.
     */
    fun saveScreenViewed(screen: String?) {
        screen?.let {
            addIfNew(screen)
            saveState()
        }
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult with this requestCode.
     */
    fun requestPermission(context: Activity, permission: String, requestCode: Int = 0) {
        ActivityCompat.requestPermissions(
            context,
            arrayOf(permission),
            requestCode
        )
    }

    fun requestPermissions(context: Activity, permission: Array<String>, requestCode: Int = 0) {
        ActivityCompat.requestPermissions(
            context,
            permission,
            requestCode
        )
    }

    fun updateNotification(context: Context, enabled: Boolean) {
        // The preference is written first, whether notifications are being enabled or disabled.
        PreferenceUtil.put("preference_notifications_enabled", enabled, true)

        // instantiate the channels based on the provider type
        when (context.getString(R.string.PUSH_PROVIDER)) {
            "adobe", "sfmc" -> {
                // For these providers every channel of the main provider is enabled even when
                // enabled is false; a null main provider skips this step.
                ProviderManager.mainNotificationProvider
                    ?.notificationChannelManager
                    ?.enableAllNotificationChannels()


                NotificationUtil.updateLocaleLanguageCodeTopicIfNeeded()
            }

            "firebase" -> {
                // Nothing is done here because the firebase provider is updated below for all
                // provider types.
                Timber.v("Firebase is main provider. ")
            }

            else -> {
                ProviderManager.mainNotificationProvider
                    ?.notificationChannelManager
                    ?.enableAllNotificationChannels()
            }
        }

        // Always create a channel for main notifications.
        NotificationUtil.createMainNotificationChannel(context.applicationContext)
        // Runs for every provider type; when firebase is the main provider this is the only
        // channel update.
        ProviderManager
            .getNotificationProvider("firebase")
            ?.notificationChannelManager
            ?.enableAllNotificationChannels()
        // For adobe and sfmc this topic update runs a second time.
        NotificationUtil.updateLocaleLanguageCodeTopicIfNeeded()

        // Channel tracking happens only when notifications are turned on.
        if (enabled) {
            NotificationUtil.trackAllNotificationChannels(true)
        }
    }

    fun updateNotificationTopics(context: Context, statusList: List<NotificationChannelStatus>) {
        // Always stores true, whatever the statuses in the list say.
        PreferenceUtil.put("preference_notifications_enabled", true, true)
        statusList.forEach {
            Timber.i("NotificationTopic ${it.channel?.displayName} is enabled? ${it.enabled}")
        }
        // instantiate the channels based on the provider type
        when (context.getString(R.string.PUSH_PROVIDER)) {
            "adobe", "sfmc" -> {
                ProviderManager.mainNotificationProvider
                    ?.notificationChannelManager
                    ?.updateNotificationChannelStatuses(statusList)
                NotificationUtil.updateLocaleLanguageCodeTopicIfNeeded()
            }

            "firebase" -> {
                Timber.v("Firebase is main provider. ")
            }

            else -> {
                ProviderManager.mainNotificationProvider
                    ?.notificationChannelManager
                    ?.updateNotificationChannelStatuses(statusList)
            }
        }
        NotificationUtil.createMainNotificationChannel(context.applicationContext)
        // Same as the firebase step in updateNotification: applied for every provider type.
        ProviderManager
            .getNotificationProvider("firebase")
            ?.notificationChannelManager
            ?.updateNotificationChannelStatuses(statusList)
        NotificationUtil.updateLocaleLanguageCodeTopicIfNeeded()

        // Tracks the statuses exactly as passed in, enabled or not.
        NotificationUtil.trackEnabledNotificationChannels(statusList)
    }

    /**
     * No Android version check; either button updates notifications, and handler runs on dismiss
     * after either choice, since setCancelable(false) blocks back and outside taps.
     */
    fun launchNotificationDialog(context: Activity, handler: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle("Enable Notifications?")
            .setMessage("Do you want to subscribe to notifications?")
            .setPositiveButton("Subscribe") { _, _ -> updateNotification(context, true) }
            .setNegativeButton("No") { _, _ -> updateNotification(context, false) }
            .setCancelable(false)
            .setOnDismissListener { handler() }
            .show()
    }

    fun launchNotificationDialog(context: Activity, requestCode: Int, handler: () -> Unit) {
        // On Android 13 and newer notifications need the runtime POST_NOTIFICATIONS permission. In
        // that branch handler is never called: if the permission is granted the next onboarding
        // activity is loaded when context is an OnboardingActivity, and otherwise the request
        // result comes back through the activity callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtil.checkPermission(context, Manifest.permission.POST_NOTIFICATIONS)) {
                updateNotification(context, true)

                (context as? OnboardingActivity)?.loadNextActivity()
            } else {
                requestPermission(context, Manifest.permission.POST_NOTIFICATIONS, requestCode)
            }
        } else {
            // Below Android 13 there is no runtime permission, so the choice is asked in a dialog
            // and handler runs once it is dismissed.
            AlertDialog.Builder(context)
                .setTitle(ResourceProvider.getString(R.string.enable_notifications))
                .setMessage(ResourceProvider.getString(R.string.enable_notification_dialog))
                .setPositiveButton("Subscribe") { _, _ -> updateNotification(context, true) }
                .setNegativeButton("No") { _, _ -> updateNotification(context, false) }
                .setCancelable(false)
                .setOnDismissListener { handler() }
                .show()
        }
    }

    /**
     * handler gets true when allowed or subscribed, false when declined, and null while a
     * permission request is pending.
     */
    fun launchNotificationDialogForTopicSelection(context: Activity, requestCode: Int, handler: (Boolean?) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtil.checkPermission(context, Manifest.permission.POST_NOTIFICATIONS)) {
                handler(true)
            } else {
                requestPermission(context, Manifest.permission.POST_NOTIFICATIONS, requestCode)
                // null because the real answer arrives later through onRequestPermissionsResult.
                handler(null)
            }
        } else {
            // A button click also dismisses the dialog, so without this flag the dismiss listener
            // would call handler a second time with false after a click.
            var answered = false
            AlertDialog.Builder(context)
                .setTitle(ResourceProvider.getString(R.string.enable_notifications))
                .setMessage(ResourceProvider.getString(R.string.enable_notification_dialog))
                .setPositiveButton("Subscribe") { _, _ -> answered = true; handler(true) }
                .setNegativeButton("No") { _, _ -> answered = true; handler(false) }
                .setCancelable(false)
                .setOnDismissListener { if (!answered) handler(false) }
                .show()
        }
    }

    /**
     * The extras tell the picker it was opened from onboarding and which flow to continue; finish
     * drops the current activity from the back stack.
     */
    fun loadPersonaPicker(context: Activity, flow: String) {
        val intent = Intent(context, PersonaPickerActivity::class.java)
        intent.putExtra("came_from_app_intro", true)
        intent.putExtra("onboarding_flow", flow)
        context.startActivity(intent)
        context.finish()
    }

    /**
     * Same hand-off as loadPersonaPicker, but to the notification topic screen.
     */
    fun loadNotificationTopicPicker(context: Activity, flow: String) {
        val intent = Intent(context, NotificationTopicOnboardingActivity::class.java)
        intent.putExtra("came_from_app_intro", true)
        intent.putExtra("onboarding_flow", flow)
        context.startActivity(intent)
        context.finish()
    }
    fun loadInitialPersonaDeeplink(context: Activity) {
        val persona = AppPersonaProvider.currentPersona
        try {
            // The persona's initial deep link is preferred; otherwise the first menu item's link
            // is used, and a throw from this lookup lands in the catch.
            val deeplink: String? = persona.initialDeepLink
                ?: persona.menu.menuItems.first()?.deepLink
            // Routing readiness is dispatched before the launch, so it is sent even if the launch
            // fails.
            CoreModule.mainStore.dispatchMainThread(InitialRoutingReady())
            PackageUtils.safeLaunchIntent(
                context,
                Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)),
            )
        }catch (e: Exception){
            // The details record whether the release and persona are empty or valid, to help
            // explain why no link was found.
            val extraData: Map<String, String> = mapOf(
                "App Release State" to "Release Empty? ${AppPersonaProvider.appStoreRelease.isEmpty()}. Release Valid? ${AppPersonaProvider.appStoreRelease.isValid()}",
                "Persona State" to "Persona Empty: ${persona.isEmpty()}",
            )

            LogStash.e(
                methodName = "Load Initial Persona Deeplink",
                logGroup = "Initialization",
                message = "APP LOAD FAILURE: Both Persona Initial Deeplink and Persona Menu are NULL",
                tag = "OnboardingUtil",
                throwable = e,
                details = extraData
            )
        }

        // Runs on both success and failure, so the current activity always closes.
        context.finish()
    }

    private fun addIfNew(screen: String) {
        if (!mSeenFlow.contains(screen)) mSeenFlow.add(screen)
    }

    private fun saveState() {
        PreferenceUtil.put("user_seen_intro_screens", mSeenFlow.joinToString("|"))
    }

    private fun shouldShowTerms(): Boolean {
        // Terms are only checked when the flow contains the terms screen. If the saved version is
        // "1" and the config version is "2", the screen is marked unseen and true is returned;
        // equal values, including both null, give false.
        return if(mFlow.contains("onboarding_terms")) {
            val currentVersion = ComponentProvider.releaseComponent("onboarding_terms")
                ?.getStringConfigurationNonNull("version")

            val savedVersion = UserProvider.lastTermsAccepted

            if (savedVersion != currentVersion) {
                // mark the terms screen as unseen so it is shown again
                mSeenFlow.remove("onboarding_terms")
                saveState()

                true
            } else false
        } else false
    }

    fun saveTermsVersion() {
        // Stores the current config version as accepted, so the next shouldShowTerms check finds
        // the two equal.
        val currentVersion = ComponentProvider.releaseComponent("onboarding_terms")
            ?.getStringConfigurationNonNull("version")

        UserPropertiesHelper.updateLastTermsAccepted(currentVersion)
    }

    private fun loadState() {
        // A missing preference gives "", which splits to [""] and is filtered to an empty list.
        mSeenFlow = PreferenceUtil.getString("user_seen_intro_screens", "")
            ?.split("|")
            ?.filter { it.isNotBlank() }
            ?.toMutableList() ?: LinkedList()
    }

    private fun hasRemainingScreens(): Boolean = remainingScreens.isNotEmpty()

    companion object {

        private var instance: OnboardingUtil? = null

        @JvmStatic
        fun init() {
            // Replaces any existing instance, re-reading config and preferences.
            instance = OnboardingUtil()
        }

        @JvmStatic
        fun get() = instance ?: OnboardingUtil().also {
            instance = it
        }
    }
}
