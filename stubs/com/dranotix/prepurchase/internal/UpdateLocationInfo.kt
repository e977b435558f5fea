// Stand-in for the pre-purchase SDK's location types (see TMPrePurchase.kt).
package com.dranotix.prepurchase.internal

import com.dranotix.prepurchase.data.Location

data class UpdateLocationInfo(val location: Location?, val marketName: String?)
