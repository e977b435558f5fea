package com.dranotix.tickets.newarchitecture.assign.features.countryselector.locale

import com.dranotix.tickets.newarchitecture.assign.features.countryselector.data.sources.LocaleCountryResolver

/** Named by the generated Koin module; its definition gives only this constructor. */
class DeviceCountry() : LocaleCountryResolver
