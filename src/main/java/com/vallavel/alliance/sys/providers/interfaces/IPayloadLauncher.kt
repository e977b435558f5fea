package com.vallavel.alliance.sys.providers.interfaces

import android.app.Activity
import android.os.Bundle

/** A provider that opens the screen a launch payload (for example a push message) asks for. */
interface IPayloadLauncher {
    fun canHandlePayload(args: Bundle): Boolean

    fun launchPayload(activity: Activity, args: Bundle)
}
