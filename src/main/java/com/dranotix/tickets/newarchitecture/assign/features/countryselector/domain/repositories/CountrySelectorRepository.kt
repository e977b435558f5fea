/*
 * Hides where the country-code options come from; CountrySelectorRepositoryImpl reads them from
 * SupportedCountriesSource.
 */
package com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.repositories

/** The countries that a phone number may be entered for. */
interface CountrySelectorRepository {
    fun getCountryCodeOptions(): List<String>
}
