package com.vallavel.alliance.data.models.extras

/** One item of a purchase analytics event. */
data class GAItem(
    val itemId: String? = null,
    val itemName: String? = null,
    val itemCategory: String? = null,
    val itemVariant: String? = null,
    val currency: String? = null,
    val price: Double? = null,
    val quantity: Int? = null,
    val discount: Double? = null
)
