/*
 * Keeps a private Koin container for the SDK, separate from any global one the host app starts.
 * The generated module loads when the object is first used, and start adds the application context
 * and a Moshi instance once. Subclasses of AuthSdkKoinComponent resolve their dependencies from
 * this container through getKoin.
 */
package com.dranotix.authenticationsdk.internal.di.koin

import android.content.Context
import com.squareup.moshi.Moshi
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.koin.ksp.generated.authSdkDefaultModule

/** The authentication SDK's own Koin container (the generated module); [start] adds the application context. */
object AuthSdkKoinContext {
    val koin: Koin = koinApplication { modules(authSdkDefaultModule) }.koin

    private var started = false

    /**
     * Together with the started flag, the lock makes concurrent or repeated calls load the module
     * once; a context passed later is ignored.
     */
    @Synchronized
    fun start(context: Context) {
        if (started) return
        started = true
        koin.loadModules(listOf(module {
            // Keeps the application context rather than the one passed in, so the container does
            // not hold an activity for its lifetime.
            single<Context> { context.applicationContext }
            single { Moshi.Builder().build() }
        }))
    }
}

/** A class that takes its dependencies from [AuthSdkKoinContext]. */
abstract class AuthSdkKoinComponent : KoinComponent {
    override fun getKoin(): Koin = AuthSdkKoinContext.koin
}
