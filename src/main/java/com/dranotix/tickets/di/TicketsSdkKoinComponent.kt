/*
 * Overriding getKoin makes every get or inject in an implementer resolve from the SDK's own
 * container.
 */
package com.dranotix.tickets.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/** A class that takes its dependencies from the tickets SDK's own container, [TicketsSdkKoinContext]. */
interface TicketsSdkKoinComponent : KoinComponent {
    override fun getKoin(): Koin = TicketsSdkKoinContext.koin
}
