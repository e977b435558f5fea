// Stand-in for the push/inbox SDK's AXS ticketing module (io.rover.sdk:axs): keeps the ids it is given.
package io.rover.sdk.axs

import io.rover.sdk.core.container.Assembler
import io.rover.sdk.core.container.Container
import io.rover.sdk.core.container.Scope

class AxsAuthorizer {
    var ids: List<String?> = listOf()
        private set

    fun setUserId(userId: String, flashMemberId: String?, flashMobileId: String?) { ids = listOf(userId, flashMemberId, flashMobileId) }
    fun clearCredentials() { ids = listOf() }
}

class AxsAssembler : Assembler {
    override fun assemble(container: Container) {
        container.register(Scope.Singleton, AxsAuthorizer::class.java) { _, _ -> AxsAuthorizer() }
    }
}
