/*
 * ProviderManager finds implementations among its stored modules and calls canHandlePayload on
 * them. Both methods accept a null payload.
 */
package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context
import android.os.Bundle

/** A provider that opens the screen a launch payload (for example a push message) asks for. */
interface IPayloadLauncher {
    fun canHandlePayload(payload: Bundle?): Boolean

    fun launchSDKActivityWithPayload(context: Context, payload: Bundle?)
}
