/*
 * Marker interface with no members of its own; it only extends ProviderBase.
 */
package com.vallavel.alliance.sys.providers.interfaces

interface IRNViewProvider : ProviderBase
