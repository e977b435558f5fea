package com.dranotix.tickets.newarchitecture.assign.features.countryselector.ui

/** The phone form's country selector: the chosen country code, the codes to choose from, and its actions. */
data class CountriesSelectorParams(
    val selectedCountryOption: String,
    val countryOptionsList: List<String>,
    val isDropDownVisible: Boolean,
    val openCountrySelector: () -> Unit,
    val selectCountryOption: (String) -> Unit,
    val dismissCountrySelector: () -> Unit,
)
