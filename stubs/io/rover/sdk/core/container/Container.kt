// Stand-in for the push/inbox SDK's dependency container (io.rover.sdk:core): modules register factories by type
// and name; a singleton is made once, a transient on each resolve.
package io.rover.sdk.core.container

import android.content.Context

enum class Scope { Singleton, Transient }

interface Resolver {
    fun <T : Any> resolve(type: Class<T>, name: String?, context: Context?): T?
}

interface Container {
    fun <T : Any> register(scope: Scope, type: Class<T>, name: String? = null, factory: (Resolver, Context) -> T)
}

interface Assembler {
    fun assemble(container: Container)

    fun afterAssembly(resolver: Resolver) {}
}
