/*
 * Wraps the shared FirebaseRemoteConfig instance. fetchAndUpdateRemoteConfig fetches and activates
 * values. It then dispatches FirebaseRemoteConfigUpdated with the full value map to the main store
 * and passes the same map to the caller's callback. After the first completed activation it
 * registers a real-time update listener, which activates pushed updates and only logs them. If
 * setting up the fetch throws, the error is logged and the callback gets an empty map.
 */
package com.vallavel.alliance.sdks.firebaseremoteconfig

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.redux.actions.FirebaseRemoteConfigUpdated
import com.vallavel.alliance.sys.util.DebugUtil
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import timber.log.Timber

object FirebaseRemoteConfigProvider {

    private val mFirebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Set as soon as registration starts, and only fetchAndUpdateRemoteConfig reads it, so
     * repeated fetches add no second listener.
     */
    private var mListenerRegistered = false
    fun registerConfigUpdateListener() {
        mListenerRegistered = true
        Timber.d("RemoteConfig - Registering config update listener")
        mFirebaseRemoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                Timber.d("onUpdate - Received UPDATE remote config values.")
                // Pushed values stay inactive until activated; this path dispatches nothing and
                // calls no callback.
                mFirebaseRemoteConfig.activate()
                val remoteConfigEntry = mFirebaseRemoteConfig.all
                Timber.d("onUpdate - Remote Config entry count: %s", remoteConfigEntry.size)
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                Timber.d("onError - Remote Config Error %s", error.localizedMessage)
            }
        })
    }

    fun fetchAndUpdateRemoteConfig(callback: (Map<String, FirebaseRemoteConfigValue>) -> Unit = {}) {
        try {
            //Turn off caching in debug mode
            var cacheExpiration = 60 * 5.toLong()
            // cacheExpiration is the minimum fetch interval in seconds: 60 * 5 gives 300, so a
            // fetch within five minutes of the last one can return cached values, while 0 in debug
            // builds lets every call reach the server.
            if (DebugUtil.isDebug) {
                cacheExpiration = 0
            }
            // Fetch the values from FirebaseRemoteConfig and add a task complete listener
            mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener { task: Task<Void?> -> // Activate the pulled values from task complete. (sync to remote config)
                mFirebaseRemoteConfig.activate()
                    .addOnCompleteListener { activateTask: Task<Boolean> ->
                        Timber.d(
                            "fetchAndUpdateRemoteConfig - Activate remote config: "
                                    + activateTask.isSuccessful + " with result "
                                    + (if (activateTask.isSuccessful) activateTask.result else activateTask.exception)
                        )
                        // The listener is registered from inside the activate callback, so it
                        // waits until the first fetch has completed and its activation has
                        // finished.
                        if (!mListenerRegistered) {
                            //Register the listener that will push events from the backend when the values change.
                            registerConfigUpdateListener()
                        }
                        Timber.d(
                            "fetchAndUpdateRemoteConfig - Fetched remote config values: "
                                    + mFirebaseRemoteConfig.all
                        )

                        // Push event
                        CoreModule.getMainStore().dispatchMainThread(FirebaseRemoteConfigUpdated(mFirebaseRemoteConfig.all))
                        // The map is read after activation has finished, whether or not activation
                        // succeeded.
                        callback(mFirebaseRemoteConfig.all)
                    }
            }
        } catch (e: Exception) {
            LogStash.e(
                "Fetch Remote Config failed with error: ${e.message}",
                tag = "Firebase_Remote_Config",
                description = "Fetch Firebase Remote Config Failed",
                category = "Firebase_Remote_Config",
                throwable = e
            )
            // Reached when setting up the fetch throws; the caller still gets exactly one
            // callback, with no values.
            callback(emptyMap())
        }
    }
}
