// Stand-in for the push/inbox SDK's ticketmaster ticketing module (io.rover.sdk:ticketmaster): keeps the member id it is given.
package io.rover.sdk.ticketmaster

import io.rover.sdk.core.container.Assembler
import io.rover.sdk.core.container.Container
import io.rover.sdk.core.container.Scope

class TicketmasterAuthorizer {
    var memberId: String? = null
        private set

    fun setTicketmasterId(id: String) { memberId = id }
    fun clearCredentials() { memberId = null }
}

class TicketmasterAssembler : Assembler {
    override fun assemble(container: Container) {
        container.register(Scope.Singleton, TicketmasterAuthorizer::class.java) { _, _ -> TicketmasterAuthorizer() }
    }
}
