/*
 * Holds one purchase receipt request; the package name defaults to the running app's, and success
 * and message stay mutable.
 */
package com.vallavel.alliance.data.models.extras

import com.vallavel.alliance.sys.bootstrap.CoreModule
import java.io.Serializable
import java.util.Date

/**
 * sentAt defaults to the creation time in whole Unix seconds, so milliseconds are divided by 1000
 * and truncated.
 */
data class ReceiptRequest(
    val offerId: String? = null,
    val osType: String = "android",
    val packageName: String = CoreModule.appContext.packageName,
    val productId: String? = null,
    val purchaseToken: String? = null,
    val orderId: String? = null,
    val offerType: String? = null,
    var sentAt: Long = Date().time / 1000,
    var success: Boolean = false,
    var message: String? = null
) : Serializable
