// Stand-in for the web-ordering SDK's page types (see ../CyneTorWeb.kt).
package com.cynetor.vnwebsdk.types

enum class ProductType(val value: String) {
    FOOD("food"),
    MERCHANDISE("merchandise"),
    EXPERIENCE("experience"),
}

enum class VNWebPageType { STANDS, MENU, ORDERS, WALLET }
