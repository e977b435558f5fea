/*
 * The default returns an empty list, so providers without SDK details report nothing.
 */
package com.vallavel.alliance.sys.providers.interfaces

import com.vallavel.alliance.sys.debug.base.data.SdkInformation

/** A provider that can name the SDKs (and versions) it wraps, for the SDK information screen. */
interface VersionableProvider {
    fun getSdkInformation(): List<SdkInformation> = emptyList()
}
