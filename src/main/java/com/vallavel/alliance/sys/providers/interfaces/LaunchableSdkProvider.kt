package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context
import android.os.Bundle
import com.vallavel.alliance.sys.debug.base.data.SdkInformation

/** An SDK module that can open its own screen. */
interface LaunchableSdkProvider : ProviderBase {
    fun launch(context: Context?, args: Bundle?)

    fun getSdkInformation(): List<SdkInformation> = emptyList()
}
