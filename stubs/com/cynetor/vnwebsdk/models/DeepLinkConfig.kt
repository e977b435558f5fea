// Stand-in for the web-ordering SDK's page description (see ../CyneTorWeb.kt).
package com.cynetor.vnwebsdk.models

import com.cynetor.vnwebsdk.types.ProductType

data class DeepLinkConfig(
    val user: User? = null,
    val deeplink: String? = null,
    val productType: ProductType? = null,
    val eventUuid: String? = null,
    val menuUuid: String? = null,
    val itemUuid: String? = null,
    val variantUuid: String? = null,
    val platform: String? = null,
    val bearerToken: String? = null,
    val externalWebview: String? = null,
    val webViewStyle: String? = null,
    val primaryColor: String? = null,
    val onPrimaryColor: String? = null,
    val sectionRowSeat: String? = null,
)
