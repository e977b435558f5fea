// Stand-in for the web-ordering SDK's user (see ../CyneTorWeb.kt).
package com.cynetor.vnwebsdk.models

data class User(
    val ticketingID: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val loginProvider: String?,
)
