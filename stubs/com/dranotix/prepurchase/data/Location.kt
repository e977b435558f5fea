// Stand-in for the pre-purchase SDK's location types (see TMPrePurchase.kt).
package com.dranotix.prepurchase.data

data class Location(val latitude: Double, val longitude: Double)
