/*
 * Passes the repository's country-code list through unchanged. operator invoke lets callers call
 * the use case like a function.
 */
package com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors

import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.repositories.CountrySelectorRepository

/** The country codes that the phone form's selector offers. */
class GetCountryCodeOptionsUseCase(private val countrySelectorRepository: CountrySelectorRepository) {
    operator fun invoke(): List<String> = countrySelectorRepository.getCountryCodeOptions()
}
