/*
 * Holds the support contacts, error type, code and message of a suspended-account response, and
 * builds one from a JSON string with Gson; a parse failure is logged and yields null rather than
 * throwing.
 */
package com.dranotix.tickets.eventlist.suspended_account

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.dranotix.tickets.util.Log
import java.io.Serializable

data class SuspendedAccountResponseObject(
    @SerializedName("supportEmail")
    var supportEmail: String? = null,
    @SerializedName("supportPhone")
    var supportPhone: String? = null,
    @SerializedName("errorType")
    var errorType: ErrorType? = null,
    @SerializedName("errorCode")
    var errorCode: String? = null,
    @SerializedName("message")
    var message: String? = null,
) : Serializable {

    companion object {
        private const val serialVersionUID = 1155370689658360370L
        private const val TAG = "SuspendedAccountResponseObject"

        /**
         * Gson matches JSON keys to the SerializedName names; any exception, such as malformed
         * JSON, is caught, so callers only check for null, which Gson also returns for a null
         * input.
         */
        fun fromJson(response: String?): SuspendedAccountResponseObject? {
            return try {
                GsonBuilder().create()
                    .fromJson(response, SuspendedAccountResponseObject::class.java)
            } catch (e: Exception) {
                Log.e(TAG, "fromJson: ${e.message}")
                null
            }
        }
    }
}
