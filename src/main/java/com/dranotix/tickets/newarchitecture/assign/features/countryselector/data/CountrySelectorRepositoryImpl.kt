/*
 * Serves the country-code options straight from SupportedCountriesSource, without filtering or
 * reordering, for GetCountryCodeOptionsUseCase.
 */
package com.dranotix.tickets.newarchitecture.assign.features.countryselector.data

import com.dranotix.tickets.newarchitecture.assign.features.countryselector.data.sources.LocaleCountryResolver
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.data.sources.SupportedCountriesSource
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.repositories.CountrySelectorRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class CountrySelectorRepositoryImpl(private val localeCountryResolver: LocaleCountryResolver, private val supportedCountriesSource: SupportedCountriesSource) : CountrySelectorRepository {
    /**
     * Returns the source's list, which the source computes once when it is built.
     */
    override fun getCountryCodeOptions(): List<String> = supportedCountriesSource.countryCodes
}
