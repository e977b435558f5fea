/*
 * Extension properties give each of three module classes its Koin module, and each read of a
 * property builds a new Module.
 */
package org.koin.ksp.generated

import com.dranotix.tickets.datastore.di.DataStorageModule
import com.dranotix.tickets.newarchitecture.assign.core.di.AssignModule
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.ContactValidator
import com.dranotix.tickets.newarchitecture.cmsmodules.di.CMSModuleModule
import org.koin.core.module.Module
import org.koin.dsl.module

// The Koin modules of the three @Module classes (KSP output, written by hand: KSP does not run in this build). The
// assign and CMS classes are all in the default module, so their modules hold no definitions of their own.

public val AssignModule.module: Module get() = module { factory { ContactValidator() } }

public val CMSModuleModule.module: Module get() = module { }

public val DataStorageModule.module: Module
    get() {
        // The module object is captured so the single definition calls its eventListStorage, with
        // the argument resolved from Koin on the first request; later requests share that one
        // instance.
        val moduleInstance = this
        return module { single { moduleInstance.eventListStorage(get()) } }
    }
