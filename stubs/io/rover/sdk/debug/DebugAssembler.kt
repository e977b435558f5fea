// Stand-in for the push/inbox SDK's debug module (io.rover.sdk:debug): nothing to register here.
package io.rover.sdk.debug

import io.rover.sdk.core.container.Assembler
import io.rover.sdk.core.container.Container

class DebugAssembler : Assembler {
    override fun assemble(container: Container) {}
}
