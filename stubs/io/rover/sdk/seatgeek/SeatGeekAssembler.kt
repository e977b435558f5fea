// Stand-in for the push/inbox SDK's seatgeek ticketing module (io.rover.sdk:seatgeek): keeps the member id it is given.
package io.rover.sdk.seatgeek

import io.rover.sdk.core.container.Assembler
import io.rover.sdk.core.container.Container
import io.rover.sdk.core.container.Scope

class SeatGeekAuthorizer {
    var memberId: String? = null
        private set

    fun setSeatGeekId(id: String) { memberId = id }
    fun clearCredentials() { memberId = null }
}

class SeatGeekAssembler : Assembler {
    override fun assemble(container: Container) {
        container.register(Scope.Singleton, SeatGeekAuthorizer::class.java) { _, _ -> SeatGeekAuthorizer() }
    }
}
