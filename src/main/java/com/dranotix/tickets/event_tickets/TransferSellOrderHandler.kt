/*
 * Turns an event and an order into Intents for the account's transfer, sale and order-details
 * pages.
 */
package com.dranotix.tickets.event_tickets

import android.content.Context
import android.content.Intent

/** Builds the web pages of an order's transfer, sale and details, each as an Intent that opens it. */
interface TransferSellOrderHandler {
    fun transfer(context: Context, eventId: String, uniqueId: String, encodedOrderId: String?): Intent

    fun sell(context: Context, eventId: String, encodedOrderId: String?, isGlobal: Boolean): Intent

    /**
     * Only the order-details page takes an mfxUrl. Sale and details both take isGlobal.
     */
    fun order(context: Context, eventId: String, encodedOrderId: String?, mfxUrl: String, isGlobal: Boolean): Intent
}
