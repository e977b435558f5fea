package com.vallavel.alliance.sys.providers.interfaces

/** Marks a provider that the ProviderManager keeps by key. */
interface ProviderBase
