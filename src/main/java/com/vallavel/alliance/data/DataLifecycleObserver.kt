package com.vallavel.alliance.data

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.data.models.extras.ConfigurationUpdateData
import com.vallavel.alliance.sys.hivemind.HiveMind
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.user.User
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.helpers.AppPropertiesHelper
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.vallavel.alliance.sys.util.PreferenceUtil

import timber.log.Timber

/**
 *
 * DataLifecycleObserver.kt is a singleton class for the entirety of the Android Application lifecycle. It is created to monitor the lifecycle of the entire application
 *
 * It utilizes the [androidx.lifecycle.ProcessLifecycleOwner] to provide separation and
 * initiate the following functionality:
 *
 * * Automatically check for updated language changes on Application Lifecycle onResume().
 * * Automatically loads the Admin Configuration manifest on onResume() and runs the configuration update tasks when needed.
 * * Refreshes the app and persona configuration and the HiveMind rule tags whenever the observed user changes.
 *
 * @property mDataLifecycleObserver a companion object property holder for the singleton data lifecycle observer.
 * @property mLifecycleObserver A [LifecycleObserver] instance passed into the [androidx.lifecycle.LifecycleOwner] to monitor various lifecycle states.
 * @property isAttached This property is set to true once the lifecycle observer is added and back to false when it is removed.
 */
class DataLifecycleObserver {

    private var mLifecycleObserver: LifecycleObserver = object : LifecycleObserver {
        // ProcessLifecycleOwner sends ON_RESUME when the app comes to the foreground, not for each
        // activity.
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResumed() {
            timber.log.Timber.v("Application onResumed()")
            LanguageProvider.get().checkForLanguageChange()
            AdminDataProvider.loadAppManifest {
                checkUpdateResult(it)
            }
        }
    }

    private fun checkUpdateResult(result: ConfigurationUpdateData) {
        if (result.shouldUpdateConfig) {
            // The published timestamp is saved only when the update tasks report they ran, so a
            // run that did nothing leaves the stored value unchanged.
            AppPersonaProvider.runAdminConfigurationUpdateTasks { didRun, _ ->
                val updateFirebase = didRun
                if (updateFirebase) {
                    AppPropertiesHelper.updateLastConfigUpdate(result.lastUpdatedString)
                    timber.log.Timber.i("AdminDataProvider setting published at to ${result.lastUpdatedString}")
                    PreferenceUtil.put("app_release_published_at", result.lastUpdatedString)
                }
            }
        }
    }

    companion object {
        private var mDataLifecycleObserver: DataLifecycleObserver? = null
        fun createAndAttach() {
            if (mDataLifecycleObserver == null) {
                CrashlyticsUtil.log("Attaching Lifecycle Observers")
                mDataLifecycleObserver = DataLifecycleObserver()
                mDataLifecycleObserver!!.attachSingletonLifecycleObserver()
                mDataLifecycleObserver!!.attachSingletonUserObserver()
            }
        }

        /**
         * This creates the instance without attaching observers. If get() runs first,
         * createAndAttach sees an existing instance and attaches nothing.
         */
        fun get(): DataLifecycleObserver {
            if (mDataLifecycleObserver == null) {
                mDataLifecycleObserver = DataLifecycleObserver()
            }

            return mDataLifecycleObserver!!
        }
    }

    private var isAttached = false
    fun attachSingletonLifecycleObserver() {
        if (isAttached) return

        // ProcessLifecycleOwner's lifecycle accepts observers only on the main thread, so adding
        // is posted there. isAttached turns true only when the posted block runs, so a second call
        // made before then posts again.
        Handler(Looper.getMainLooper()).post {
            val lifecycle = ProcessLifecycleOwner.get().lifecycle
            lifecycle.addObserver(mLifecycleObserver)
            isAttached = true
        }
    }

    fun removeSingletonLifecycleObserver() {
        Handler(Looper.getMainLooper()).post {
            val lifecycle = ProcessLifecycleOwner.get().lifecycle
            lifecycle.removeObserver(mLifecycleObserver)
            isAttached = false
        }
    }

    private var isUserObserverAttached: Boolean = false
    /**
     * newUser is ignored. Every emission, including the current value delivered when the observer
     * attaches, forces a background refresh of the app and persona.
     */
    private val userObserver = Observer<User> { newUser ->

        AppPersonaProvider.getAppAndPersonaForBackgroundUpdate(true) { _, _, _ ->
            timber.log.Timber.v("DLO - AppPersonaProvider User Force Update Ran Force Background Update for App and Persona")
            HiveMind.fetchAndUpdateRulesTags()
        }
    }

    fun attachSingletonUserObserver() {
        if (isUserObserverAttached) return

        // LiveData requires observeForever on the main thread, and this call is not posted, so
        // callers must be on it. The observer stays registered until removeSingletonUserObserver.
        UserProvider.observableUser.observeForever(userObserver)
        isUserObserverAttached = true
    }

    fun removeSingletonUserObserver() {
        UserProvider.observableUser.removeObserver(userObserver)
        isUserObserverAttached = false
    }

}
