package com.vallavel.alliance.sdks.firebasefirestore

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.vallavel.alliance.core.R
import com.vallavel.alliance.sdks.firebasefirestore.ui.debug.FirebaseDatastoreDebugScreenActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IDebugLauncher
import com.vallavel.alliance.sys.providers.interfaces.ProviderBase
import com.vallavel.alliance.sys.providers.interfaces.VersionableProvider
import com.vallavel.alliance.sys.redux.actions.UpdateFirestoreUserData
import com.vallavel.alliance.sys.redux.actions.UpdateFirestoreUserDataWithFieldPaths
import com.vallavel.alliance.sys.redux.state.firestoreDataLoaded
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.helpers.UserPropertiesHelper
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.firestore
import com.google.firebase.firestore.firestoreSettings
import com.google.firebase.firestore.memoryCacheSettings
import com.google.firebase.firestore.persistentCacheSettings
import com.google.firebase.firestore.snapshots

import kotlinx.coroutines.launch

import org.rekotlin.Action
import org.rekotlin.StateType

import timber.log.Timber

/**
 * Provides methods and storage for interactions with the Firebase Firestore SDKs.
 */
class FirebaseFirestoreProvider private constructor(c: Context) : ProviderBase, IDebugLauncher,
    VersionableProvider, DeepLinkable {
    /**
     * The [Context] that contains information about the app's state and resources.
     */
    val mContext: Context = c.applicationContext

    /**
     * The [FirebaseAuth] instance.
     */
    val auth: FirebaseAuth = FirebaseAuth.getInstance()

    /**
     * The [FirebaseUser] instance.
     */
    var firebaseUser: FirebaseUser? = null

    /**
     * The [FirebaseFirestore] instance.
     */
    val db: FirebaseFirestore = Firebase.firestore

    /**
     * Whether the last existence check could not read the document.
     */
    private var documentReadFailed = false

    interface FirebaseDataResult {
        fun onData(map: Map<String, Any>?, exists: Boolean)
        /**
         * Has an empty default body, so implementers may override only onData.
         */
        fun onError(e: Exception? = null) {}
    }

    init {
        // Settings must be set before the instance is used for any other call, or Firestore
        // throws; the init block runs before any method can touch db.
        db.firestoreSettings = firestoreSettings {
            localCacheSettings = memoryCacheSettings {}
            localCacheSettings = persistentCacheSettings {}
        }
    }

    companion object {
        /**
         * A [FirebaseFirestoreProvider] instance to set up and use Firebase Firestore SDK.
         */
        @get:JvmName("providerValue")
        lateinit var provider: FirebaseFirestoreProvider

        @JvmStatic
        fun getProvider(): FirebaseFirestoreProvider = provider

        /**
         * Checks whether Firestore has been initialized or not.
         *
         * @return True if Firestore is initialized; otherwise, false.
         */
        @JvmStatic
        fun firestoreInitialized() = ::provider.isInitialized && provider.firebaseUser != null

        /**
         * Initializes Firestore services.
         *
         * @param context Given the [Context] of whatever is calling this function.
         */
        @JvmStatic
        fun init(context: Context = CoreModule.appContext) {
            // Repeated calls are no-ops, so registration with ProviderManager happens once.
            if(!::provider.isInitialized) {
                with(context) {
                    provider = FirebaseFirestoreProvider(applicationContext)

                    // This key must match the one passed to createComponentDeeplink in
                    // getSdkInformation for the debug link to route here.
                    ProviderManager.registerDeepLinkable("firestoreInfo", provider)
                    ProviderManager.addProviderWithKey("firebase_datastore", provider)
                }
            }
        }

        /**
         * Loads the Firebase user for the provider, if the provider is initialized.
         *
         */
        @JvmStatic
        fun load(context: Context = CoreModule.appContext) {
            if (::provider.isInitialized) {
                // Only sets firebaseUser; no document read, creation or listener happens on this
                // path.
                provider.loadFirebaseUser {}
            }
        }

        /**
         * Updates the data in Firestore to match what is given in [map].
         *
         * @param map Given a hash map of fields and values to update in Firestore.
         */
        @JvmStatic
        fun update(map: Map<String, Any>) {
            if (::provider.isInitialized) {
                provider.update(map)
            }
        }

        /**
         * Updates the data in Firestore to match what is given in [map].
         *
         * @param map Given a hash map of fields and values to update in Firestore.
         */
        @JvmStatic
        fun updateWithFieldPaths(map: Map<String, Any>) {
            if (::provider.isInitialized) {
                provider.updateWithFieldPaths(map)
            }
        }

        fun <State: StateType> createFirestoreMiddleware(): (
    (Action) -> Unit,
    () -> State) -> (
    (Action) -> Unit) -> (Action) -> Unit = { _, _ ->
            { next ->
                { action ->
                    if (::provider.isInitialized) {
                        // Actions of other types fall through with no Firestore call.
                        when (action) {
                            is UpdateFirestoreUserDataWithFieldPaths -> action.updateMap?.let {
                                updateWithFieldPaths(it)
                            }
                            is UpdateFirestoreUserData -> action.updateMap?.let {
                                update(it)
                            }
                        }
                    }
                    // The action always reaches next, whether or not a Firestore write was
                    // started, and the write never blocks the reducer.
                    next(action)
                }
            }
        }
    }

    /**
     * Initializes Firebase Firestore to be used for the provider.
     *
     * @param callback The function to be called upon its completion.
     */
    fun initializeFirestore(callback: (Boolean) -> Unit) {
        Timber.v("Initializing Firebase Auth and Datastore and doing initial read")

        // initializeFirebaseFirestore checks firebaseUser itself, so the boolean from loading is
        // not needed here.
        loadFirebaseUser {
            initializeFirebaseFirestore { initialized -> callback(initialized) }
        }
    }

    /**
     * Loads the appropriate Firebase User.
     * If no user is logged in and data should be sent, then set the [FirebaseUser] to the current user or create a new user.
     *
     * @param callback The function to be called upon its completion. True, if the user was properly loaded. False otherwise.
     */
    private fun loadFirebaseUser(callback: (Boolean) -> Unit) {
        // shouldSendData() is constant true, so this only depends on whether a user was already
        // loaded; if one was, it succeeds at once without checking auth again.
        if (shouldSendData() && firebaseUser == null) {
            // Create local Firebase Auth user record.
            val currentUser = auth.currentUser
            if (currentUser != null) {
                Timber.v("Firebase user exists and was retrieved")
                setUser(currentUser, callback)
            } else {
                // The anonymous user's uid becomes the document id used for every read and write.
                auth.signInAnonymously()
                    .addOnFailureListener { exception ->
                        Timber.w("No internet connection, aborting Firestore connection")
                        // Task listeners run on the main thread by default, so showing a Toast
                        // here is allowed; every sign-in failure shows this same text.
                        Toast.makeText(CoreModule.appContext, "No Internet", Toast.LENGTH_LONG)
                            .show()
                        callback(false)
                    }
                    .addOnSuccessListener { result ->
                        Timber.v("Created firebase user")
                        setUser(result.user, callback)
                    }
            }
        } else {
            callback(true)
        }
    }

    /**
     * Sets the [firebaseUser] with the given [FirebaseUser].
     * Also sets the [CrashlyticsUtil] with its firebase user id.
     *
     * @param fbUser The [FirebaseUser] that will be set as the [firebaseUser].
     * @param callback The function to be called with whether a user was set.
     */
    private fun setUser(fbUser: FirebaseUser?, callback: (Boolean) -> Unit) {
        // Posting makes firebaseUser assignment and callback happen on the main thread, and always
        // after this call returns.
        Handler(Looper.getMainLooper()).post {
            fbUser?.let {
                CrashlyticsUtil.setIdentifier(it.uid)
            }
            firebaseUser = fbUser
            callback(fbUser != null)
        }
    }

    /**
     * Checks if Firestore is properly setup in the user's Firebase.
     *
     * @param callback A function to call upon the completion of the process.
     */
    private fun initializeFirebaseFirestore(callback: (Boolean) -> Unit = {}) {
        // Copied to a local so the nullable var can be smart-cast and cannot change mid-call.
        val fbUser = firebaseUser
        if (fbUser != null) {
            Timber.v("Checking if doc exists and reading for user ${fbUser.uid}.")

            checkIfDocumentExistsAndRead { exists ->
                if(exists) {
                    registerListener()
                    callback(true)
                } else if (documentReadFailed) {
                    callback(false)
                } else {
                    Timber.v("Document does not exist. Creating Document.")
                    // The create result is ignored: the listener is registered and a fresh read is
                    // attempted even if the write failed.
                    create(fbUser) {
                        registerListener()
                        // The new document's data is dispatched by this second read, because
                        // checkIfDocumentExistsAndRead dispatched nothing when the document was
                        // missing.
                        loadFirestoreUserData(callback)
                    }
                }
            }
        } else {
            callback(false)
        }
    }

    /**
     * Loads the user data from Firestore.
     *
     * @param callback A function to call upon the completion of the process.
     */
    private fun loadFirestoreUserData(callback: (Boolean) -> Unit) {
        read(object: FirebaseDataResult {
            override fun onData(map: Map<String, Any>?, exists: Boolean) {
                if(map != null) {
                    updateWithMap(map, callback)
                } else {
                    callback(false)
                }
            }

            override fun onError(e: Exception?) {
                callback(false)
            }
        })
    }

    /**
     * Checks if the document exists in Firestore.
     *
     * @param callback A function to call upon the completion of the process.
     */
    private fun checkIfDocumentExistsAndRead(callback: (Boolean) -> Unit) {
        read(object : FirebaseDataResult {
            override fun onData(map: Map<String, Any>?, exists: Boolean) {
                documentReadFailed = false
                // An existing document normally has data; updateWithMap still guards against null.
                if(exists) {
                    updateWithMap(map, callback)
                } else {
                    callback(false)
                }
            }

            override fun onError(e: Exception?) {
                Timber.w("Attempted to check if document exists and read it, but got error ${e?.message}")
                documentReadFailed = true
                callback(false)
            }
        })
    }

    /**
     * Dispatches the given Firestore data to the main store and updates the Firebase user id.
     *
     * @param map The given [Map] data read from Firestore.
     * @param callback A function to call upon the completion of the process.
     *
     */
    private fun updateWithMap(map: Map<String, Any>?, callback: (Boolean) -> Unit) {
        if (map == null) {
            callback(false)
        } else {
            // Data goes to the store before the user id update and the callback, so listeners of
            // callback see loaded state.
            CoreModule.mainStore.dispatchMainThread(firestoreDataLoaded(dataMap = map))
            UserPropertiesHelper.updateFirebaseUserId(firebaseUser?.uid)
            callback(true)
        }
    }

    /**
     * Creates the document in Firestore.
     *
     * @param fbUser The given [FirebaseUser] to create the user's Firestore document.
     * @param callback A function to call upon the completion of the process.
     *
     */
    private fun create(fbUser: FirebaseUser, callback: (Boolean) -> Unit) {
        val firestoreUser = UserProvider.createInitialFireStoreUser(user = fbUser)

        db.collection(ResourceProvider.getString(R.string.ORACLE_FIRESTORE_COLLECTION))
            .document(fbUser.uid)
            .set(
                firestoreUser,
                SetOptions.merge()
            )
            .addOnSuccessListener {
                Timber.v("Wrote to Firestore with uid ${fbUser.uid}.")
                callback(true)
            }
            .addOnFailureListener { e ->
                Timber.w("Failed to create doc on Firestore with uid ${fbUser.uid}.")
                Timber.w(e)
                callback(false)
            }
    }

    /**
     * Updates the user document in Firestore, given a [Map] of data.
     *
     * @param dataMap Given a map of data that will be used to update the document.
     * @param callback A function to call upon the completion of the process.
     */
    private fun update(dataMap: Map<String, Any>, callback: (Boolean) -> Unit = {}) {
        // Returns without calling callback; the no-user branch below also never calls it, so
        // callers must not wait on it.
        if (!shouldSendData()) {
            return
        }

        val fbUser = firebaseUser
        if (fbUser != null) {
            Timber.v("FIRESTOREUPDATE Updating User Data with map $dataMap")
            db.collection(ResourceProvider.getString(R.string.ORACLE_FIRESTORE_COLLECTION))
                .document(fbUser.uid)
                .update(dataMap)
                .addOnSuccessListener {
                    Timber.v("FIRESTOREUPDATE Wrote to Firestore with map $dataMap.")
                    callback(true)
                }
                .addOnFailureListener { e ->
                    Timber.w("FIRESTOREUPDATE Failed to write to Firestore with uid ${fbUser.uid}.")
                    Timber.w(e)
                    callback(false)
                }
        } else {
            Timber.v("FIRESTOREUPDATE Firebase user is null or not logged in")
        }
    }

    /**
     * Updates the user document in Firestore, given a [Map] of data.
     *
     * @param dataMap Given a map of data that will be used to update the document.
     * @param callback A function to call upon the completion of the process.
     */
    private fun updateWithFieldPaths(dataMap: Map<String, Any>, callback: (Boolean) -> Unit = {}) {
        // Returns without calling callback; the no-user branch below also never calls it, so
        // callers must not wait on it.
        if (!shouldSendData()) {
            return
        }

        val fbUser = firebaseUser
        if (fbUser != null) {
            Timber.v("FIRESTOREUPDATE Updating User Data with field path map $dataMap")
            db.collection(ResourceProvider.getString(R.string.ORACLE_FIRESTORE_COLLECTION))
                .document(fbUser.uid)
                .update(dataMap)
                .addOnSuccessListener {
                    Timber.v("FIRESTOREUPDATE Wrote to Firestore with field path map $dataMap.")
                    callback(true)
                }
                .addOnFailureListener { e ->
                    Timber.w("FIRESTOREUPDATE Failed to write to Firestore with uid ${fbUser.uid}.")
                    Timber.w(e)
                    callback(false)
                }
        } else {
            Timber.v("FIRESTOREUPDATE Firebase user is null or not logged in")
        }
    }

    /**
     * Reads the user document from Firestore.
     *
     * @param firebaseDataResult The callback function to be called with result data.
     */
    fun read(firebaseDataResult: FirebaseDataResult) {
        val fbUser = firebaseUser
        if (fbUser != null) {
            Timber.v("Retrieving Auth User Data")
            db.collection(ResourceProvider.getString(R.string.ORACLE_FIRESTORE_COLLECTION))
                .document(fbUser.uid)
                .get()
                .addOnSuccessListener { documentSnap ->
                    firebaseDataResult.onData(documentSnap.data, documentSnap.exists())
                }
                .addOnFailureListener { e ->
                    firebaseDataResult.onError(e)
                }
        } else {
            Timber.w("Attempted to read from Firestore, but Firebase User is NULL")
            // This path also reaches onError.
            firebaseDataResult.onError(Exception("Attempted to read from Firestore, but Firebase User is NULL"))
        }
    }

    /*
        Creates a listener for the current user document and responds to changes.
     */
    private fun registerListener() {

        // Each call starts another collector in the application scope that runs as long as that
        // scope; nothing here cancels it.
        firebaseUser?.let { user ->
            CoreModule.applicationDispatchersScope.launch {
                val docRef =  db.collection(
                    ResourceProvider.getString(
                        R.string.ORACLE_FIRESTORE_COLLECTION
                    )
                ).document(user.uid)

                // EXCLUDE skips emissions where only metadata changed; local writes still emit at
                // once. A deleted document has null data and is skipped, so the store keeps the
                // last map.
                docRef.snapshots(MetadataChanges.EXCLUDE).collect { snapshot ->
                    snapshot.data?.let {
                        CoreModule.mainStore.dispatchMainThread(firestoreDataLoaded(dataMap = it))
                    }
                }
            }
        }
    }

    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        loadDebugScreen(context)
    }

    /**
     * With a null context nothing is launched.
     */
    override fun loadDebugScreen(context: Context?) {
        context?.let {
            it.startActivity(Intent(it, FirebaseDatastoreDebugScreenActivity::class.java))
        }
    }

    /**
     * The versions are fixed strings for the debug screen, not read from the libraries at runtime.
     */
    override fun getSdkInformation(): List<SdkInformation> {
        val sdkList = mutableListOf<SdkInformation>()
        sdkList.add(
            SdkInformation(
                sdkName = "Firebase BOM",
                version = "33.10.0"
            )
        )
        sdkList.add(
            SdkInformation(
                sdkName = "Firebase Auth SDK",
                version = "23.0.0"
            )
        )
        sdkList.add(
            SdkInformation(
                sdkName = "Firebase Datastore SDK",
                version = "25.1.4",
                infoAction = DebugInfoPressAction.LAUNCH_SDK_DEBUG,
                infoLink = UriProvider.createComponentDeeplink("firestoreInfo").toString()
            )
        )

        return sdkList
    }

    /**
     * Returns whether data should be sent or not to Firestore.
     *
     * @return True if data should be sent to Firestore; otherwise, false.
     */
    private fun shouldSendData() = true
}
