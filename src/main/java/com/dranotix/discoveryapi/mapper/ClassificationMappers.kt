package com.dranotix.discoveryapi.mapper

/** Builds a classification details query for the markets' locales and hosts. */
internal class ClassificationDetailsQueryMapper(val localeMapper: LocaleMapper, val domainMapper: DomainMapper)

/** Builds a classification search query for the markets' locales and hosts. */
internal class ClassificationSearchQueryMapper(val localeMapper: LocaleMapper, val domainMapper: DomainMapper)

/** Maps the service's classifications to the SDK's. */
class ClassificationMapper
