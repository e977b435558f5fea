// Stand-in for the push/inbox/experiences SDK's core (io.rover.sdk:core, not served by Maven Central): a small
// service container that the assemblers fill, in memory; nothing is sent anywhere.
package io.rover.sdk.core

import android.app.Application
import android.content.Context
import io.rover.sdk.core.container.Assembler
import io.rover.sdk.core.container.Container
import io.rover.sdk.core.container.Resolver
import io.rover.sdk.core.container.Scope
import io.rover.sdk.core.events.EventQueueService
import io.rover.sdk.core.events.EventQueueServiceInterface
import io.rover.sdk.core.events.UserInfo
import io.rover.sdk.core.events.UserInfoInterface
import io.rover.sdk.core.permissions.PermissionsNotifierInterface
import io.rover.sdk.core.platform.DeviceIdentificationInterface
import io.rover.sdk.core.privacy.PrivacyService
import java.util.UUID

class Rover private constructor() : Container, Resolver {
    lateinit var application: Application
        internal set
    private class Registration(val scope: Scope, val factory: (Resolver, Context) -> Any)
    private val registrations = mutableMapOf<Pair<Class<*>, String?>, Registration>()
    private val singletons = mutableMapOf<Pair<Class<*>, String?>, Any>()

    /** Callbacks that the experiences module tells of what the user does. */
    val callbacks = mutableMapOf<String, MutableList<(Any) -> Unit>>()

    override fun <T : Any> register(scope: Scope, type: Class<T>, name: String?, factory: (Resolver, Context) -> T) {
        registrations[type to name] = Registration(scope, factory)
    }

    override fun <T : Any> resolve(type: Class<T>, name: String?, context: Context?): T? {
        val key = type to name
        val registration = registrations[key] ?: return null
        val made = if (registration.scope == Scope.Singleton) {
            singletons.getOrPut(key) { registration.factory(this, application) }
        } else registration.factory(this, context ?: application)
        return type.cast(made)
    }

    fun <T : Any> resolve(type: Class<T>): T? = resolve(type, null, null)

    fun <T : Any> resolveSingletonOrFail(type: Class<T>): T =
        resolve(type) ?: throw IllegalStateException("${type.simpleName} is not registered")

    companion object {
        private var shared: Rover? = null

        @get:JvmName("failableSharedValue")
        val failableShared: Rover? get() = shared

        fun getFailableShared(): Rover? = shared

        fun initialize(vararg assemblers: Assembler) {
            val rover = Rover()
            assemblers.filterIsInstance<CoreAssembler>().firstOrNull()?.let { rover.application = it.application }
            shared = rover
            assemblers.forEach { it.assemble(rover) }
            assemblers.forEach { it.afterAssembly(rover) }
        }
    }
}

/** The core module: account, user info, event queue, device id, permissions and privacy. */
class CoreAssembler(
    val accountToken: String,
    val application: Application,
    val experienceUrlSchemes: List<String> = listOf(),
    val associatedDomains: List<String> = listOf()
) : Assembler {
    override fun assemble(container: Container) {
        container.register(Scope.Singleton, UserInfoInterface::class.java) { _, _ -> UserInfo() }
        container.register(Scope.Singleton, EventQueueServiceInterface::class.java) { resolver, _ ->
            EventQueueService(resolver.resolve(PrivacyService::class.java, null, null)!!)
        }
        container.register(Scope.Singleton, PrivacyService::class.java) { _, _ -> PrivacyService() }
        container.register(Scope.Singleton, PermissionsNotifierInterface::class.java) { _, _ -> PermissionsNotifierInterface() }
        val installation = UUID.randomUUID().toString()
        container.register(Scope.Singleton, DeviceIdentificationInterface::class.java) { _, _ ->
            object : DeviceIdentificationInterface { override val installationIdentifier = installation }
        }
    }
}

object Core {
    fun setTrackingMode(rover: Rover, mode: PrivacyService.TrackingMode) {
        rover.resolveSingletonOrFail(PrivacyService::class.java).trackingMode = mode
    }
}
