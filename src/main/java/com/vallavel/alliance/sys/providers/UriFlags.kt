package com.vallavel.alliance.sys.providers

import android.net.Uri
import com.vallavel.alliance.constants.RoutingParams

/** Whether the link asks to be opened outside the app (query force_clicks_out_of_app=true). */
fun Uri.forceClicksOutOfApp(): Boolean =
    !isOpaque && getQueryParameter(RoutingParams.QueryParams.FORCE_CLICKS_OUT_OF_APP)?.toBoolean() == true

/** Whether the link asks to be shown in a modal screen (query show_in_modal=true). */
val Uri.isModalDeeplink: Boolean
    get() = !isOpaque && getQueryParameter(RoutingParams.QueryParams.SHOW_MODAL)?.toBoolean() == true
