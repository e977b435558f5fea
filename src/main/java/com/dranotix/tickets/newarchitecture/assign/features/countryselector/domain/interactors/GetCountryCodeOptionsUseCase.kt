package com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors

import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.repositories.CountrySelectorRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class GetCountryCodeOptionsUseCase(private val countrySelectorRepository: CountrySelectorRepository)
