package com.dranotix.tickets.newarchitecture.assign.features.countryselector.data.sources

/** Named by the generated Koin module; its definition gives only this constructor. */
class SupportedCountriesSource()
